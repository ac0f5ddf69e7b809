/* Stand-in for the OneSignal SDK's opened-notification result: the payload's data and the action. */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {
    public final OSNotification notification = new OSNotification();
    public final OSNotificationAction action = new OSNotificationAction();

    /**
     * The SDK's class has no such constructor; the SDK fills these fields itself.
     */
    public OSNotificationOpenResult(JSONObject additionalData, OSNotificationAction.ActionType type, String actionID) {
        notification.payload.additionalData = additionalData;
        action.type = type;
        action.actionID = actionID;
    }
}
