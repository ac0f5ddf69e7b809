/*
 * Drives the app's start path once and prints what it shows instead of asserting it. The media
 * store is filled first, then MainActivity is built and its main looper drained, and only after
 * that are the drawer rows, the spinner's selected item and every list row read and printed.
 */
package com.selmeBex.xxxHDplayer;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selmeBex.xxxHDplayer.player.MainActivity;
import com.selmeBex.xxxHDplayer.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host here, doing the host's part only. It
 * registers the media store stand-in, fills it with the files of the folder given as -Dvideos
 * (default: a few empty video files it creates), starts MainActivity and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider store = MediaStoreProvider.register();
        String given = System.getProperty("videos");
        // Without -Dvideos, a Movies folder under the app's cache directory is used and filled
        // with three zero-byte files, so the run needs nothing from outside the sandbox.
        File folder = given != null ? new File(given) : new File(app.getCacheDir(), "Movies");
        if (given == null) {
            folder.mkdirs();
            for (String name : new String[]{"Holiday.mp4", "Concert.mkv", "Birthday.3gp"}) {
                // Opening and closing the stream creates an empty file, or empties one left over
                // from an earlier run.
                new FileOutputStream(new File(folder, name)).close();
            }
        }
        for (File file : folder.listFiles()) {
            if (file.isFile()) {
                // Every file is registered with duration 0, whatever its real length, and
                // subfolders of the given folder are skipped.
                store.addVideo(file, 0);
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks the activity posted to the main looper, so views filled after setup show
        // their content before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView drawer = main.findViewById(R.id.drawerList);
        System.out.println("Drawer:");
        // Only the drawer rows that the RecyclerView has laid out count as children.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            System.out.println("  " + ((TextView) drawer.getChildAt(i)).getText());
        }
        System.out.println("Spinner: " + ((Spinner) main.findViewById(R.id.spinner)).getSelectedItem());
        GridView list = main.findViewById(R.id.grid);
        System.out.println("List:");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so every
            // row prints even if the GridView has not laid it out.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.title) + " | " + text(row, R.id.time) + " | "
                    + text(row, R.id.titlePublishedAt));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
