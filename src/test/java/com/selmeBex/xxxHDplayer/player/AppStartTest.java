/*
 * Checks the state the application leaves after it starts: the global ImageLoader is initialized,
 * a thumbnail loader exists, and PlayerActivity's static settings hold their defaults. It also
 * checks that notifications opened through OneSignal reach the app's handler, which logs under the
 * OneSignalExample tag.
 */
package com.selmeBex.xxxHDplayer.player;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.onesignal.OSNotificationAction.ActionType;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends PlayerTestBase {

    @Test
    public void startLoadsImageLoaderSettingsAndThumbnailLoader() {
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(app.getThumbnailLoader());
        // The defaults are: in-app viewer on, auto-advance on, portrait and sleep options off, and
        // layout 0, which MainScreenTest shows as a one-column list.
        assertTrue(PlayerActivity.mainVideoViewer);
        assertTrue(PlayerActivity.switchToNextVideo);
        assertFalse(PlayerActivity.portraitModeOff);
        assertFalse(PlayerActivity.sleepModeOff);
        assertEquals(0, PlayerActivity.layoutMode);
    }

    @Test
    public void openedNotificationLogsCustomKeyAndButton() throws Exception {
        OneSignal.notificationOpened(new OSNotificationOpenResult(new JSONObject("{\"customkey\":\"sale\"}"), ActionType.ActionTaken, "buy"));
        // The second open has no custom data and no button action, so for it only a customkey line
        // with the value "val" is expected.
        OneSignal.notificationOpened(new OSNotificationOpenResult(new JSONObject(), ActionType.Opened, "none"));
        String logs = "";
        // The messages are joined with newlines, so one comparison checks both their text and
        // their order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) {
            logs += item.msg + "\n";
        }
        assertEquals("customkey set with value: sale\nButton pressed with id: buy\n"
                + "customkey set with value: val\n", logs);
    }
}
