/*
 * Each test runs one menu action twice: once from the list menu with its menu... buttons and once
 * from the player menu with its lin... buttons. It then checks the stored results through
 * PlayerDatabase, MediaUtils and the app's favorite map. Activities are started directly with
 * track extras; the ones they open are followed from the started intents, and the results of
 * pickers started for a result are handed back by hand. Confirmed removals and renames finish off
 * the main thread, so those checks poll with await.
 */
package com.selmeBex.xxxHDplayer.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.db.PlayerDatabase;
import com.selmeBex.xxxHDplayer.player.model.Track;
import com.selmeBex.xxxHDplayer.player.util.MediaUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The track menus' actions, each reached from both menus: MenuActivitymain (lists) and MenuActivity (player). */
public class TrackMenuTest extends PlayerTestBase {

    /**
     * Returns the title of the playlist's first entry, or null when the playlist has none.
     */
    private String entryTitle(String playlist) {
        Cursor c = PlayerDatabase.getPlaylist(app, playlist);
        String title = c.moveToFirst() ? c.getString(c.getColumnIndex("title")) : null;
        c.close();
        return title;
    }

    /**
     * Returns the title the media store holds for the track's id, or null once that row is gone.
     */
    private String mediaTitle(Track track) {
        Cursor c = MediaUtils.queryVideos(app, "_id = ?", new String[]{track.getId()});
        String title = c.moveToFirst() ? c.getString(c.getColumnIndex("title")) : null;
        c.close();
        return title;
    }

