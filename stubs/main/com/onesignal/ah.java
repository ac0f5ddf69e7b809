/*
 * Stand-in for the OneSignal push SDK's entry point, which no registry here serves. It only keeps
 * the handler that the app registers; opened() hands it a notification as the SDK would when the
 * user opens one. No push service is contacted.
 */
package com.onesignal;

import android.content.Context;

public class ah {
    private static i openedHandler;

    /** Receives a notification that the user opened. */
    public interface i {
        void a(aa notification);
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    /** Hands an opened notification to the registered handler, if there is one. */
    public static void opened(aa notification) {
        if (openedHandler != null) {
            openedHandler.a(notification);
        }
    }

    public static class Builder {
        private i handler;

        public Builder a(i handler) {
            this.handler = handler;
            return this;
        }

        /** Whether to unsubscribe when notifications are turned off: nothing to do here. */
        public Builder a(boolean unsubscribe) {
            return this;
        }

        public void a() {
            openedHandler = handler;
        }
    }
}
