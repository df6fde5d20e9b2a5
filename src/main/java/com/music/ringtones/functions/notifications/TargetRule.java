package com.music.ringtones.functions.notifications;

import d.d.b.h;

/**
 * Mutable record whose numeric fields start at 0 and whose strings start empty.
 */
public final class TargetRule {
    private long lastUpdate;
    private int maxRetries;
    private String payload = "";
    private int priority;
    private int retryCount;
    private String token = "";
    private int version;

    public final int getVersion() {
        return this.version;
    }

    public final void setToken(String str) {
        h.b(str, "<set-?>");
        this.token = str;
    }

    public final void setVersion(int i) {
        this.version = i;
    }

    public final void setLastUpdate(long j) {
        this.lastUpdate = j;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setPayload(String str) {
        h.b(str, "<set-?>");
        this.payload = str;
    }

    /**
     * retryCount and maxRetries are stored independently. Nothing here keeps retryCount at or
     * below maxRetries, and neither value is clamped at zero.
     */
    public final void setRetryCount(int i) {
        this.retryCount = i;
    }

    public final int getMaxRetries() {
        return this.maxRetries;
    }

    public final void setMaxRetries(int i) {
        this.maxRetries = i;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int i) {
        this.priority = i;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getPayload() {
        return this.payload;
    }
}
