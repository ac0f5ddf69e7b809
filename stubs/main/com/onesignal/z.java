/* Stand-in for the OneSignal SDK's notification action: a_2 is the action type. */
package com.onesignal;

public class z {
    public enum a_2 {
        Opened, ActionTaken
    }
}
