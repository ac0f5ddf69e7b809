/*
 * Drives MainActivity as a user would and checks what it shows: the four drawer rows and which one
 * stays highlighted, the spinner and grid contents of the Videos, Folders and Favorites sections,
 * search suggestions, and the activities that taps start. Videos are created through
 * PlayerTestBase before the activity is built. After each tap the main looper is drained, so
 * section changes settle before views are read. The settings screen is checked on its own: its
 * edits reach PlayerActivity's static fields on pause, and a MainActivity built afterwards picks
 * up the layout value.
 */
package com.selmeBex.xxxHDplayer.player;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.adapter.FavoriteCursorAdapter;
import com.selmeBex.xxxHDplayer.player.adapter.MenuSpinnerAdapter;
import com.selmeBex.xxxHDplayer.player.adapter.SearchCursorAdapter;
import com.selmeBex.xxxHDplayer.player.adapter.VideoCursorAdapter;
import com.selmeBex.xxxHDplayer.player.db.PlayerDatabase;
import com.selmeBex.xxxHDplayer.player.model.Track;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: drawer, sections, search and opening a video, and the settings screen. */
public class MainScreenTest extends PlayerTestBase {

    /**
     * Takes the activity through create, start and resume, then drains posted work, so the first
     * section's list is already filled when it is returned.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * The holder is looked up again on every call because a click can rebind the rows; it is null
     * for a row the RecyclerView has not laid out.
     */
    private static View drawerRow(MainActivity main, int position) {
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        return drawer.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Assumes the row background is a plain ColorDrawable; any other drawable throws
     * ClassCastException.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private static GridView list(MainActivity main) {
        return main.findViewById(R.id.grid);
    }

    private static String[] spinnerValues(MainActivity main) {
        Spinner spinner = main.findViewById(R.id.spinner);
        String[] values = new String[spinner.getCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = (String) spinner.getItemAtPosition(i);
        }
        return values;
    }

    /**
     * Builds a new row from the adapter with a null convertView, so the text is read regardless of
     * what the grid has laid out.
     */
    private static String rowText(GridView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerListsSectionsAndKeepsChosenRowGray() throws Exception {
        MainActivity main = main();
        int gray = main.getResources().getColor(R.color.selected_gray);
        String[] titles = {"Favorites", "Folders", "Videos", "Settings"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) drawerRow(main, i)).getText().toString());
        }
        // Videos, at index 2, is gray before any tap, which shows it is the section opened at
        // start.
        assertEquals(gray, background(drawerRow(main, 2)));
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_DOWN with no matching up event is enough to give row 0 the selected gray.
        drawerRow(main, 0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        assertEquals(gray, background(drawerRow(main, 0)));
        drawerRow(main, 1).performClick();
        idle();
        assertEquals(gray, background(drawerRow(main, 1)));
        // Choosing Folders clears the gray from Videos, so only one row is gray at a time.
        assertEquals(Color.TRANSPARENT, background(drawerRow(main, 2)));
        assertTrue(((Spinner) main.findViewById(R.id.spinner)).getAdapter() instanceof MenuSpinnerAdapter);
        // Settings opens SettingsActivity as a separate activity instead of filling the main list.
        drawerRow(main, 3).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videosListAllRowsInListOrGridPlayOnTapAndOpenMenu() throws Exception {
        Track alpha = video("Movies", "alpha.mp4", 125000);
        video("Clips", "beta.mp4", 3725000);
        MainActivity main = main();
        assertEquals("Videos", spinnerValues(main)[0]);
        assertEquals(1, spinnerValues(main).length);
        GridView list = list(main);
        assertTrue(list.getAdapter() instanceof VideoCursorAdapter);
        assertEquals(1, list.getNumColumns());
        assertEquals("alpha", rowText(list, 0, R.id.title));
        // 125000 ms is 125 s, shown as 2:05. 3725000 ms is 3725 s, that is one hour, 2 minutes and
        // 5 seconds, shown as 1:02:05, so the hour part appears only when it is nonzero.
        assertEquals("Duratation: 2:05", rowText(list, 0, R.id.time));
        assertEquals("Duratation: 1:02:05", rowText(list, 1, R.id.time));
        assertTrue(rowText(list, 0, R.id.titlePublishedAt).startsWith("Date: "));

        // A tap on row 0 starts the player with that row's track. It is compared by path because
        // the parcel yields a new Track object.
        list.performItemClick(null, 0, 0);
        Intent played = shadowOf(main).getNextStartedActivity();
        assertEquals(alpha.getPath(), ((Track) played.getParcelableExtra("EXTRA_TRACK")).getPath());
        list.getAdapter().getView(1, null, list).findViewById(R.id.menuButton).performClick();
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuActivitymain.class.getName(), menu.getComponent().getClassName());
        // From the Videos list the menu is told the track is not a favorite; the default of true
        // makes a missing extra fail the check.
        assertFalse(menu.getBooleanExtra("EXTRA_IS_FAVORITE", true));

        // Layout mode 1 takes effect only in an activity built after the change, which then shows
        // two columns of rows without the date line.
        PlayerActivity.layoutMode = 1;
        list = list(main());
        assertEquals(2, list.getNumColumns());
        assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.titlePublishedAt) == null);
    }

    @Test
    public void foldersSpinnerListsFoldersAndShowsTheChosenOne() throws Exception {
        video("Movies", "alpha.mp4", 1000);
        video("Movies", "beta.mp4", 1000);
        video("Clips", "gamma.mp4", 1000);
        MainActivity main = main();
        drawerRow(main, 1).performClick();
        idle();
        // Folder names are listed alphabetically, and the first one, Clips, is shown at once with
        // its single video.
        assertEquals("Clips,Movies", String.join(",", spinnerValues(main)));
        assertEquals(1, list(main).getAdapter().getCount());
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        idle();
        // Selecting index 1 switches the list to Movies and its two videos.
        assertEquals(2, list(main).getAdapter().getCount());
    }

    @Test
    public void favoritesShowPlaylistsAndRefreshOnBroadcastAndReturn() throws Exception {
        Track alpha = video("Movies", "alpha.mp4", 1000);
        PlayerDatabase.addToPlaylist(app, alpha, "Best");
        PlayerDatabase.addToPlaylist(app, video("Movies", "beta.mp4", 1000), "Later");
        // The controller is kept so the test can pause and resume this same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        drawerRow(main, 0).performClick();
        idle();
        assertEquals("Best,Later", String.join(",", spinnerValues(main)));
        GridView list = list(main);
        assertTrue(list.getAdapter() instanceof FavoriteCursorAdapter);
        assertEquals("alpha", rowText(list, 0, R.id.title));
        list.getAdapter().getView(0, null, list).findViewById(R.id.menuButton).performClick();
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertTrue(menu.getBooleanExtra("EXTRA_IS_FAVORITE", false));
        // A favorites row also passes its playlist name, so the menu can act on that entry.
        assertEquals("Best", menu.getStringExtra("EXTRA_PLAYLIST_NAME"));

        PlayerDatabase.addToPlaylist(app, video("Clips", "gamma.mp4", 1000), "Best");
        // The broadcast alone makes the shown playlist query again, which picks up the entry added
        // straight into the database.
        app.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
        idle();
        assertEquals(2, list(main).getAdapter().getCount());
        PlayerDatabase.removeFromPlaylist(app, alpha, "Best");
        // A pause and resume reloads the list, so the removal made outside the activity shows up.
        controller.pause().resume();
        idle();
        assertEquals(1, list(main).getAdapter().getCount());

        // Once every favorites row is gone, resuming leaves the container with no fragment instead
        // of an empty list.
        PlayerDatabase.getDatabase(app).delete("favorites", null, null);
        controller.pause().resume();
        idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(null, shown);
    }

    @Test
    public void searchSuggestsMatchingTitlesAndPlaysTheChosenOne() throws Exception {
        Track alpha = video("Movies", "alpha.mp4", 1000);
        video("Movies", "beta.mp4", 1000);
        MainActivity main = main();
        AutoCompleteTextView search = main.findViewById(R.id.search);
        final SearchCursorAdapter results = (SearchCursorAdapter) search.getAdapter();
        // The query runs off the main thread, so each check drains the looper and polls. Requiring
        // a non-null cursor makes sure an empty count comes from a finished query and not from a
        // result that has not arrived yet.
        search.setText("zzz");
        await(() -> {
            idle();
            return results.getCursor() != null && results.getCount() == 0;
        });
        // "lph" matches only alpha, so titles are matched by substring and not only by prefix.
        search.setText("lph");
        await(() -> {
            idle();
            return results.getCount() == 1;
        });
        // Choosing the first suggestion plays that track, just as a tap in the list does.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent played = shadowOf(main).getNextStartedActivity();
        assertEquals(alpha.getPath(), ((Track) played.getParcelableExtra("EXTRA_TRACK")).getPath());
    }

    @Test
    public void settingsEditTheFiveKeysAndApplyOnLeaving() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        ((CheckBoxPreference) settings.findPreference("main_video_viewer")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("switch_to_next_video")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("portrait_mode_off")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("sleep_mode_off")).setChecked(true);
        ((ListPreference) settings.findPreference("layout")).setValue("1");
        // Changing the checkboxes does not touch the static flags; they are applied only when the
        // settings screen pauses.
        assertTrue(PlayerActivity.mainVideoViewer);
        controller.pause();
        assertFalse(PlayerActivity.mainVideoViewer);
        assertFalse(PlayerActivity.switchToNextVideo);
        assertTrue(PlayerActivity.portraitModeOff);
        assertTrue(PlayerActivity.sleepModeOff);
        // The layout value "1" also reaches MainActivity: a new one shows two columns.
        assertEquals(2, list(main()).getNumColumns());
    }
}
