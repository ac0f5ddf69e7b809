/*
 * Array adapter that shows Track objects as rows with the title, a thumbnail loaded from the track
 * path, and a play icon visible only on the row at selectedPosition. Rows are recycled through a
 * ViewHolder stored in the view's tag, so the child views are looked up once per inflation.
 */
package com.selmeBex.xxxHDplayer.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.UIApplication;
import com.selmeBex.xxxHDplayer.player.model.Track;
import com.selmeBex.xxxHDplayer.player.util.PlayerManager;

import java.util.ArrayList;

public class TrackListAdapter extends ArrayAdapter<Track> {
    private int layoutId = R.layout.row_track_list_video;
    private Context context;
    private ArrayList<Track> tracks;
    protected LayoutInflater inflater;
    protected UIApplication app;
    private PlayerManager thumbnailLoader;
    /**
     * Starts at 0, so the first row shows the play icon until another position is set.
     */
    private int selectedPosition;


    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not notify observers; the icon moves only once the list is redrawn, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    public TrackListAdapter(Context context, ArrayList<Track> tracks) {
        // Resource 0 is never inflated because getView supplies its own layout. addAll copies the
        // tracks into the adapter's own list, which is the list getItem reads.
        super(context, 0);
        this.context = context;
        this.tracks = tracks;
        this.inflater = LayoutInflater.from(context);
        this.app = UIApplication.getInstance();
        this.thumbnailLoader = app.getThumbnailLoader();
        addAll(tracks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder vh = null;
        if (convertView == null) {
            view = this.inflater.inflate(layoutId, parent, false);
            vh = new ViewHolder();
            vh.titleView = (TextView) view.findViewById(R.id.title);
            vh.thumbnail = (ImageView) view.findViewById(R.id.image);
            vh.playIcon = (ImageView) view.findViewById(R.id.play);
            view.setTag(vh);

        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        Track track = getItem(position);
        vh.titleView.setText(track.getTitle());
        thumbnailLoader.displayThumbnail(track.getPath(), vh.thumbnail);
        // Both branches set visibility because a recycled view may carry the icon state of another
        // row.
        if (getSelectedPosition() == position) {
            vh.playIcon.setVisibility(View.VISIBLE);
        } else {
            vh.playIcon.setVisibility(View.GONE);

        }
        return view;
    }

    private static class ViewHolder {
        private TextView titleView;
        private ImageView thumbnail;
        private ImageView playIcon;
    }
}
