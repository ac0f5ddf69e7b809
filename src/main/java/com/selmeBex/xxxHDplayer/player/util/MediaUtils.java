/*
 * Wraps the media store's video table: queryVideos returns a cursor of VIDEO_COLUMNS sorted by
 * title, and toTrack converts its current row into a Track. The format helpers turn raw durations,
 * sizes and dates into text. openVideo chooses between the app's VideoPlayerActivity and another
 * app's viewer, and passes the track and the resume flag as extras.
 */
package com.selmeBex.xxxHDplayer.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.selmeBex.xxxHDplayer.player.PlayerActivity;
import com.selmeBex.xxxHDplayer.player.VideoPlayerActivity;
import com.selmeBex.xxxHDplayer.player.model.Track;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the device's videos: media store queries, formatting and opening a video.
 */
public class MediaUtils {
    /** The media store columns that the lists and VideoCursorAdapter read. */
    private static final String[] VIDEO_COLUMNS = {"_id", "title", "_data", "duration", "date_added",
            "bucket_id", "bucket_display_name"};

    public static boolean canHandleIntent(Context context, Intent intent) {
        // True when at least one installed activity resolves the intent; no match flags are given.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static String getResourceText(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * m:ss, or h:mm:ss from an hour on.
     */
    public static String formatDuration(long seconds) {
        // E.g. 3725 s is 1 hour, 2 minutes and 5 seconds, giving 1:02:05, while 125 s gives 2:05.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /**
     * Bytes below 1 KB, else one decimal in the largest unit that keeps the value at 1 or more.
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The exponent picks the unit and charAt(unit - 1) its letter. E.g. 1536 bytes gives about
        // 1.06, so unit 1 and 1.5 KB; 3145728 bytes gives unit 2 and 3.0 MB.
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %cB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    /**
     * The media store's date_added, in seconds, as a date in the device's locale.
     */
    public static String formatDate(long seconds) {
        // Multiplied by 1000 because Date takes milliseconds.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(seconds * 1000));
    }

    public static int getIntPreference(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /**
     * The device's videos that match the selection (all when it is null), by title.
     */
    public static Cursor queryVideos(Context context, String selection, String[] selectionArgs) {
        return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VIDEO_COLUMNS, selection, selectionArgs, "title");
    }

    /**
     * The track at the cursor's row of queryVideos.
     */
    public static Track toTrack(Cursor c) {
        Track track = new Track();
        track.setId(c.getString(c.getColumnIndex("_id")));
        track.setTitle(c.getString(c.getColumnIndex("title")));
        track.setPath(c.getString(c.getColumnIndex("_data")));
        // The media store's duration is in milliseconds, so it is divided by 1000 before
        // formatting, e.g. 125000 gives 2:05.
        track.setDuration(formatDuration(c.getLong(c.getColumnIndex("duration")) / 1000));
        track.setDateAdded(formatDate(c.getLong(c.getColumnIndex("date_added"))));
        track.setBucketId(c.getString(c.getColumnIndex("bucket_id")));
        track.setBucketName(c.getString(c.getColumnIndex("bucket_display_name")));
        // Every Track built here is typed media; playlist rows keep whatever type was stored with
        // them.
        track.setType("media");
        return track;
    }

    /**
     * Plays the track in the app's own player when main_video_viewer is on, else in another app's
     * player where one can take it, else in the app's own.
     */
    public static void openVideo(Activity activity, Track track, boolean fromLastView) {
        Intent viewer = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("file://" + track.getPath()), "video/*");
        // The view intent carries a file URI built from the raw path. The app's own intent
        // replaces it entirely and carries the Track itself in EXTRA_TRACK.
        if (PlayerActivity.mainVideoViewer || !canHandleIntent(activity, viewer)) {
            viewer = new Intent(activity, VideoPlayerActivity.class).putExtra("EXTRA_TRACK", track);
        }
        // The flag is added to whichever intent wins; VideoPlayerActivity reads it to resume at
        // rememberedPosition.
        activity.startActivity(viewer.putExtra("EXTRA_FROM_LAST_VIEW", fromLastView));
    }
}
