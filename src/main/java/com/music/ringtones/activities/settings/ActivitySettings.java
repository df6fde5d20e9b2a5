/*
 * Shows the app's preference screen, inflated from an XML preference resource, inside a
 * PreferenceActivity. That base class does not extend AppCompatActivity, so an AppCompatDelegate
 * is created on demand to supply a support action bar. The action bar gets a custom title view and
 * an up arrow. Night mode and language are read from the application-wide preferences and applied
 * as theme and locale before the framework's onCreate runs.
 */
package com.music.ringtones.activities.settings;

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

    /**
     * A missing preferences object on the application singleton raises a NullPointerException
     * here, via Intrinsics.throwNpe.
     */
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
            // Passing null as the callback creates the delegate with no AppCompatCallback. Later
            // calls return the same instance.
            this.delegate = AppCompatDelegate.create(this, null);
        }
        return this.delegate;
    }

    /**
     * Sets the language as the JVM default locale and as the locale of a copied configuration,
     * then writes that configuration into this activity's Resources.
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

    /**
     * Applies the stored theme first, then reads language and country with empty defaults and
     * updates the locale from the language.
     */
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
        // android.R.id.home is the up arrow enabled in onCreate. It finishes the activity through
        // onBackPressed and returns true to consume the event.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Theme and locale are set before super.onCreate so that the preference views are built
        // with them.
        loadSettings();
        super.onCreate(bundle);
        Fabric.with(this, new Crashlytics());
        addPreferencesFromResource(R.xml.preferences);
        this.analytics = FirebaseAnalytics.getInstance(this);
        // The action bar comes from the lazily created delegate, not from the activity itself.
        // When it exists, its title is replaced by the custom layout's title view showing the
        // settings string.
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.titlebar_custom_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            View customView = actionBar.getCustomView();
            this.titleView = customView.findViewById(R.id.title);
            if (this.titleView != null) {
                this.titleView.setText(R.string.settings);
            }
        }
    }
}
