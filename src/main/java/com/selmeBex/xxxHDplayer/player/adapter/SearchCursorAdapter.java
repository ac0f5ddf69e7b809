/*
 * Cursor adapter for search results that fills row_search_video rows with the title column and a
 * thumbnail loaded by the shared PlayerManager from the _data path. The same binding serves normal
 * rows through bindView and drop-down rows through getDropDownView, so the cursor must have both
 * title and _data columns.
 */
package com.selmeBex.xxxHDplayer.player.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.UIApplication;
import com.selmeBex.xxxHDplayer.player.util.PlayerManager;

public class SearchCursorAdapter extends SimpleCursorAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    private final PlayerManager thumbnailLoader;
    private static int layoutId = R.layout.row_search_video;

    public SearchCursorAdapter(Context context, Cursor cursor, String[] from, int[] to) {
        super(context, layoutId, cursor, from, to, 0);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.thumbnailLoader = UIApplication.getInstance().getThumbnailLoader();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutId, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        bindTrackView(view, cursor);
    }

    private View bindTrackView(View view, Cursor cursor) {
        TextView titleView = (TextView) view.findViewById(R.id.title);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        titleView.setText(title);
        // Cleared first so a reused row never keeps the previous thumbnail while the new one
        // loads.
        thumbnail.setImageBitmap(null);
        thumbnailLoader.displayThumbnail(path, thumbnail);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(layoutId, parent, false);
        // CursorAdapter.getItem moves the cursor to the position and returns it, so bindTrackView
        // reads that row; a fresh view is inflated for every drop-down row.
        Cursor cursor = (Cursor) getItem(position);
        return bindTrackView(view, cursor);
    }
}
