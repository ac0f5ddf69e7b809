/*
 * Shows one folder's videos: it reads the Track from EXTRA_TRACK, writes its title into the
 * header, and fills the container with a VideoListFragment for the track's folder; the null
 * playlist makes the fragment query the media store.
 */
package com.selmeBex.xxxHDplayer.player;

import android.os.Bundle;
import android.widget.TextView;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.model.Track;

/**
 * The videos of one folder, given as the folder of the track in EXTRA_TRACK, under its title.
 */
public class CategoryActivity extends PlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Track category = getIntent().getParcelableExtra("EXTRA_TRACK");
        ((TextView) findViewById(R.id.header)).setText(category.getTitle());
        showFragment(VideoListFragment.newInstance(category.getFolder(), null));
    }
}
