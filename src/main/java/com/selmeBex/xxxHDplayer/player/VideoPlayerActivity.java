/*
 * Builds the play queue once in onCreate from the media store rows of the track's parent folder,
 * in title order, and finds the started track in it by path. play selects a row and starts the
 * VideoView at a given offset; the first start, taps and completion all go through it. The
 * adapter's selected position is the queue's current index, which onCompletion reads to find the
 * next track. onPause saves the offset both in rememberedPosition and in preferences.
 */
package com.selmeBex.xxxHDplayer.player;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.VideoView;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.adapter.TrackListAdapter;
import com.selmeBex.xxxHDplayer.player.model.Constants;
import com.selmeBex.xxxHDplayer.player.model.Track;
import com.selmeBex.xxxHDplayer.player.util.MediaUtils;

import java.util.ArrayList;

/**
 * Plays the track in EXTRA_TRACK beside the list of the videos of its folder. A tap on a row plays
 * it, a long press opens the track menu, and at the end of a video the next one plays when the
 * setting says so.
 */
public class VideoPlayerActivity extends PlayerActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, MediaPlayer.OnCompletionListener {
    private final ArrayList<Track> tracks = new ArrayList<Track>();
    private TrackListAdapter adapter;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        Track track = getIntent().getParcelableExtra("EXTRA_TRACK");
        // -1 means the folder's query didn't contain the track.
        int position = -1;
        Cursor cursor = MediaUtils.queryVideos(this, "bucket_display_name = ?",
                new String[]{track.getParentFolder()});
        while (cursor.moveToNext()) {
            Track video = MediaUtils.toTrack(cursor);
            // Matched by path. If several rows share the path, the last one wins, because position
            // keeps being overwritten.
            if (video.getPath().equals(track.getPath())) {
                position = tracks.size();
            }
            tracks.add(video);
        }
        cursor.close();
        // A file that the media store doesn't list still plays, as the only row.
        if (position < 0) {
            position = tracks.size();
            tracks.add(track);
        }
        adapter = new TrackListAdapter(this, tracks);
        ListView list = (ListView) findViewById(R.id.trackList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        videoView = (VideoView) findViewById(R.id.video);
        videoView.setOnCompletionListener(this);
        // With EXTRA_FROM_LAST_VIEW set, playback resumes at rememberedPosition in milliseconds,
        // e.g. 90000 starts 1:30 in; otherwise it starts at 0.
        play(position, getIntent().getBooleanExtra("EXTRA_FROM_LAST_VIEW", false) ? rememberedPosition : 0);
    }

    private void play(int position, int startMs) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        videoView.setVideoPath(tracks.get(position).getPath());
        // Seeking before start lets a resume begin at the saved offset rather than at the
        // beginning.
        videoView.seekTo(startMs);
        videoView.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        play(position, 0);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, MenuActivity.class)
                .putExtra("EXTRA_TRACK", tracks.get(position))
                .putExtra("EXTRA_IS_FROM_PLAYER", true));
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int next = adapter.getSelectedPosition() + 1;
        // On the last row next equals tracks.size(), so playback stops there even when
        // switchToNextVideo is set.
        if (switchToNextVideo && next < tracks.size()) {
            play(next, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The field serves a later start with EXTRA_FROM_LAST_VIEW, and the preference under
        // REMEMBERED_POSITION_KEY keeps the offset after this activity is gone.
        rememberedPosition = videoView.getCurrentPosition();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt(Constants.REMEMBERED_POSITION_KEY, rememberedPosition).apply();
    }
}
