/*
 * Holds the Action enum, which pairs each action with an integer code and a flag for whether it
 * needs the network. Companion.fromValue maps a stored or received integer back to its constant.
 */
package com.music.ringtones.functions.notifications;

public final class NotificationActions {
    public static final NotificationActions INSTANCE = new NotificationActions();

    private NotificationActions() {
    }

    /**
     * Codes run from 0 to 6 in declaration order; SaveToken through UpdateAds need the network,
     * while DisplayNewNotifications and ResetData do not.
     */
    public enum Action {
        DisplayNewNotifications(0, false),
        SaveToken(1, true),
        Revert(2, true),
        Subscribe(3, true),
        UpdateApps(4, true),
        UpdateAds(5, true),
        ResetData(6, false);

        public static final Companion Companion = new Companion(null);
        private final boolean requiresNetwork;
        private final int value;

        public static final class Companion {
            private Companion() {
            }

            public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
                this();
            }

            /**
             * Scans the constants in declaration order and returns the first whose code equals
             * value, or null when none matches; for example fromValue(5) gives UpdateAds and
             * fromValue(7) gives null, so callers must handle null.
             */
            public static final Action fromValue(int value) {
                Action actionToReturn = null;
                Action[] actions = Action.values();
                int length = actions.length;
                int index = 0;
                while (true) {
                    if (index >= length) {
                        break;
                    }
                    Action action = actions[index];
                    // The match is on the stored code, not on the ordinal, so codes could be
                    // renumbered without changing this lookup.
                    if (action.getCode() == value) {
                        actionToReturn = action;
                        break;
                    }
                    index++;
                }
                return actionToReturn;
            }
        }

        private Action(int value, boolean requiresNetwork) {
            this.value = value;
            this.requiresNetwork = requiresNetwork;
        }

        public final int getCode() {
            return this.value;
        }

        public final boolean getRequiresNetwork() {
            return this.requiresNetwork;
        }
    }
}
