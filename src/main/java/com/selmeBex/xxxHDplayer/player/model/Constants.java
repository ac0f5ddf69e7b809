package com.selmeBex.xxxHDplayer.player.model;

/**
 * Keys shared by the screens and the settings.
 */
public class Constants {
    /** Preference key of the playback position, in milliseconds, stored when the player pauses. */
    public static final String REMEMBERED_POSITION_KEY = "remembered_position";
}
