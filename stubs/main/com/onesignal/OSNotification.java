/* Stand-in for the OneSignal SDK's notification: only its payload. */
package com.onesignal;

public class OSNotification {
    public final OSNotificationPayload payload = new OSNotificationPayload();
}
