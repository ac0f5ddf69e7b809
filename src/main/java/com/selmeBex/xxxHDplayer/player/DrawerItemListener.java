package com.selmeBex.xxxHDplayer.player;

/**
 * Represents action to take when item is clicked.
 */
public interface DrawerItemListener {
    /**
     * call when item is clicked.
     *
     * @param position of item that is clicked
     */
    public void onItemClick(int position);
}
