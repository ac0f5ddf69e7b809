/*
 * Runs the main screen's navigation. A drawer row either picks a Section or opens
 * SettingsActivity. showSection records the section and fills the spinner with that section's
 * values, and the spinner's selection callback puts a VideoListFragment for the chosen value into
 * the container. The section field is shared by the drawer, the spinner, the broadcast receiver
 * and onResume, so the favorites list is rebuilt whenever the broadcast arrives or the screen
 * comes back. The receiver registered in onCreate must be unregistered in onDestroy.
 */
package com.selmeBex.xxxHDplayer.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.Spinner;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.adapter.MenuSpinnerAdapter;
import com.selmeBex.xxxHDplayer.player.adapter.MenuSpinnerAdapter.Section;
import com.selmeBex.xxxHDplayer.player.adapter.SearchCursorAdapter;
import com.selmeBex.xxxHDplayer.player.db.PlayerDatabase;
import com.selmeBex.xxxHDplayer.player.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The main screen: a drawer with the sections and Settings, a spinner with the section's values
 * (playlists, folders, or the section's name alone), the chosen value's list, and a search field.
 */
public class MainActivity extends PlayerActivity implements DrawerItemListener, AdapterView.OnItemSelectedListener {
    /** The drawer's row after the sections. */
    private static final int SETTINGS_ROW = Section.values().length;
    private DrawerLayout drawer;
    private DrawerAdapter drawerAdapter;
    private Spinner spinner;
    /**
     * Null until onCreate picks VIDEOS. onItemSelected reads it to decide how the spinner's value
     * is used.
     */
    private Section section;

    /**
     * Rebuilds the favorites spinner when ACTION_UPDATE_MAIN_FAVORITE arrives, and only while that
     * section is shown.
     */
    private final BroadcastReceiver favoritesChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (section == Section.FAVORITE) {
                showSection(section);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        List<DrawerItem> items = new ArrayList<DrawerItem>();
        // Rows are matched to sections by position: onItemClick turns a position into
        // Section.values()[position], so these titles must follow Section's ordinals, with
        // Settings last at SETTINGS_ROW.
        for (int title : new int[]{R.string.favorites, R.string.folders, R.string.videos, R.string.settings}) {
            items.add(new DrawerItem(getString(title), null));
        }
        drawerAdapter = new DrawerAdapter(items);
        drawerAdapter.setOnItemClickListener(this);
        RecyclerView drawerList = (RecyclerView) findViewById(R.id.drawerList);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(drawerAdapter);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        setupSearch();
        IntentFilter filter = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(favoritesChanged, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(favoritesChanged, filter);
        }
        // Starts on the videos section by taking the same path as a drawer tap, so the highlight
        // and the spinner are set together.
        onItemClick(Section.VIDEOS.ordinal());
    }

    private void setupSearch() {
        final SearchCursorAdapter results = new SearchCursorAdapter(this, null, new String[]{"title"},
                new int[]{R.id.title});
        results.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence text) {
                // The typed text is wrapped in % wildcards and bound as an argument, so "cat"
                // matches any title that contains cat.
                return MediaUtils.queryVideos(MainActivity.this, "title LIKE ?", new String[]{"%" + text + "%"});
            }
        });
        final AutoCompleteTextView search = (AutoCompleteTextView) findViewById(R.id.search);
        search.setAdapter(results);
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem moves the result cursor to the tapped row, which becomes a Track opened
                // from the start; the field is then cleared.
                MediaUtils.openVideo(MainActivity.this, MediaUtils.toTrack((Cursor) results.getItem(position)), false);
                search.setText("");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another screen, such as the playlist picker, rebuilds the favorites
        // spinner so that added or moved entries show.
        if (section == Section.FAVORITE) {
            showSection(section);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(favoritesChanged);
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        drawer.closeDrawers();
        // Settings opens its own screen and leaves the current section and highlight as they were.
        if (position == SETTINGS_ROW) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            drawerAdapter.setSelectedPosition(position);
            showSection(Section.values()[position]);
        }
    }

    private void showSection(Section section) {
        this.section = section;
        String[] values;
        // Favorites list the playlist names and folders list the distinct bucket names. Videos get
        // one entry, the section title, which onItemSelected ignores in favour of the unfiltered
        // list.
        if (section == Section.FAVORITE) {
            values = PlayerDatabase.getPlaylistNames(this);
        } else if (section == Section.FOLDERS) {
            values = folderNames();
        } else {
            values = new String[]{getString(R.string.videos)};
        }
        // A new adapter with values makes the spinner select row 0 and report it to
        // onItemSelected, which shows that list.
        spinner.setAdapter(new MenuSpinnerAdapter(this, values, section));
        // A new adapter with no values selects nothing and reports nothing: clear the list here.
        if (values.length == 0) {
            onNothingSelected(spinner);
        }
    }

    private String[] folderNames() {
        // The TreeSet drops duplicates and sorts, e.g. Camera, Download, Camera gives Camera,
        // Download.
        TreeSet<String> names = new TreeSet<String>();
        Cursor cursor = MediaUtils.queryVideos(this, null, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("bucket_display_name")));
        }
        cursor.close();
        return names.toArray(new String[0]);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String value = (String) parent.getItemAtPosition(position);
        if (section == Section.FAVORITE) {
            showFragment(VideoListFragment.newInstance(null, value));
        } else {
            showFragment(VideoListFragment.newInstance(section == Section.FOLDERS ? value : null, null));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Empties the container so that a favorites section with no playlists shows no stale list.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commit();
        }
    }
}
