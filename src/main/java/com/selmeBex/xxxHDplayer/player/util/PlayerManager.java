/*
 * Hands a row's file path to the shared ImageLoader as a file URI, and the loader fills the given
 * ImageView; the constructor keeps nothing from its context.
 */
package com.selmeBex.xxxHDplayer.player.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads the thumbnails of the rows through the ImageLoader that UIApplication configures. The
 * loader makes a video's thumbnail from its file URI.
 */
public class PlayerManager {

    public PlayerManager(Context context) {
    }

    public void displayThumbnail(String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }
}
