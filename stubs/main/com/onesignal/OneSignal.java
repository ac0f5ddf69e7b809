/*
 * Stand-in for the OneSignal push SDK's entry point: the SDK is served, but the Firebase and Play
 * services parts it needs are not. It only keeps the handler that the app registers;
 * notificationOpened() hands it a result as the SDK would when the user opens a notification. No
 * push service is contacted.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static NotificationOpenedHandler openedHandler;

    /** Receives a notification that the user opened. */
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /**
     * The context is ignored here, unlike in the SDK.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Hands an opened notification to the registered handler, if there is one. */
    public static void notificationOpened(OSNotificationOpenResult result) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(result);
        }
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /** Nothing to unsubscribe from here. */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /**
         * This only stores the handler, whereas the SDK's init also starts push registration.
         */
        public void init() {
            openedHandler = handler;
        }
    }
}
