package com.music.ringtones.functions.notifications;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable holder for one action, its url and an id. It starts as
 * DisplayNewNotifications with an empty url and an id of 0.
 */
public final class NotificationAction {
    private NotificationActions.Action action = NotificationActions.Action.DisplayNewNotifications;
    private String url = "";
    private int id;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "<set-?>");
        this.url = url;
    }

    public final void setAction(NotificationActions.Action action) {
        Intrinsics.checkParameterIsNotNull(action, "<set-?>");
        this.action = action;
    }

    public final NotificationActions.Action getAction() {
        return this.action;
    }

    public final String getUrl() {
        return this.url;
    }
}
