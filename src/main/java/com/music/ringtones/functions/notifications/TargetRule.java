/*
 * Mutable holder for targeting limits: a user id, minimum and maximum API levels, minimum and
 * maximum app values, and a device brand and model. Numbers start at zero and strings start empty.
 * Setters only store values, so a minimum above its maximum is accepted.
 */
package com.music.ringtones.functions.notifications;

import kotlin.jvm.internal.Intrinsics;

public final class TargetRule {
    private long userId;
    private int minApp;
    /**
     * The brand and model start as empty strings rather than null, and their setters throw on null
     * through Kotlin's parameter check.
     */
    private String deviceBrand = "";
    private int maxApp;
    private int minApi;
    private String deviceModel = "";
    private int maxApi;

    public final int getMaxApi() {
        return this.maxApi;
    }

    public final void setDeviceModel(String deviceModel) {
        Intrinsics.checkParameterIsNotNull(deviceModel, "<set-?>");
        this.deviceModel = deviceModel;
    }

    /**
     * Stored as given, with no comparison against minApi.
     */
    public final void setMaxApi(int maxApi) {
        this.maxApi = maxApi;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final int getMinApi() {
        return this.minApi;
    }

    public final void setDeviceBrand(String deviceBrand) {
        Intrinsics.checkParameterIsNotNull(deviceBrand, "<set-?>");
        this.deviceBrand = deviceBrand;
    }

    /**
     * minApi and minApp are stored independently, and neither value is clamped at zero.
     */
    public final void setMinApi(int minApi) {
        this.minApi = minApi;
    }

    public final int getMinApp() {
        return this.minApp;
    }

    public final void setMinApp(int minApp) {
        this.minApp = minApp;
    }

    public final int getMaxApp() {
        return this.maxApp;
    }

    public final void setMaxApp(int maxApp) {
        // Any int is accepted, including one below minApp.
        this.maxApp = maxApp;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getDeviceBrand() {
        return this.deviceBrand;
    }
}
