/*
 * Process-wide setup. On start it configures the shared image loader, then copies user preferences
 * into PlayerActivity's static fields, creates the PlayerManager used for thumbnails and publishes
 * itself through getInstance, and finally starts OneSignal push handling. It also keeps an
 * in-memory map from track id to track type, which callers use as a set of selected tracks.
 * getInstance and getThumbnailLoader return null until loadSettings has run in onCreate, so
 * adapters that call them must be created after that.
 */
package com.selmeBex.xxxHDplayer.player;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.selmeBex.xxxHDplayer.player.model.Constants;
import com.selmeBex.xxxHDplayer.player.model.Track;
import com.selmeBex.xxxHDplayer.player.util.MediaUtils;
import com.selmeBex.xxxHDplayer.player.util.PlayerManager;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class UIApplication extends Application {
    private PlayerManager thumbnailLoader;
    // track id -> track type
    private ConcurrentHashMap<String, String> selectedTracks = new ConcurrentHashMap<String, String>();
    private static UIApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded during startup.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        loadSettings();

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationReceiver())
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    public static void initImageLoader(Context context) {
        // One worker thread processing in FIFO order, a 5 MB memory cache, and a 50 MB disk cache
        // of at most 500 files with MD5-hashed names; denying multiple sizes keeps only one
        // decoded size of each image in memory.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3).threadPoolSize(1).memoryCacheSize(5 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheFileCount(500).tasksProcessingOrder(QueueProcessingType.FIFO).build());
    }


    public PlayerManager getThumbnailLoader() {
        return thumbnailLoader;
    }


    void loadSettings() {
        UIApplication.instance = this;
        thumbnailLoader = new PlayerManager(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        PlayerActivity.mainVideoViewer = sp.getBoolean("main_video_viewer", true);
        PlayerActivity.switchToNextVideo = sp.getBoolean("switch_to_next_video", true);
        PlayerActivity.portraitModeOff = sp.getBoolean("portrait_mode_off", false);
        PlayerActivity.sleepModeOff = sp.getBoolean("sleep_mode_off", false);
        PlayerActivity.rememberedPosition =  MediaUtils.getIntPreference(this, Constants.REMEMBERED_POSITION_KEY, 0);
        // The layout preference is stored as a string, and a nonzero value switches the cursor
        // adapters to grid rows; a value that is not an integer throws NumberFormatException here
        // and aborts startup.
        PlayerActivity.layoutMode = Integer.valueOf(sp.getString("layout", "0"));
    }

    public static UIApplication getInstance() {
        return instance;
    }

    public void addTrack(Track track) {
        // putIfAbsent keeps the type first stored for an id. ConcurrentHashMap rejects null keys
        // and values, so a track with a null id or type throws NullPointerException.
        selectedTracks.putIfAbsent(track.getId(), track.getType());
    }


    public void removeTrack(Track track) {
        selectedTracks.remove(track.getId());
    }

    public void removeTrackById(String id) {
        // Concatenation turns a null id into the string "null" instead of letting the map throw.
        selectedTracks.remove(""+id);
    }

    public boolean containsTrack(Track track) {
        return selectedTracks.containsKey(track.getId());
    }

    public void clearTracks() {
        selectedTracks.clear();
    }

    public void addTrackEntry(String id, String type) {
        selectedTracks.putIfAbsent(id, type);
    }

    private class NotificationReceiver implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // Only logs the optional customkey field, which defaults to "val" when absent, and the
            // id of a pressed action button; nothing else reacts to the open.
            JSONObject data = result.notification.payload.additionalData;
            String customKey;
            OSNotificationAction.ActionType buttonPressed = result.action.type;

            if (data != null) {
                customKey = data.optString("customkey", "val");
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

            if (buttonPressed == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
        }

    }

}
