/*
 * Rebuilds the application's favorite map from scratch: it clears the map, reads the track_id and
 * type of every row in the favorites table, and hands each pair to addTrackEntry.
 */
package com.selmeBex.xxxHDplayer.app;

import android.content.Context;
import android.database.Cursor;

import com.selmeBex.xxxHDplayer.player.UIApplication;
import com.selmeBex.xxxHDplayer.player.db.PlayerDatabase;

/**
 * Brings the application's favorite map in step with the playlists stored in the database.
 */
public class AppSetup {

    public static void init(Context context) {
        UIApplication app = UIApplication.getInstance();
        // Clearing first drops entries whose rows are gone. The query isn't distinct, so a track
        // in two playlists arrives twice, once per row.
        app.clearTracks();
        Cursor cursor = PlayerDatabase.getDatabase(context).query("favorites",
                new String[]{"track_id", "type"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            app.addTrackEntry(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
    }
}
