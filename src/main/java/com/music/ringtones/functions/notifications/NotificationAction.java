package com.music.ringtones.functions.notifications;

import d.d.b.h;

/**
 * Mutable holder for one action, its token and an unread count. It starts as
 * DisplayNewNotifications with an empty token and a count of 0.
 */
public final class NotificationAction {
    private NotificationActions.Action action = NotificationActions.Action.DisplayNewNotifications;
    private String token = "";
    private int unreadCount;

    public final int getUnreadCount() {
        return this.unreadCount;
    }

    public final void setUnreadCount(int i) {
        this.unreadCount = i;
    }

    public final void setToken(String str) {
        h.b(str, "<set-?>");
        this.token = str;
    }

    public final void setAction(NotificationActions.Action action2) {
        h.b(action2, "<set-?>");
        this.action = action2;
    }

    public final NotificationActions.Action getAction() {
        return this.action;
    }

    public final String getToken() {
        return this.token;
    }
}
