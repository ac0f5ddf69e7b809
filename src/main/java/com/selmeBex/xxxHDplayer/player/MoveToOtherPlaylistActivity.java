/*
 * Reuses the playlist picker but overrides store so that it moves the track rather than adding it;
 * the result code tells the caller that a move happened.
 */
package com.selmeBex.xxxHDplayer.player;

import com.selmeBex.xxxHDplayer.player.db.PlayerDatabase;

/**
 * Moves the track in EXTRA_TRACK from the playlist it was shown in to the one picked, and returns
 * RESULT_OK; back returns RESULT_CANCELED.
 */
public class MoveToOtherPlaylistActivity extends MoveToPlaylistActivity {

    @Override
    protected void store(String playlistName) {
        PlayerDatabase.moveToPlaylist(this, track, playlistName);
        setResult(RESULT_OK);
        finish();
    }
}
