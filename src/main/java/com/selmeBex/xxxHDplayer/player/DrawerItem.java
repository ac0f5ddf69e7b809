package com.selmeBex.xxxHDplayer.player;

import android.graphics.drawable.Drawable;

/**
 * Represents a common menu item.
 */
public class DrawerItem  {
    /**
     * Title and icon are fixed at construction. A null icon leaves the row showing its text only.
     */
    private String title;
    private Drawable icon;

    public DrawerItem(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * get the title of a drawer item
     */
    public String getTitle() {
        return title;
    }


    /**
     * get the icon of a drawer item.
     *
     * @return the icon of a drawer item
     */
    public Drawable getIcon() {
        return icon;
    }


}
