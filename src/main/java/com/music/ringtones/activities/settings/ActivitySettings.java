package com.music.ringtones.activities.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import settings.AppSettings;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import com.crashlytics.android.Crashlytics;
import com.english.ringtone.free.download.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.music.ringtones.items.helper.MyApplication;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class ActivitySettings extends PreferenceActivity {

    private AppCompatDelegate delegate;
    private TextView titleView;
    private FirebaseAnalytics analytics;
    private SharedPreferences preferences;
    private boolean darkMode;
    private String language = "";
    private String country = "";

    public ActivitySettings() {
        SharedPreferences preferences = MyApplication.Companion.getInstance().getPreferences();
        if (preferences == null) {
            Intrinsics.throwNpe();
        }
        this.preferences = preferences;
    }

    // Lazily creates the AppCompat delegate that provides the action bar for this PreferenceActivity.
    private final AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }
        AppCompatDelegate delegate = this.delegate;
        if (delegate == null) {
            Intrinsics.throwNpe();
        }
        return delegate;
    }

    private final void applyLocale(String languageCode) {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = new Configuration(resources.getConfiguration());
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT < 24) {
            configuration.locale = locale;
        } else {
            configuration.setLocale(locale);
        }
        if (Build.VERSION.SDK_INT < 17) {
            resources.updateConfiguration(configuration, displayMetrics);
        } else {
            resources.updateConfiguration(configuration, displayMetrics);
            createConfigurationContext(configuration);
        }
    }

    private final void loadSettings() {
        this.darkMode = AppSettings.INSTANCE.isNightMode(this.preferences);
        applyTheme();
        this.language = AppSettings.INSTANCE.language(this.preferences, "");
        this.country = AppSettings.INSTANCE.getCountry(this.preferences, "");
        applyLocale(this.language);
    }

    private final void applyTheme() {
        setTheme(this.darkMode ? R.style.DarkNight : R.style.ClearDay);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        loadSettings();
        super.onCreate(bundle);
        Fabric.with((Context) this, (Kit) new Crashlytics());
        addPreferencesFromResource(R.xml.preferences);
        this.analytics = FirebaseAnalytics.getInstance(this);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(16);
            actionBar.setCustomView((int) R.layout.titlebar_custom_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            View customView = actionBar.getCustomView();
            this.titleView = (TextView) customView.findViewById(R.id.title);
            TextView textView = this.titleView;
            if (textView != null) {
                textView.setText(R.string.settings);
            }
        }
    }
}
