/*
 * newInstance packs the folder and the playlist name into arguments. onCreateView picks the source
 * from them, either a playlist's rows from PlayerDatabase or a media store query, and binds the
 * title column into a grid. The adapter owns the cursor, which onDestroyView releases. onItemClick
 * turns the tapped row into a Track with the converter that matches the source.
 */
package com.selmeBex.xxxHDplayer.player;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.adapter.FavoriteCursorAdapter;
import com.selmeBex.xxxHDplayer.player.adapter.VideoCursorAdapter;
import com.selmeBex.xxxHDplayer.player.db.PlayerDatabase;
import com.selmeBex.xxxHDplayer.player.util.MediaUtils;

/**
 * A list of videos: one playlist when a playlist name is given, else the device's videos of one
 * folder, or all of them. Tapping a row plays it.
 */
public class VideoListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String[] FROM = {"title"};
    private static final int[] TO = {R.id.title};
    private SimpleCursorAdapter adapter;
    private String playlistName;

    /**
     * Either argument may be null. When both are given the playlist wins; when both are null, all
     * videos are shown.
     */
    public static VideoListFragment newInstance(String folder, String playlistName) {
        Bundle args = new Bundle();
        args.putString("folder", folder);
        args.putString("playlist", playlistName);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_video_list, container, false);
        // Two columns whenever PlayerActivity.layoutMode is non-zero, otherwise one.
        grid.setNumColumns(PlayerActivity.layoutMode != 0 ? 2 : 1);
        FragmentActivity activity = getActivity();
        playlistName = getArguments().getString("playlist");
        String folder = getArguments().getString("folder");
        if (playlistName != null) {
            adapter = new FavoriteCursorAdapter(activity, R.layout.row_video,
                    PlayerDatabase.getPlaylist(activity, playlistName), FROM, TO, playlistName);
        } else {
            Cursor videos = folder == null ? MediaUtils.queryVideos(activity, null, null)
                    : MediaUtils.queryVideos(activity, "bucket_display_name = ?", new String[]{folder});
            adapter = new VideoCursorAdapter(activity, R.layout.row_video, videos, FROM, TO);
        }
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // changeCursor(null) closes the old cursor, so each rebuilt view queries again instead of
        // reusing a closed cursor.
        adapter.changeCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) adapter.getItem(position);
        // Playlist rows and media store rows have different columns, so each needs its own
        // converter. playlistName is set in onCreateView, before any tap can arrive.
        MediaUtils.openVideo(getActivity(), playlistName != null ? PlayerDatabase.cursorToTrack(cursor)
                : MediaUtils.toTrack(cursor), false);
    }
}
