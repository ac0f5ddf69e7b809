/*
 * Base fragment activity whose onCreate applies the player options held in its static fields. It
 * locks the screen to portrait when portraitModeOff is true and keeps the screen on when
 * sleepModeOff is true. It also resizes the window for the soft keyboard and hides the action bar.
 */
package com.selmeBex.xxxHDplayer.player;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.selmeBex.xxxHDplayer.R;

public class PlayerActivity extends FragmentActivity {
    /**
     * These are filled from shared preferences by UIApplication.loadSettings; volatile makes a
     * write on one thread visible to reads on others.
     */
    public static volatile boolean portraitModeOff;
    public static volatile boolean sleepModeOff;
    public static volatile boolean switchToNextVideo;
    public static volatile int rememberedPosition;
    public static volatile int layoutMode;
    public static volatile boolean mainVideoViewer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(portraitModeOff) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if(sleepModeOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        ActionBar bar = getActionBar();
        if(bar!=null) {
            bar.hide();
        }
    }



    /**
     * Replaces whatever is in R.id.container; a null fragment is ignored.
     */
    protected void showFragment(Fragment fragment) {
        if(fragment!=null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