    /**
     * Drains the looper first, so a dialog opened by the last click is the latest one.
     */
    private String dialogText() {
        idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void addToPlaylistByNewNameOrPick() throws Exception {
        Track alpha = video("Movies", "alpha.mp4", 1000);
        Track beta = video("Movies", "beta.mp4", 1000);
        MenuActivitymain menu = start(MenuActivitymain.class, alpha, null);
        menu.findViewById(R.id.menuAddToFavorite).performClick();
        MoveToPlaylistActivity picker = follow(menu, MoveToPlaylistActivity.class);
        picker.findViewById(R.id.addPlaylist).performClick();
        // An empty name only shows the empty_field toast and keeps the picker open.
        assertEquals(app.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        ((EditText) picker.findViewById(R.id.playlistName)).setText(" Best ");
        // The padded name is saved as "Best", as checked below, so surrounding spaces are trimmed
        // before saving.
        picker.findViewById(R.id.addPlaylist).performClick();
        assertTrue(picker.isFinishing());
        // The application's favorite map is updated as the entry is added.
        assertTrue(app.containsTrack(alpha));

        MenuActivity playerMenu = start(MenuActivity.class, beta, null);
        playerMenu.findViewById(R.id.linfav).performClick();
        picker = follow(playerMenu, MoveToPlaylistActivity.class);
        ((ListView) picker.findViewById(R.id.playlists)).performItemClick(null, 0, 0);
        // Picking row 0, the existing Best playlist, adds beta to it instead of making a new
        // playlist.
        assertTrue(app.containsTrack(beta));
        assertArrayEquals(new String[]{"Best"}, PlayerDatabase.getPlaylistNames(app));
        // Both tracks end up in the one playlist.
        assertEquals(2, PlayerDatabase.getPlaylist(app, "Best").getCount());
    }

    @Test
    public void removeFromPlaylistAfterConfirming() throws Exception {
        final Track alpha = video("Movies", "alpha.mp4", 1000);
        PlayerDatabase.addToPlaylist(app, alpha, "Best");
        PlayerDatabase.addToPlaylist(app, alpha, "Later");
        app.clearTracks(); // as in a new process: the menu reloads the favorite map (AppSetup)
        // Removing the track from Best leaves its Later entry, so the track still counts as a
        // favorite.
        start(MenuActivitymain.class, alpha, "Best").findViewById(R.id.menuRemoveToFavorite).performClick();
        pressDialog(BUTTON_POSITIVE);
        await(() -> PlayerDatabase.getPlaylistNames(app).length == 1);
        assertTrue(app.containsTrack(alpha));

        // For a favorite, the player menu's favorite button asks to remove it instead of opening
        // the picker. After confirming, the last entry goes and the track leaves the map.
        start(MenuActivity.class, alpha, null).findViewById(R.id.linfav).performClick();
        pressDialog(BUTTON_POSITIVE);
        await(() -> !app.containsTrack(alpha));
        assertEquals(0, PlayerDatabase.getPlaylistNames(app).length);
    }

    @Test
    public void moveToOtherPlaylistReturnsOkAndBackCancels() throws Exception {
        Track alpha = video("Movies", "alpha.mp4", 1000);
        PlayerDatabase.addToPlaylist(app, alpha, "Best");
        PlayerDatabase.addToPlaylist(app, video("Movies", "beta.mp4", 1000), "Later");
        Cursor row = PlayerDatabase.getPlaylist(app, "Best");
        row.moveToFirst();
        // The track is read from the Best row, so it carries that entry the way the favorites list
        // would pass it.
        MenuActivitymain menu = start(MenuActivitymain.class, PlayerDatabase.cursorToTrack(row), "Best");
        menu.findViewById(R.id.moveFavorite).performClick();
        // The move picker is started for a result. Robolectric does not launch it, so the test
        // builds it from the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MoveToOtherPlaylistActivity.class, request.intent).setup().get();
        ((ListView) picker.findViewById(R.id.playlists)).performItemClick(null, 1, 1);
        // Picking position 1 moves the entry out of Best, which then no longer exists, and reports
        // RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[]{"Later"}, PlayerDatabase.getPlaylistNames(app));
        // The result is delivered to the menu by hand. On RESULT_OK the menu finishes and
        // broadcasts ACTION_UPDATE_MAIN_FAVORITE, which makes the main list refresh.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());
        assertEquals("ACTION_UPDATE_MAIN_FAVORITE", shadowOf(app).getBroadcastIntents().get(0).getAction());

        MenuActivity playerMenu = start(MenuActivity.class, alpha, null);
        playerMenu.findViewById(R.id.lintransfer).performClick();
        request = shadowOf(playerMenu).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(MoveToOtherPlaylistActivity.class, request.intent).setup().get();
        // Going back without a choice reports RESULT_CANCELED, and on that result the menu stays
        // open.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        shadowOf(playerMenu).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(playerMenu.isFinishing());
    }

    @Test
    public void renameEntryOrMediaTitleButNotToBlank() throws Exception {
        final Track alpha = video("Movies", "alpha.mp4", 1000);
        PlayerDatabase.addToPlaylist(app, alpha, "Best");
        start(MenuActivitymain.class, alpha, "Best").findViewById(R.id.menuEditFavorite).performClick();
        idle();
        EditText field = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.titleEdit);
        // The dialog opens filled with the entry's current title.
        assertEquals("alpha", field.getText().toString());
        field.setText("Alpha cut");
        pressDialog(BUTTON_POSITIVE);
        await(() -> "Alpha cut".equals(entryTitle("Best")));
        // A rename from the list menu changes only the playlist entry; the media store title stays
        // "alpha".
        assertEquals("alpha", mediaTitle(alpha));

        MenuActivity playerMenu = start(MenuActivity.class, alpha, null);
        playerMenu.findViewById(R.id.linrename).performClick();
        idle();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.titleEdit)).setText("  ");
        // A title made only of spaces is rejected with the empty_field toast, and the menu stays
        // open for another try.
        pressDialog(BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(playerMenu.isFinishing());
        playerMenu.findViewById(R.id.linrename).performClick();
        idle();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.titleEdit)).setText("Night");
        pressDialog(BUTTON_POSITIVE);
        // A rename from the player menu writes the new title to the media store.
        await(() -> "Night".equals(mediaTitle(alpha)));
    }

    @Test
    public void shareOffersChooserOrSaysNoAppCan() throws Exception {
        Track alpha = video("Movies", "alpha.mp4", 1000);
        start(MenuActivitymain.class, alpha, null).findViewById(R.id.menuShareLink).performClick();
        assertEquals(app.getString(R.string.cannot_share), ShadowToast.getTextOfLatestToast());

        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.example.share";
        other.activityInfo.name = "ShareActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), other);
        MenuActivity playerMenu = start(MenuActivity.class, alpha, null);
        playerMenu.findViewById(R.id.linshare).performClick();
        Intent chooser = shadowOf(playerMenu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file:///" + alpha.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void openFolderShowsItsVideosUnderItsName() throws Exception {
        Track alpha = video("Movies", "alpha.mp4", 1000);
        video("Movies", "beta.mp4", 1000);
        video("Clips", "gamma.mp4", 1000);
        MenuActivitymain menu = start(MenuActivitymain.class, alpha, null);
        TextView category = menu.findViewById(R.id.menuCategory);
        // The folder row shows the name of the folder that holds the track's file.
        assertEquals("Movies", category.getText().toString());
        category.performClick();
        CategoryActivity screen = follow(menu, CategoryActivity.class);
        assertEquals("Movies", ((TextView) screen.findViewById(R.id.header)).getText().toString());
        // Only the two Movies videos are listed; gamma, in Clips, is left out.
        assertEquals(2, ((GridView) screen.findViewById(R.id.grid)).getAdapter().getCount());

        MenuActivity playerMenu = start(MenuActivity.class, alpha, null);
        playerMenu.findViewById(R.id.lingall).performClick();
        screen = follow(playerMenu, CategoryActivity.class);
        assertEquals(2, ((GridView) screen.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void fileInfoFullWhenMetadataReadsElseReduced() throws Exception {
        Track alpha = video("Movies", "alpha.mp4", 1000);
        // Every file descriptor the retriever receives maps to the key "video", so the metadata
        // below is found whatever file the app opens.
        DataSource.setFileDescriptorTransform((fd, offset) -> "video");
        DataSource source = DataSource.toDataSource("video");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "125400");
        start(MenuActivitymain.class, alpha, null).findViewById(R.id.menuInfo).performClick();
        String full = dialogText();
        // 125400 ms is 125 s and prints as 2:05, dropping the remaining 400 ms; 2048 bytes print
        // as 2.0 KB.
        assertTrue(full, full.startsWith("Width: 640\nHeight: 360\nDuration: 2:05\nSize: 2.0 KB\nCan read: Yes\n"));
        assertTrue(full, full.contains("Full path: " + alpha.getPath()));

        // With the metadata cleared, the dialog starts at the size line, without width, height or
        // duration.
        ShadowMediaMetadataRetriever.reset();
        start(MenuActivity.class, alpha, null).findViewById(R.id.lininfo).performClick();
        String reduced = dialogText();
        assertTrue(reduced, reduced.startsWith("Size: 2.0 KB\nCan read: Yes\n"));
        assertTrue(reduced, reduced.contains("Full path: " + alpha.getPath()));
    }

    @Test
    public void deleteRemovesFileMediaRowAndEntriesOrSaysItCannot() throws Exception {
        Track alpha = video("Movies", "alpha.mp4", 1000);
        PlayerDatabase.addToPlaylist(app, alpha, "Best");
        MenuActivitymain menu = start(MenuActivitymain.class, alpha, "Best");
        menu.findViewById(R.id.menuDelete).performClick();
        pressDialog(BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        // Confirming removes the file itself, its media store row, every playlist entry and its
        // place in the favorite map, and it closes the menu.
        assertFalse(new File(alpha.getPath()).exists());
        assertEquals(null, mediaTitle(alpha));
        assertEquals(0, PlayerDatabase.getPlaylistNames(app).length);
        assertFalse(app.containsTrack(alpha));

        MenuActivity playerMenu = start(MenuActivity.class, alpha, null);
        // The file is already gone, so deleting it again only shows the cannot_delete_file toast
        // and keeps the menu open.
        playerMenu.findViewById(R.id.lindelete).performClick();
        pressDialog(BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.cannot_delete_file), ShadowToast.getTextOfLatestToast());
        assertFalse(playerMenu.isFinishing());
    }
}
