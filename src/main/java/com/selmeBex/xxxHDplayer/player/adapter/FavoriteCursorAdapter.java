/*
 * Binds rows of a favorites cursor to list or grid rows, reading the stream, duration and
 * publishedAt columns and showing a thumbnail and a menu button. Each menu button carries its
 * row's cursor position as a tag. A click moves the cursor back to that row, rebuilds a Track with
 * PlayerDatabase.cursorToTrack, and opens MenuActivitymain with the track marked as a favorite of
 * the named playlist. Grid rows replace the supplied layout whenever PlayerActivity.layoutMode is
 * nonzero at construction.
 */
package com.selmeBex.xxxHDplayer.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.MenuActivitymain;
import com.selmeBex.xxxHDplayer.player.PlayerActivity;
import com.selmeBex.xxxHDplayer.player.UIApplication;
import com.selmeBex.xxxHDplayer.player.db.PlayerDatabase;
import com.selmeBex.xxxHDplayer.player.model.Track;
import com.selmeBex.xxxHDplayer.player.util.PlayerManager;

public class FavoriteCursorAdapter extends SimpleCursorAdapter implements View.OnClickListener {
    private int layoutId;
    private Context context;
    protected LayoutInflater inflater;
    private PlayerManager thumbnailLoader;
    private String playlistName;
    private boolean gridMode;

    public FavoriteCursorAdapter(FragmentActivity activity, int layout, Cursor cursor, String[] from, int[] to, String playlistName) {
        super(activity, layout, cursor, from, to, 0);
        this.layoutId = layout;
        this.playlistName = playlistName;
        context = activity;
        inflater = LayoutInflater.from(activity);
        thumbnailLoader = UIApplication.getInstance().getThumbnailLoader();
        // Layout mode is read once, so a later preference change needs a new adapter.
        gridMode = PlayerActivity.layoutMode!=0;
        if(gridMode) {
            layoutId = R.layout.row_video_grid;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // No parent is passed, so the root's layout params in the XML are not applied.
        return inflater.inflate(layoutId, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ImageView menuButton = (ImageView) view.findViewById(R.id.menuButton);
        TextView timeView = (TextView) view.findViewById(R.id.time);
        TextView publishedAtView = (TextView) view.findViewById(R.id.titlePublishedAt);
        String streamUrl = cursor.getString(cursor.getColumnIndex("stream"));
        String source = cursor.getString(cursor.getColumnIndex("type"));
        String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));


        // The position is stored rather than the data because the cursor sits on this row only
        // while binding; onClick unboxes it back to an int.
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);

        timeView.setVisibility(View.VISIBLE);
        timeView.setText(duration);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

        // Clearing first stops a recycled row from showing the previous thumbnail while the new
        // one loads.
        thumbnail.setImageBitmap(null);
        thumbnailLoader.displayThumbnail(streamUrl, thumbnail);
        // The row layout may lack this view, in which case findViewById returned null.
        if(publishedAtView!=null) {
            publishedAtView.setText(publishedAt);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.menuButton) {
            int position = (int)v.getTag();
            Cursor cur = getCursor();
            // This moves the adapter's own cursor, and cursorToTrack then reads its current row.
            cur.moveToPosition(position);
            Track track = PlayerDatabase.cursorToTrack(cur);
            context.startActivity(new Intent(context, MenuActivitymain.class)
                    .putExtra("EXTRA_TRACK", track)
                    .putExtra("EXTRA_IS_FAVORITE", true)
                    .putExtra("EXTRA_PLAYLIST_NAME", playlistName));
        }
    }

}
