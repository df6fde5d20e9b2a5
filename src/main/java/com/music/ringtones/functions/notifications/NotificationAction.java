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

    public final void setId(int i) {
        this.id = i;
    }

    public final void setUrl(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.url = str;
    }

    public final void setAction(NotificationActions.Action action2) {
        Intrinsics.checkParameterIsNotNull(action2, "<set-?>");
        this.action = action2;
    }

    public final NotificationActions.Action getAction() {
        return this.action;
    }

    public final String getUrl() {
        return this.url;
    }
}
