/*
 * Gives each test a handle on the running UIApplication and a freshly registered
 * MediaStoreProvider. It also offers helpers the test classes share: creating real video files
 * that the store knows about, starting activities with the track extras the app reads, following
 * started intents, draining the main looper, pressing dialog buttons and polling for background
 * work.
 */
package com.selmeBex.xxxHDplayer.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.selmeBex.xxxHDplayer.player.model.Track;
import com.selmeBex.xxxHDplayer.player.util.MediaUtils;
import com.selmeBex.xxxHDplayer.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app under Robolectric with the media store stand-in, and video files the tests create. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
    protected UIApplication app;
    protected MediaStoreProvider store;

    /**
     * Runs before every test, so the provider is registered again each time.
     */
    @Before
    public void setUpHost() {
        app = (UIApplication) RuntimeEnvironment.getApplication();
        store = MediaStoreProvider.register();
    }

    /** Creates the file folder/name and adds it to the media store. */
    protected Track video(String folder, String name, long durationMs) throws IOException {
        File dir = new File(app.getCacheDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // Writing 2048 bytes makes every created video 2.0 KB, which the file info checks in
        // TrackMenuTest rely on.
        out.write(new byte[2048]);
        out.close();
        long id = store.addVideo(file, durationMs);
        // The row is read back through MediaUtils, so the Track is built the same way the app
        // builds it, with the store's id.
        Cursor c = MediaUtils.queryVideos(app, "_id = ?", new String[]{"" + id});
        c.moveToFirst();
        Track track = MediaUtils.toTrack(c);
        c.close();
        return track;
    }

    protected static <T extends Activity> T start(Class<T> type, Track track, String playlist) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("EXTRA_TRACK", track);
        // A playlist name marks the track as a favorite entry of that playlist; null sends no
        // favorite extras at all.
        if (playlist != null) {
            intent.putExtra("EXTRA_IS_FAVORITE", true).putExtra("EXTRA_PLAYLIST_NAME", playlist);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when the next started intent targets another class, then sets up the real activity
        // on that same intent, extras included.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog pressDialog(int button) {
        // Idling first lets the dialog appear, and idling after the click runs the work the button
        // posts.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    /** Waits for work that the app runs on its own threads. */
    protected static void await(Callable<Boolean> done) throws Exception {
        // Tries up to 500 times, 10 ms apart, about five seconds in all. The condition is checked
        // once more after the loop, so a timeout fails the test.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
