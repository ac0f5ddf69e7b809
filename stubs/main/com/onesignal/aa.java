/*
 * Stand-in for the OneSignal SDK's opened-notification result: a.d.f is the payload's additional
 * data, b.a the action type and b.b the pressed button's id.
 */
package com.onesignal;

import org.json.JSONObject;

public class aa {
    public final Notification a = new Notification();
    public final Action b = new Action();

    public aa(JSONObject data, z.a_2 type, String actionId) {
        a.d.f = data;
        b.a = type;
        b.b = actionId;
    }

    public static class Notification {
        public final Payload d = new Payload();
    }

    public static class Payload {
        public JSONObject f;
    }

    public static class Action {
        public z.a_2 a;
        public String b;
    }
}
