/*
 * Binds rows of a video media cursor to list or grid rows showing the title, formatted duration,
 * date added and a thumbnail from the _data path. Each menu button is tagged with its cursor
 * position. On click the adapter moves the cursor to that row, copies its columns into a new Track
 * of type media, and opens MenuActivitymain with the track marked as not a favorite. Grid rows
 * replace the given layout when PlayerActivity.layoutMode is nonzero at construction. The
 * constructor takes the PlayerManager from UIApplication, so it must already exist.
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
import com.selmeBex.xxxHDplayer.player.model.Track;
import com.selmeBex.xxxHDplayer.player.util.MediaUtils;
import com.selmeBex.xxxHDplayer.player.util.PlayerManager;

public class VideoCursorAdapter extends SimpleCursorAdapter implements View.OnClickListener {
    private int layoutId;
    protected LayoutInflater inflater;
    private PlayerManager thumbnailLoader;
    private FragmentActivity activity;
    private boolean gridMode;

    public VideoCursorAdapter(FragmentActivity activity, int layout, Cursor cursor, String[] from, int[] to) {
        super(activity, layout, cursor, from, to, 0);
        this.layoutId = layout;
        gridMode = PlayerActivity.layoutMode!=0;
        if(gridMode) {
            layoutId = R.layout.row_video_grid;
        }
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        thumbnailLoader = UIApplication.getInstance().getThumbnailLoader();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent, so the XML root's layout params are dropped.
        return inflater.inflate(layoutId, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ImageView menuButton = (ImageView) view.findViewById(R.id.menuButton);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView publishedAtView = (TextView) view.findViewById(R.id.titlePublishedAt);
        TextView timeView = (TextView) view.findViewById(R.id.time);

        String title = cursor.getString(cursor.getColumnIndex("title"));
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        long duration= cursor.getLong(cursor.getColumnIndex("duration"));
        long publishedAt = cursor.getLong(cursor.getColumnIndex("date_added"));

        titleView.setText(title);
        // The position is stored rather than the data because the cursor is shared, and onClick
        // must move it back to this row.
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);
        // duration is in milliseconds, and integer division truncates it to whole seconds before
        // formatting: 125999 becomes 125.
        timeView.setText("Duratation: " + MediaUtils.formatDuration(duration / 1000));
        // The row layout may lack this view, so the date is only set when the view is found.
        if(publishedAtView!=null) {
            publishedAtView.setText("Date: " + MediaUtils.formatDate(publishedAt));
        }
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

        thumbnailLoader.displayThumbnail(path, thumbnail);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.menuButton) {
            int position = (int)v.getTag();
            Cursor c = getCursor();
            // Moving the shared cursor is needed because the row bound last is not necessarily the
            // clicked one.
            c.moveToPosition(position);
            String title = c.getString(c.getColumnIndex("title"));
            String path = c.getString(c.getColumnIndex("_data"));
            long duration= c.getLong(c.getColumnIndex("duration"));
            long publishedAt = c.getLong(c.getColumnIndex("date_added"));
            String trackId = c.getString(c.getColumnIndex("_id"));
            String bucketId = c.getString(c.getColumnIndex("bucket_id"));
            String bucketName = c.getString(c.getColumnIndex("bucket_display_name"));
            Track track = new Track();
            track.setId(trackId);
            track.setBucketName(bucketName);
            track.setBucketId(bucketId);
            // The Track gets display strings, not raw numbers: the duration in whole seconds and
            // the date, each formatted by MediaUtils the same way as in bindView.
            track.setDuration(MediaUtils.formatDuration(duration / 1000));
            track.setPath(path);
            track.setType("media");
            track.setDateAdded(MediaUtils.formatDate(publishedAt));
            track.setTitle(title);

            activity.startActivity(new Intent(activity, MenuActivitymain.class)
                    .putExtra("EXTRA_TRACK", track)
                    .putExtra("EXTRA_IS_FAVORITE", false));

        }
    }


}
