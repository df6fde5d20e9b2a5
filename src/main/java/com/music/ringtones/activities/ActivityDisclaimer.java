/*
 * Shows a disclaimer page by loading an HTML string from AppSettings into a WebView with a
 * transparent background. Night mode and language are read from the application-wide preferences
 * and applied as theme and locale before the framework's onCreate runs. The action bar is then
 * switched to a custom title view with an up arrow. Both the up arrow and the back key finish the
 * activity.
 */
package com.music.ringtones.activities;

import android.graphics.Color;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import settings.AppSettings;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.english.ringtone.free.download.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.music.ringtones.items.helper.MyApplication;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class ActivityDisclaimer extends AppCompatActivity {

    private FirebaseAnalytics analytics;
    private TextView titleView;
    private SharedPreferences preferences;
    private boolean darkMode;
    private String language = "";
    private String country = "";

    /**
     * Fails with a NullPointerException through Intrinsics.throwNpe if the application singleton
     * has no preferences object.
     */
    public ActivityDisclaimer() {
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
     * Applies the language to a copy of the current configuration and also sets it as the JVM
     * default locale. It uses the locale field below API N and setLocale from N on, then updates
     * this activity's Resources.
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
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // With only DISPLAY_SHOW_CUSTOM set, the default title is hidden. The text shown comes
            // from the custom layout's view with id title, which is set to the disclaimer string
            // when that view exists.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(R.layout.titlebar_custom_title);
            View customView = actionBar.getCustomView();
            this.titleView = customView.findViewById(R.id.title);
            if (this.titleView != null) {
                this.titleView.setText(R.string.disclaimer);
            }
        }
        WebView webView = findViewById(R.id.webView);
        // A transparent background lets the theme's window color show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The page is loaded directly from a string declared as UTF-8 text/html, with JavaScript
        // enabled on the settings just before.
        webView.loadDataWithBaseURL("", AppSettings.INSTANCE.getDisclaimerHtml(), "text/html", "UTF-8", "");
        this.analytics = FirebaseAnalytics.getInstance(this);
        AppSettings.INSTANCE.logEvent(this.analytics, "ACTIVITY", "DISCLAIMER");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in initViews reports android.R.id.home. It is routed through
        // onBackPressed, which finishes the activity, and is consumed by returning true.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The theme is applied before language and country are read, and only the language is passed
     * on to the locale update.
     */
    private final void loadSettings() {
        this.darkMode = AppSettings.INSTANCE.isNightMode(this.preferences);
        applyTheme();
        this.language = AppSettings.INSTANCE.language(this.preferences, "");
        this.country = AppSettings.INSTANCE.getCountry(this.preferences, "");
        applyLocale(this.language);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Called before super.onCreate so that theme and locale apply to the views inflated by
        // setContentView.
        loadSettings();
        super.onCreate(bundle);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_disclaimer);
        initViews();
    }
}
