/*
 * A mutable record for one ad's display: the container view, flags for loaded, shown, failed and
 * paused, a retry count, and a load mode. The flags start false and the count starts at zero. The
 * load mode starts as Reload, and its setter rejects null.
 */
package com.music.ringtones.functions.ads;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class AdViewState {
    private ViewGroup container;
    private boolean loaded;
    private boolean shown;
    private boolean failed;
    private int retryCount;
    private boolean paused;
    private AdConstants.AdLoadMode state = AdConstants.AdLoadMode.Reload;

    public final AdConstants.AdLoadMode getState() {
        return this.state;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    public final void setState(AdConstants.AdLoadMode state) {
        Intrinsics.checkParameterIsNotNull(state, "<set-?>");
        this.state = state;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final ViewGroup getContainer() {
        return this.container;
    }

    public final void setShown(boolean shown) {
        this.shown = shown;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final void setFailed(boolean failed) {
        this.failed = failed;
    }

    public final boolean isShown() {
        return this.shown;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final boolean isFailed() {
        return this.failed;
    }
}
