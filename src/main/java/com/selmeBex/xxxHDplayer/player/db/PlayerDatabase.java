/*
 * Owns the favorites table: each row is one track in one named playlist, and the distinct playlist
 * values form the list of playlists. Every method reaches the table through getDatabase, which
 * keeps one helper per application context. Adding, removing and deleting also update
 * UIApplication's favorite map, so a track stays a favorite while any row holds its track_id;
 * renaming changes titles only. cursorToTrack turns playlist rows back into Tracks and stores the
 * playlist name as the Track's folder.
 */
package com.selmeBex.xxxHDplayer.player.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import com.selmeBex.xxxHDplayer.player.UIApplication;
import com.selmeBex.xxxHDplayer.player.model.Track;

import java.io.File;
import java.util.ArrayList;

/**
 * The playlists: one table of entries, each a track in one playlist. Every change keeps
 * UIApplication's favorite map in step with the table.
 */
public class PlayerDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "favorites";
    private static PlayerDatabase instance;
    /**
     * The application context the helper was built for; getDatabase compares it to detect a new
     * application object.
     */
    private final Context context;

    private PlayerDatabase(Context context) {
        // A schema change needs a higher version here and matching steps in onUpgrade, which does
        // nothing now.
        super(context, "player.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A track is stored once per playlist: adding it again replaces the entry.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT, "
                + "playlist TEXT, title TEXT, stream TEXT, type TEXT, artwork TEXT, track_duration TEXT, "
                + "publishedAt TEXT, UNIQUE (track_id, playlist) ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * One helper for the application; a new application object (a new process, or a test) gets
     * its own.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PlayerDatabase(app);
        }
        // The first call opens or creates the file and runs onCreate; later calls return the open
        // database.
        return instance.getWritableDatabase();
    }

    public static Track cursorToTrack(Cursor cursor) {
        Track track = new Track();
        track.setId(cursor.getString(cursor.getColumnIndex("track_id")));
        // The playlist becomes the Track's folder, and moveToPlaylist later reads that as the
        // playlist to move the track out of.
        track.setFolder(cursor.getString(cursor.getColumnIndex("playlist")));
        track.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        track.setPath(cursor.getString(cursor.getColumnIndex("stream")));
        track.setType(cursor.getString(cursor.getColumnIndex("type")));
        track.setDuration(cursor.getString(cursor.getColumnIndex("track_duration")));
        track.setDateAdded(cursor.getString(cursor.getColumnIndex("publishedAt")));
        return track;
    }

    public static String[] getPlaylistNames(Context context) {
        // A distinct query on playlist, ordered by name, lists a playlist with three tracks once.
        // A playlist exists only while it has at least one row.
        Cursor cursor = getDatabase(context).query(true, TABLE, new String[]{"playlist"}, null, null,
                null, null, "playlist", null);
        ArrayList<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names.toArray(new String[0]);
    }

    public static Cursor getPlaylist(Context context, String playlistName) {
        // All columns come back, ordered by title, and the caller owns the cursor.
        return getDatabase(context).query(TABLE, null, "playlist = ?", new String[]{playlistName},
                null, null, "title");
    }

    public static void addToPlaylist(Context context, Track track, String playlistName) {
        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        values.put("playlist", playlistName);
        values.put("title", track.getTitle());
        values.put("stream", track.getPath());
        values.put("type", track.getType());
        // artwork also takes the video's path, because Track has no separate image field.
        values.put("artwork", track.getPath());
        values.put("track_duration", track.getDuration());
        values.put("publishedAt", track.getDateAdded());
        // Under the UNIQUE rule, re-adding a track to the same playlist replaces the row, so a
        // title renamed there is overwritten by the Track's title.
        getDatabase(context).insert(TABLE, null, values);
        UIApplication.getInstance().addTrack(track);
    }

    /**
     * Moves the track out of the playlist it was shown in (its folder), into the given one.
     */
    public static void moveToPlaylist(Context context, Track track, String playlistName) {
        // Deletes by the track's folder, which for a Track from cursorToTrack is the playlist it
        // was read from. The add runs even when nothing was deleted.
        getDatabase(context).delete(TABLE, "track_id = ? AND playlist = ?",
                new String[]{track.getId(), "" + track.getFolder()});
        addToPlaylist(context, track, playlistName);
    }

    /**
     * Removes the track from the playlist, or from every playlist when none is named. It stays a
     * favorite while another playlist holds it.
     */
    public static void removeFromPlaylist(Context context, Track track, String playlistName) {
        SQLiteDatabase db = getDatabase(context);
        if (playlistName == null) {
            db.delete(TABLE, "track_id = ?", new String[]{track.getId()});
        } else {
            db.delete(TABLE, "track_id = ? AND playlist = ?", new String[]{track.getId(), playlistName});
        }
        // E.g. with rows in Kids and Travel, removing Kids leaves a count of 1, so removeTrack is
        // skipped; a null name deletes both rows, the count is 0, and the track leaves the map.
        if (DatabaseUtils.queryNumEntries(db, TABLE, "track_id = ?", new String[]{track.getId()}) == 0) {
            UIApplication.getInstance().removeTrack(track);
        }
    }

    /**
     * Renames the track's entry in the playlist when one is named, else its title in the media
     * store.
     */
    public static void renameTrack(Context context, Track track, String playlistName, String newName) {
        ContentValues values = new ContentValues();
        values.put("title", newName);
        if (playlistName != null) {
            getDatabase(context).update(TABLE, values, "track_id = ? AND playlist = ?",
                    new String[]{track.getId(), playlistName});
        } else {
            // The media store row is matched by the Track's id taken as its _id.
            context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
                    "_id = ?", new String[]{track.getId()});
        }
    }

    /**
     * Deletes the file, then its media store row and its entries in every playlist, whatever
     * list it was shown in. False when the file could not be deleted.
     */
    public static boolean deleteMediaFile(Context context, String folder, String path) {
        // The file is deleted first. If that fails, nothing else changes and false is returned.
        if (!new File(path).delete()) {
            return false;
        }
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data = ?",
                new String[]{path});
        SQLiteDatabase db = getDatabase(context);
        // Rows are found by stream, the stored path, so every playlist entry of the file leaves
        // the map before its rows are deleted.
        Cursor cursor = db.query(TABLE, new String[]{"track_id"}, "stream = ?", new String[]{path},
                null, null, null);
        while (cursor.moveToNext()) {
            UIApplication.getInstance().removeTrackById(cursor.getString(0));
        }
        cursor.close();
        db.delete(TABLE, "stream = ?", new String[]{path});
        return true;
    }
}
