/*
 * Shows a list of DrawerItem rows in a RecyclerView. Each row has a title with its icon on the
 * left, and is tinted gray while touched or while it is the selected row. Every holder gets a
 * touch listener that moves a short-lived highlight, and a click listener that reports the row's
 * adapter position to the registered DrawerItemListener. Highlight and selection are plain
 * positions kept in the adapter. Changing either one notifies the old and the new row so that
 * bindHolder repaints them.
 */
package com.selmeBex.xxxHDplayer.player;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeBex.xxxHDplayer.R;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {

    /**
     * Read by position on each bind; a null list counts as empty in getItemCount.
     */
    private List<DrawerItem> items;
    private DrawerItemListener clickListener;
    /**
     * Row under a finger during a touch, or -1 for none.
     */
    private int highlightedPosition = -1;
    /**
     * Defaults to 0, so the first row is drawn as selected before any call to setSelectedPosition.
     */
    private int selectedPosition;

    public DrawerAdapter(List<DrawerItem> items) {
        this.items = items;

    }

    public void setOnItemClickListener(DrawerItemListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
       return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, int i) {
        bindHolder(holder, i);
    }

    /**
     * The listeners keep the holder rather than a position, so they read its current adapter
     * position when fired and stay correct after rows move.
     */
    public DrawerViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_row, viewGroup, false);
        DrawerViewHolder drawerViewHolder = new DrawerViewHolder(v);
        drawerViewHolder.itemView.setOnTouchListener(new ItemTouchListener(drawerViewHolder));
        drawerViewHolder.itemView.setOnClickListener(new ItemClickListener(drawerViewHolder));
        return drawerViewHolder;
    }
    public void bindHolder(DrawerViewHolder holder, int i) {
        DrawerItem drawerItem = items.get(i);
        holder.titleView.setText(drawerItem.getTitle());
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(drawerItem.getIcon(), null, null, null);
        // Both states give the same gray, and every other row is reset to transparent; the reset
        // is needed because holders are recycled and may still carry an old tint.
        if (selectedPosition == i || highlightedPosition == i) {
            holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.selected_gray));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static class DrawerViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public DrawerViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            titleView = (TextView) itemLayoutView.findViewById(R.id.item_name);
        }
    }

    class ItemTouchListener implements View.OnTouchListener {
        final DrawerViewHolder holder;

        ItemTouchListener(DrawerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each handled action returns false, so the view still processes the event and the
            // click listener fires on release; any other action returns true and is consumed. Down
            // highlights the row and up or cancel clears it; a holder without a position yields
            // RecyclerView.NO_POSITION (-1), which also clears.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    updateHighlight(holder.getAdapterPosition());
                    return false;
                }
                case MotionEvent.ACTION_UP: {
                    updateHighlight(-1);
                    return false;
                }
                case MotionEvent.ACTION_CANCEL: {
                    updateHighlight(-1);
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    return false;
                }
            }
            return true;
        }
    }

    class ItemClickListener implements View.OnClickListener {
        final DrawerViewHolder holder;

        ItemClickListener(DrawerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks do nothing.
            if (clickListener != null)
                clickListener.onItemClick(holder.getAdapterPosition());
        }
    }

    /**
     * Repaints the old and the new row and skips negative values; for example, highlight 2
     * followed by a touch on 5 notifies rows 2 and 5, and the later release notifies only 5.
     */
    private void updateHighlight(int position) {
        int prevHighlight = this.highlightedPosition;
        this.highlightedPosition = position;
        if (prevHighlight >= 0)
            notifyItemChanged(prevHighlight);
        if (position >= 0)
            notifyItemChanged(position);
    }

    /**
     * Unlike updateHighlight, both positions are notified without a range check, so callers must
     * pass a valid row index.
     */
    public void setSelectedPosition(int position) {
        int prevSelected = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(prevSelected);
        notifyItemChanged(position);
    }
}
