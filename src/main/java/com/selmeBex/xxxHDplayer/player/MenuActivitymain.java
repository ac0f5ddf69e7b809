/*
 * Shows a menu anchored to the bottom of the screen for one video track passed in the launching
 * intent, and carries out the chosen action. initViews reads the track and flags from the intent,
 * decides which favorite entries are visible, and sends every click to onClick. onClick then
 * starts another activity, opens a confirm or edit dialog, or shows a file report. Dialog buttons
 * hand the work to the inner listener classes, which call PlayerDatabase and then finish the
 * activity: remove and rename on background threads, delete on the UI thread. The move flow comes
 * back through onActivityResult with request code 20, which sends a favorites broadcast before
 * closing.
 */
package com.selmeBex.xxxHDplayer.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.app.AppSetup;
import com.selmeBex.xxxHDplayer.player.model.Track;
import com.selmeBex.xxxHDplayer.player.db.PlayerDatabase;
import com.selmeBex.xxxHDplayer.player.util.MediaUtils;
import com.selmeBex.xxxHDplayer.player.util.PlayerManager;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every field below is assigned in initViews, so onCreate must run it before any click handler
 * reads them.
 */
public class MenuActivitymain extends Activity implements View.OnClickListener {

    /**
     * Parsed from the EXTRA_TRACK extra and read by every menu action.
     */
    private Track track;
    /**
     * Playlist used by remove and rename; getStringExtra leaves it null when the caller did not
     * supply EXTRA_PLAYLIST_NAME.
     */
    private String playlistName;
    private PlayerManager thumbnailLoader;
    private TextView addToFavoriteView;
    private TextView categoryView;
    private TextView deleteView;
    private TextView editFavoriteView;
    private TextView removeFromFavoriteView;
    private TextView infoView;
    private TextView openVideoView;
    private TextView shareView;
    private TextView moveFavoriteView;
    /**
     * Localized prefix of the remove prompt; confirmRemoveFavorite appends the track name and "
     * ?".
     */
    private String favoriteBodyText;
    /**
     * Filled from getBooleanExtra with default false, so these boxed flags are never null after
     * initViews and can be unboxed in the if tests.
     */
    private Boolean isFavorite;
    private Boolean fromPlayer;
    private Boolean fromLastView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setGravity(Gravity.BOTTOM);

            setContentView(R.layout.activity_menu_main);

            // AppSetup.init is called before initViews, so its setup is in place before the views
            // and listeners are wired.
            AppSetup.init(getApplicationContext());

