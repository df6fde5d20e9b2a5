package com.music.ringtones.functions.notifications;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable record whose numeric fields start at 0 and whose strings start empty.
 */
public final class TargetRule {
    private long userId;
    private int minApp;
    private String deviceBrand = "";
    private int maxApp;
    private int minApi;
    private String deviceModel = "";
    private int maxApi;

    public final int getMaxApi() {
        return this.maxApi;
    }

    public final void setDeviceModel(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.deviceModel = str;
    }

    public final void setMaxApi(int i) {
        this.maxApi = i;
    }

    public final void setUserId(long j) {
        this.userId = j;
    }

    public final int getMinApi() {
        return this.minApi;
    }

    public final void setDeviceBrand(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.deviceBrand = str;
    }

    /**
     * minApi and minApp are stored independently, and neither value is clamped at zero.
     */
    public final void setMinApi(int i) {
        this.minApi = i;
    }

    public final int getMinApp() {
        return this.minApp;
    }

    public final void setMinApp(int i) {
        this.minApp = i;
    }

    public final int getMaxApp() {
        return this.maxApp;
    }

    public final void setMaxApp(int i) {
        this.maxApp = i;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getDeviceBrand() {
        return this.deviceBrand;
    }
}
