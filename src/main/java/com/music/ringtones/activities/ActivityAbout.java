package com.music.ringtones.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.TextView;

import settings.AppSettings;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.english.ringtone.free.download.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.music.ringtones.items.helper.MyApplication;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Locale;

public final class ActivityAbout extends AppCompatActivity {

    private FirebaseAnalytics analytics;
    private SharedPreferences preferences;
    private boolean darkMode;
    private String language = "";
    private String country = "";

    /**
     * Preferences come from the application singleton when the activity is constructed. A null
     * value raises a NullPointerException through Intrinsics.throwNpe instead of being stored.
     */
    public ActivityAbout() {
        SharedPreferences preferences = MyApplication.Companion.getInstance().getPreferences();
        if (preferences == null) {
            Intrinsics.throwNpe();
        }
        this.preferences = preferences;
    }

    private final void applyTheme() {
        setTheme(darkMode ? R.style.DarkNight : R.style.ClearDay);
    }

    /**
     * Copies the current configuration and sets the given language as both the JVM default locale
     * and the configuration locale. Below API N it assigns the locale field, and from N on it
     * calls setLocale; it then updates this activity's Resources.
     */
    private final void applyLocale(String languageCode) {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = new Configuration(resources.getConfiguration());
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            configuration.locale = locale;
        } else {
            configuration.setLocale(locale);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            resources.updateConfiguration(configuration, displayMetrics);
        } else {
            resources.updateConfiguration(configuration, displayMetrics);
            createConfigurationContext(configuration);
        }
    }

    private final void initViews() {
        TextView versionView = findViewById(R.id.appVersion);
        TextView copyRight = findViewById(R.id.copyRight);
        copyRight.setText(getResources().getString(R.string.copyright, Calendar.getInstance().get(Calendar.YEAR)));
        try {
            versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version view is left blank.
            versionView.setText("");
        }
        this.analytics = FirebaseAnalytics.getInstance(this);
        AppSettings.INSTANCE.logEvent(this.analytics, "ACTIVITY", "ABOUT");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private final void loadSettings() {
        this.darkMode = AppSettings.INSTANCE.isNightMode(this.preferences);
        applyTheme();
        this.language = AppSettings.INSTANCE.language(this.preferences, "");
        this.country = AppSettings.INSTANCE.getCountry(this.preferences, "");
        applyLocale(this.language);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate so that the DarkNight or ClearDay style and the locale are in
        // effect when the layout is inflated.
        loadSettings();
        super.onCreate(bundle);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_about);
        initViews();
    }
}
