/*
 * Acts as a playlist picker. onCreate reads the Track from EXTRA_TRACK and lists the existing
 * playlist names. A tap on a name, or the add button with a non-empty typed name, leads to store,
 * which subclasses may override and which uses the protected track field.
 */
package com.selmeBex.xxxHDplayer.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.db.PlayerDatabase;
import com.selmeBex.xxxHDplayer.player.model.Track;

/**
 * Adds the track in EXTRA_TRACK to a playlist: one picked from the list, or a new one typed in.
 */
public class MoveToPlaylistActivity extends PlayerActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    protected Track track;
    private EditText nameField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_to_playlist);
        track = getIntent().getParcelableExtra("EXTRA_TRACK");
        ListView playlists = (ListView) findViewById(R.id.playlists);
        playlists.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, R.id.text,
                PlayerDatabase.getPlaylistNames(this)));
        playlists.setOnItemClickListener(this);
        nameField = (EditText) findViewById(R.id.playlistName);
        findViewById(R.id.addPlaylist).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        store((String) parent.getItemAtPosition(position));
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed, so spaces alone count as empty and get the toast, and " Kids " is
        // stored as "Kids".
        String name = nameField.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.empty_field, Toast.LENGTH_SHORT).show();
        } else {
            store(name);
        }
    }

    protected void store(String playlistName) {
        // A new name creates a playlist simply by being stored. Adding a track that is already in
        // that playlist replaces its entry.
        PlayerDatabase.addToPlaylist(this, track, playlistName);
        finish();
    }
}
