/* Stand-in for the OneSignal SDK's notification payload: only its additional data. */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