            initViews();
    }

    private void initViews() {
        thumbnailLoader = UIApplication.getInstance().getThumbnailLoader();
        Intent intent = getIntent();
        favoriteBodyText = getString(R.string.dialog_delete_from_favorite_body);
        // The track is required: the code below calls its getters and passes it to containsTrack
        // with no null check.
        track = intent.getParcelableExtra("EXTRA_TRACK");
        isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        fromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        fromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

        addToFavoriteView = (TextView)findViewById(R.id.menuAddToFavorite);
        removeFromFavoriteView = (TextView)findViewById(R.id.menuRemoveToFavorite);
        editFavoriteView = (TextView)findViewById(R.id.menuEditFavorite);
        openVideoView = (TextView)findViewById(R.id.menuOpenVideo);
        shareView = (TextView)findViewById(R.id.menuShareLink);
        categoryView = (TextView)findViewById(R.id.menuCategory);
        deleteView = (TextView)findViewById(R.id.menuDelete);
        infoView= (TextView)findViewById(R.id.menuInfo);
        moveFavoriteView = (TextView) findViewById(R.id.moveFavorite);

        shareView.setText(R.string.share);

        // Add is offered only when the caller did not mark the track as favorite and the
        // application object does not contain it; otherwise move and remove are shown. Edit is
        // visible in both branches. Example: isFavorite false but containsTrack true takes the
        // else branch.
        if (!isFavorite && !UIApplication.getInstance().containsTrack(track)) {
            moveFavoriteView.setVisibility(View.GONE);
            addToFavoriteView.setVisibility(View.VISIBLE);
            removeFromFavoriteView.setVisibility(View.GONE);
            editFavoriteView.setVisibility(View.VISIBLE);
        } else {
            moveFavoriteView.setVisibility(View.VISIBLE);
            addToFavoriteView.setVisibility(View.GONE);
            removeFromFavoriteView.setVisibility(View.VISIBLE);
            editFavoriteView.setVisibility(View.VISIBLE);
            // The move entry gets its listener only here, because the first branch hides it.
            moveFavoriteView.setOnClickListener(this);
        }

        categoryView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        addToFavoriteView.setOnClickListener(this);
        removeFromFavoriteView.setOnClickListener(this);
        editFavoriteView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        openVideoView.setOnClickListener(this);

        // TextUtils.isEmpty treats both null and "" as empty, so a track without a parent folder
        // hides the category entry.
        String folder = track.getParentFolder();
        if (TextUtils.isEmpty(folder)) {
            categoryView.setVisibility(View.GONE);
        } else {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(folder);
        }
        // When EXTRA_IS_FROM_PLAYER is true the open entry is hidden; it keeps its listener but
        // cannot be tapped while GONE.
        if (fromPlayer) {
            openVideoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Track categoryTrack;

        // Cases that launch another screen finish at once, while dialog cases and the move case
        // leave the menu open until a listener or onActivityResult finishes it.
        switch (v.getId()) {
            case R.id.moveFavorite:
                // Request code 20 must match the check in onActivityResult, which only then sends
                // the refresh broadcast and closes the menu.
                startActivityForResult(new Intent(this, MoveToOtherPlaylistActivity.class)
                        .putExtra("EXTRA_TRACK", track), 20);
                break;
            case R.id.menuShareLink:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + track.getPath()));
                // The chooser starts only when MediaUtils.canHandleIntent reports a receiver,
                // otherwise a toast appears; the menu finishes in both cases.
                if (MediaUtils.canHandleIntent(this, intent)) {
                    this.startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
                } else {
                    Toast.makeText(this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
            case R.id.menuEditFavorite:
                showRenameDialog(track);
                break;
            case R.id.menuAddToFavorite:
                // Starts the playlist picker with NEW_TASK and CLEAR_TOP flags, and the menu
                // closes without waiting for a result.
                startActivity(new Intent(this, MoveToPlaylistActivity.class)
                        .putExtra("EXTRA_TRACK", track)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case R.id.menuRemoveToFavorite:
                confirmRemoveFavorite(track);
                break;
            case R.id.menuCategory:
                // Builds a synthetic track whose folder and title are the name of the folder that
                // holds the file, so CategoryActivity can open that folder.
                categoryTrack = new Track();
                categoryTrack.setFolder(track.getParentFolder());
                categoryTrack.setTitle(track.getParentFolder());
                categoryTrack.setType("media");
                startActivity(new Intent(this, CategoryActivity.class)
                        .putExtra("EXTRA_TRACK", categoryTrack));
                finish();
                break;
            case R.id.menuInfo:
                // The track name becomes the dialog title and the path is the file that is
                // inspected.
                showFileInfo(track.getName(), track.getPath());
                break;
            case R.id.menuDelete:
                // The folder is passed along so the delete listener can give it to
                // PlayerDatabase.deleteMediaFile with the path.
                confirmDeleteFile(track.getName(), track.getPath(), track.getFolder());
                break;
            case R.id.menuOpenVideo:
                // fromLastView is forwarded unchanged to MediaUtils.openVideo.
                MediaUtils.openVideo(this, track, fromLastView);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed move keeps the menu open; only RESULT_OK on request 20 sends
        // ACTION_UPDATE_MAIN_FAVORITE and closes it.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            finish();
        }
    }

    /**
     * The OK listener performs the removal and finishes, while cancel only dismisses and the menu
     * stays.
     */
    private void confirmRemoveFavorite(Track track) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.dialog_delete_from_favorite_title);
        // Example message: the body prefix, then "clip.mp4", then " ?".
        dialog.setMessage(favoriteBodyText + track.getName() + " ?");
        dialog.setPositiveButton(R.string.ok, new RemoveFavoriteClickListener(track));
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Prefills the current title with the cursor at its end; RenameClickListener reads the
     * EditText only when OK is pressed, so it sees the edited text.
     */
    private void showRenameDialog(Track track) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_video, null);
        final EditText titleInput = (EditText)view.findViewById(R.id.titleEdit);
        // A null title makes title.length() throw; the empty catch swallows it and the dialog
        // still opens, with no text selection set.
        try {
            String title = track.getTitle();
            titleInput.setText(title);
            titleInput.setSelection(title.length());
        } catch (Exception e) {}

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.rename);
        dialog.setPositiveButton(R.string.ok, new RenameClickListener(titleInput, track));
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * The title text gets a trailing space and is reused as the message prefix, followed by the
     * name, " ?", a newline and the full path.
     */
    protected void confirmDeleteFile(String name, String path, String folder) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        String title = getString(R.string.dialog_delete_from_media_title) + " ";
        dialog.setTitle(title);
        dialog.setMessage(title + name + " ?\n" + path);
        dialog.setPositiveButton(R.string.ok, new DeleteFileClickListener(this, folder, path));
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Builds an HTML report and shows it in a dialog, and does nothing for a null or empty path. A
     * full report with metadata is shown on success and a plain file report on failure.
     */
    protected void showFileInfo(String title, String path) {
        if (!TextUtils.isEmpty(path)) {
            StringBuilder info = new StringBuilder();
            File file = new File(path);
            String absolutePath = file.getAbsolutePath();
            MediaMetadataRetriever retriever = null;
            // If constructing the retriever throws, control jumps to the outer catch, which shows
            // the plain file details.
            try {
                retriever = new MediaMetadataRetriever();
                // Any Exception in this block goes to the fallback report. Any other Throwable is
                // only logged, and no dialog appears.
                try {
                    FileInputStream inputStream = new FileInputStream(file);
                    try {
                        // The retriever reads from the stream's descriptor; the finally closes the
                        // stream right after setDataSource, before any extractMetadata call.
                        retriever.setDataSource(inputStream.getFD());
                    } finally {
                        inputStream.close();
                    }
                    // The width and height lines are added only when the retriever returns a
                    // non-empty value.
                    String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    if (!TextUtils.isEmpty(value)) {
                        info.append(MediaUtils.getResourceText(this, R.string.video_width));
                        info.append(": ");
                        info.append(value);
                        info.append("<br>");
                    }
                    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    if (!TextUtils.isEmpty(value)) {
                        info.append(MediaUtils.getResourceText(this, R.string.video_height));
                        info.append(": ");
                        info.append(value);
                        info.append("<br>");
                    }
                    // Unlike width and height, the duration is used without an empty check: a null
                    // or non-numeric value makes Integer.valueOf throw, which sends control to the
                    // fallback report. Example: "93500" ms / 1000 gives 93 seconds, since integer
                    // division drops the 500.
                    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    info.append(MediaUtils.getResourceText(this, R.string.duration));
                    info.append(": ");
                    info.append(MediaUtils.formatDuration(Integer.valueOf(value) / 1000));
                    info.append("<br>");
                    info.append(MediaUtils.getResourceText(this, R.string.size));
                    info.append(": ");
                    info.append(MediaUtils.formatSize(file.length()));
                    info.append("<br>");
                    info.append(MediaUtils.getResourceText(this, R.string.can_read));
                    info.append(": ");
                    // The read, write and execute lines show this app's own access as java.io.File
                    // reports it.
                    info.append(file.canRead()?getString(R.string.yes):getString(R.string.no));
                    info.append("<br>");
                    info.append(MediaUtils.getResourceText(this, R.string.can_write));
                    info.append(": ");
                    info.append(file.canWrite()?getString(R.string.yes):getString(R.string.no));
                    info.append("<br>");
                    value = file.canExecute()?getString(R.string.yes):getString(R.string.no);
                    info.append(MediaUtils.getResourceText(this, R.string.can_execute));
                    info.append(": ");
                    info.append(value);
                    info.append("<br>");
                    info.append(MediaUtils.getResourceText(this, R.string.modified));
                    info.append(": ");
                    // The pattern gives the day, the month abbreviated in the default locale, a
                    // four-digit year and 24-hour time in parentheses. File.lastModified returns 0
                    // when the time is unknown, which formats as the epoch.
                    info.append(new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault()).format(new Date(file.lastModified())));
                    info.append("<br>");
                    if (!TextUtils.isEmpty(absolutePath)) {
                        info.append(MediaUtils.getResourceText(this, R.string.fullPath));
                        info.append(": ");
                        info.append(absolutePath);
                        info.append("<br>");
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    // "" + title turns a null title into the text "null" instead of passing null
                    // to setTitle.
                    dialog.setTitle("" + title);
                    // Entries are joined with <br> so that Html.fromHtml renders each on its own
                    // line.
                    dialog.setMessage(Html.fromHtml(info.toString()));
                    // Closing this report only dismisses it and the menu stays open; the fallback
                    // reports also finish the activity.
                    dialog.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                } catch (Exception e) {
                    // Metadata could not be read: show only the plain file details
                    e.printStackTrace();
                    // Clears lines appended before the failure, so no metadata line appears in the
                    // fallback report.
                    info.setLength(0);
                    // Size gets its own try so that a failure in formatSize still leaves the rest
                    // of the report.
                    try {
                        info.append(MediaUtils.getResourceText(this, R.string.size));
                        info.append(": ");
                        info.append(MediaUtils.formatSize(file.length()));
                        info.append("<br>");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    info.append(MediaUtils.getResourceText(this, R.string.can_read));
                    info.append(": ");
                    info.append(file.canRead()?getString(R.string.yes):getString(R.string.no));
                    info.append("<br>");
                    info.append(MediaUtils.getResourceText(this, R.string.can_write));
                    info.append(": ");
                    info.append(file.canWrite()?getString(R.string.yes):getString(R.string.no));
                    info.append("<br>");
                    String executable = file.canExecute()?getString(R.string.yes):getString(R.string.no);
                    info.append(MediaUtils.getResourceText(this, R.string.can_execute));
                    info.append(": ");
                    info.append(executable);
                    info.append("<br>");
                    info.append(MediaUtils.getResourceText(this, R.string.modified));
                    info.append(": ");
                    info.append(new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault()).format(new Date(file.lastModified())));
                    info.append("<br>");
                    if (!TextUtils.isEmpty(absolutePath)) {
                        info.append(MediaUtils.getResourceText(this, R.string.fullPath));
                        info.append(": ");
                        info.append(absolutePath);
                        info.append("<br>");
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("" + title);
                    dialog.setMessage(Html.fromHtml(info.toString()));
                    dialog.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Closing the fallback report also finishes the menu.
                            finish();
                        }
                    });
                    dialog.create().show();
                    // Releases and returns here, so the release code after this try is reached
                    // only on the success path.
                    if (retriever != null) {
                        try {
                            retriever.release();
                            Log.i("mRetriever", "mRetriever release()");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return;
                    }
                    Log.i("mRetriever", "mRetriever is null");
                    return;
                } catch (Throwable th) {
                    // Reached only for throwables that are not Exceptions, such as Errors, raised
                    // in the inner try; it releases and logs but shows no dialog.
                    if (retriever == null) {
                        Log.i("mRetriever", "mRetriever is null");
                    } else {
                        retriever.release();
                        Log.i("mRetriever", "mRetriever release()");
                    }
                    th.printStackTrace();
                    return;
                }
                // Success path: the report dialog is already showing when the retriever is
                // released here.
                if (retriever != null) {
                    try {
                        retriever.release();
                        Log.i("mRetriever", "mRetriever release()");
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                Log.i("mRetriever", "mRetriever is null");
            } catch (Exception e) {
                e.printStackTrace();
                info.append(MediaUtils.getResourceText(this, R.string.size));
                info.append(": ");
                info.append(MediaUtils.formatSize(file.length()));
                info.append("<br>");
                info.append(MediaUtils.getResourceText(this, R.string.can_read));
                info.append(": ");
                info.append(file.canRead()?getString(R.string.yes):getString(R.string.no));
                info.append("<br>");
                info.append(MediaUtils.getResourceText(this, R.string.can_write));
                info.append(": ");
                info.append(file.canWrite()?getString(R.string.yes):getString(R.string.no));
                info.append("<br>");
                String executable = file.canExecute()?getString(R.string.yes):getString(R.string.no);
                info.append(MediaUtils.getResourceText(this, R.string.can_execute));
                info.append(": ");
                info.append(executable);
                info.append("<br>");
                info.append(MediaUtils.getResourceText(this, R.string.modified));
                info.append(": ");
                info.append(new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault()).format(new Date(file.lastModified())));
                info.append("<br>");
                if (!TextUtils.isEmpty(absolutePath)) {
                    info.append(MediaUtils.getResourceText(this, R.string.fullPath));
                    info.append(": ");
                    info.append(absolutePath);
                    info.append("<br>");
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("" + title);
                dialog.setMessage(Html.fromHtml(info.toString()));
                dialog.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.create().show();
                // A null retriever here means its constructor threw.
                if (retriever == null) {
                    Log.i("mRetriever", "mRetriever is null");
                } else {
                    try {
                        retriever.release();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    Log.i("mRetriever", "mRetriever release()");
                }
            }
        }
    }

    /**
     * Removes the track from the playlist named in the intent extra, not from the track's own
     * folder field.
     */
    class RemoveFavoriteClickListener implements DialogInterface.OnClickListener {
        /**
         * The track captured when the dialog was built; playlistName is read from the activity
         * when the thread runs.
         */
        final Track track;

        RemoveFavoriteClickListener(Track track) {
            this.track = track;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Removal runs on a new thread, and finish() runs at once without waiting, so the menu
            // closes before the database work is done.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PlayerDatabase.removeFromPlaylist(getApplicationContext(), track, playlistName);
                }
            }).start();
            finish();
        }
    }

    /**
     * Called when OK is pressed. An empty or whitespace-only title shows a toast and starts no
     * rename. The standard AlertDialog button still closes the dialog, so the menu stays open with
     * no dialog.
     */
    class RenameClickListener implements DialogInterface.OnClickListener {
        final EditText titleInput;
        final Track track;

        RenameClickListener(EditText titleInput, Track track) {
            this.titleInput = titleInput;
            this.track = track;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // trim() means a title such as "  " counts as empty.
            String newTitle = titleInput.getText().toString().trim();
            if (TextUtils.isEmpty(newTitle)) {
                Toast.makeText(MenuActivitymain.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                return;
            }
            // finish runs immediately, and the rename completes later in the background.
            new Thread(new RenameRunnable(newTitle)).start();
            finish();
        }

        /**
         * Its run starts a second thread that calls PlayerDatabase.renameTrack, so the rename runs
         * two thread starts away from the click.
         */
        class RenameRunnable implements Runnable {
            final String newTitle;

            RenameRunnable(String newTitle) {
                this.newTitle = newTitle;
            }

            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Renames the track within the playlist named by playlistName, using the
                        // trimmed new title.
                        PlayerDatabase.renameTrack(getApplicationContext(), track, playlistName, newTitle);
                    }
                }).start();
            }
        }
    }

    /**
     * Deletion runs on the UI thread. A true result finishes the menu, while false or any
     * exception shows the same toast and keeps the menu open.
     */
    class DeleteFileClickListener implements DialogInterface.OnClickListener {
        /**
         * The activity is passed in as this from confirmDeleteFile and serves as the context for
         * PlayerDatabase and the toasts.
         */
        final Activity activity;
        final String folder;
        final String filePath;

        DeleteFileClickListener(Activity activity, String folder, String filePath) {
            this.activity = activity;
            this.folder = folder;
            this.filePath = filePath;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                if (PlayerDatabase.deleteMediaFile(activity, folder, filePath)) {
                    finish();
                } else {
                    Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
