/*
 * Covers how the list menu opens a video and what VideoPlayerActivity then does with it. The
 * player is started with one track and lists the videos in that track's folder. It plays through
 * ShadowVideoView, so the current path can be read, and it reacts to completion, taps and long
 * taps. The playing position is stored as a preference on pause and read back when the player is
 * started with EXTRA_FROM_LAST_VIEW.
 */
package com.selmeBex.xxxHDplayer.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.adapter.TrackListAdapter;
import com.selmeBex.xxxHDplayer.player.model.Constants;
import com.selmeBex.xxxHDplayer.player.model.Track;
import com.selmeBex.xxxHDplayer.player.util.MediaUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a video, and the in-app player with its track list. */
public class VideoPlayerTest extends PlayerTestBase {

    /**
     * Starts the list menu for the track, taps Open video and returns the intent that tap started.
     */
    private Intent openFromMenu(Track track) {
        MenuActivitymain menu = start(MenuActivitymain.class, track, null);
        menu.findViewById(R.id.menuOpenVideo).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void openVideoInAppUnlessSettingOffAndAnotherAppCanPlay() throws Exception {
        Track alpha = video("Movies", "alpha.mp4", 1000);
        Intent opened = openFromMenu(alpha);
        // By default the app's own player opens with the track.
        assertEquals(VideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(alpha.getPath(), ((Track) opened.getParcelableExtra("EXTRA_TRACK")).getPath());

        PlayerActivity.mainVideoViewer = false;
        // With the in-app viewer turned off but no other app able to play the file, the app's own
        // player still opens.
        assertEquals(VideoPlayerActivity.class.getName(), openFromMenu(alpha).getComponent().getClassName());
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.example.player";
        other.activityInfo.name = "PlayerActivity";
        Uri file = Uri.parse("file://" + alpha.getPath());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(file, "video/*"), other);
        opened = openFromMenu(alpha);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Now the app hands the file to the other app through a plain ACTION_VIEW with the file
        // URI.
        assertEquals(file, opened.getData());
    }

    @Test
    public void playerPlaysFolderMarksRowAdvancesAndRemembersPosition() throws Exception {
        Track alpha = video("Movies", "alpha.mp4", 1000);
        Track beta = video("Movies", "beta.mp4", 1000);
        video("Clips", "gamma.mp4", 1000);
        Intent intent = new Intent(app, VideoPlayerActivity.class).putExtra("EXTRA_TRACK", beta);
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity player = controller.get();
        VideoView view = player.findViewById(R.id.video);
        ShadowVideoView video = shadowOf(view);
        ListView list = player.findViewById(R.id.trackList);
        TrackListAdapter tracks = (TrackListAdapter) list.getAdapter();
        // Only the two Movies videos are listed, because the player lists the folder of the track
        // it was started with.
        assertEquals(2, tracks.getCount());
        assertEquals(beta.getPath(), video.getVideoPath());
        // The play marker shows only on the playing row, beta at index 1.
        assertEquals(View.VISIBLE, tracks.getView(1, null, list).findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, tracks.getView(0, null, list).findViewById(R.id.play).getVisibility());

        video.getOnCompletionListener().onCompletion(null);
        // When the last row finishes it stays playing; the list does not wrap back to the first
        // row.
        assertEquals(beta.getPath(), video.getVideoPath());
        list.performItemClick(null, 0, 0);
        assertEquals(alpha.getPath(), video.getVideoPath());
        assertEquals(0, tracks.getSelectedPosition());
        // With switchToNextVideo on, finishing alpha moves on to the next row, beta.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(beta.getPath(), video.getVideoPath());
        list.performItemClick(null, 0, 0);
        PlayerActivity.switchToNextVideo = false;
        // With it off, completion keeps the current video, alpha.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(alpha.getPath(), video.getVideoPath());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Intent menu = shadowOf(player).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // A long tap opens the player menu, flagged as coming from the player and holding the
        // long-tapped row's track.
        assertTrue(menu.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false));
        assertEquals(beta.getPath(), ((Track) menu.getParcelableExtra("EXTRA_TRACK")).getPath());

        view.seekTo(4200);
        // Pausing saves the current position, 4200 ms, under REMEMBERED_POSITION_KEY.
        controller.pause();
        assertEquals(4200, MediaUtils.getIntPreference(app, Constants.REMEMBERED_POSITION_KEY, 0));
        player = Robolectric.buildActivity(VideoPlayerActivity.class, intent.putExtra("EXTRA_FROM_LAST_VIEW", true)).setup().get();
        // The extra makes the new player seek to the saved 4200 ms.
        assertEquals(4200, ((VideoView) player.findViewById(R.id.video)).getCurrentPosition());
    }
}
