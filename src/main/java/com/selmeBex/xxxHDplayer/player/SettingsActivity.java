/*
 * Shows the preference screen from R.xml.preferences. loadSettings runs on every pause, whether or
 * not a value changed.
 */
package com.selmeBex.xxxHDplayer.player;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.selmeBex.xxxHDplayer.R;

/**
 * Edits the settings that UIApplication.loadSettings reads, and has it read them again on leaving,
 * so that screens created afterwards follow them.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UIApplication.getInstance().loadSettings();
    }
}
