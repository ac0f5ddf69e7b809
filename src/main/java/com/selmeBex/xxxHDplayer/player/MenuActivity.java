/*
 * Shows an options menu for one video Track passed in the launching intent, wiring seven clickable
 * rows to actions: add to or remove from a playlist, move to another playlist, open the parent
 * folder, show file details, share, rename and delete. setupViews copies the intent extras into
 * fields once, and every click handler and dialog listener later reads those fields, so track and
 * playlistName must be set before any click is handled. Most actions open an AlertDialog whose
 * positive button is a small inner listener class. Favorite removal and rename run their database
 * calls on new threads while the activity finishes at once, whereas file deletion runs on the
 * calling thread and finishes only on success. The transfer row comes back here through
 * onActivityResult with request code 20.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selmeBex.xxxHDplayer.R;
import com.selmeBex.xxxHDplayer.player.model.Track;
import com.selmeBex.xxxHDplayer.player.db.PlayerDatabase;
import com.selmeBex.xxxHDplayer.player.util.MediaUtils;
import com.selmeBex.xxxHDplayer.player.util.PlayerManager;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MenuActivity extends Activity {
    LinearLayout favoriteLayout;
    LinearLayout categoryLayout;
    LinearLayout transferLayout;
    LinearLayout renameLayout;
    LinearLayout infoLayout;
    LinearLayout deleteLayout;
    LinearLayout shareLayout;
    ImageView favoriteIcon;
    /**
     * Boxed flags copied from intent extras; getBooleanExtra defaults them to false, so they are
     * not null once setupViews has run, and the conditions below unbox them.
     */
    private Boolean isFavorite;
    private Boolean fromPlayer;
    private Boolean fromLastView;
    /**
     * Name of the playlist the menu was opened from; it is null when the extra is absent and is
     * passed unchanged to the database removal and rename calls.
     */
    private String playlistName;
    /**
     * Localized prompt prefix read once; showDeleteFavoriteDialog appends the track name and " ?"
     * to it.
     */
    private String favoriteMessage;
    private Track track;
    private PlayerManager thumbnailLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // All reading of extras and view wiring happens here, once per creation; a recreated
        // activity reads the same intent extras again.
        setupViews();
    }

    private void setupViews() {
        thumbnailLoader = UIApplication.getInstance().getThumbnailLoader();

        Intent intent = getIntent();
        favoriteMessage = getString(R.string.dialog_delete_from_favorite_body);
        // The track extra must be present, because setupViews and every click handler dereference
        // track without a null check.
        track = intent.getParcelableExtra("EXTRA_TRACK");
        isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        fromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        fromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

        favoriteLayout = findViewById(R.id.linfav);
        transferLayout = findViewById(R.id.lintransfer);
        categoryLayout = findViewById(R.id.lingall);
        infoLayout = findViewById(R.id.lininfo);
        shareLayout = findViewById(R.id.linshare);
        renameLayout = findViewById(R.id.linrename);
        deleteLayout = findViewById(R.id.lindelete);

        favoriteIcon = findViewById(R.id.imgfav);

        track.getPath();
        // The highlighted icon shows when either the caller flagged the track as a favorite or the
        // application singleton reports it already contains the track; the plain icon shows only
        // when both are false.
        if (!isFavorite && !UIApplication.getInstance()
                .containsTrack(track)) {
            favoriteIcon.setImageResource(R.drawable.menu_favorite);
        } else {
            favoriteIcon.setImageResource(R.drawable.menu_favorite_hover);
        }
        favoriteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Same test as for the icon, evaluated again at click time: a track not yet held
                // opens MoveToPlaylistActivity, otherwise the user is asked to confirm removal.
                if (!isFavorite && !UIApplication.getInstance()
                        .containsTrack(track)) {
                    Intent intent = new Intent(MenuActivity.this,
                            MoveToPlaylistActivity.class);
                    // CLEAR_TOP brings an existing MoveToPlaylistActivity instance forward and
                    // drops the activities above it instead of stacking a new copy; this menu then
                    // finishes so it is not left behind in the back stack.
                    intent.putExtra("EXTRA_TRACK", track)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    showDeleteFavoriteDialog(track);
                }
            }
        });

        transferLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this,
                        MoveToOtherPlaylistActivity.class);
                intent.putExtra("EXTRA_TRACK", track);
                // Request code 20 is the value onActivityResult checks, so the two must be changed
                // together.
                startActivityForResult(intent, 20);
            }
        });
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new Track that represents the folder itself, with both folder and title
                // set to the current track's parent folder and type "media", so CategoryActivity
                // receives it in the same EXTRA_TRACK slot a real track would use.
                Track folderTrack = new Track();
                folderTrack.setFolder(track.getParentFolder());
                folderTrack.setTitle(track.getParentFolder());
                folderTrack.setType("media");
                Intent categoryIntent = new Intent(MenuActivity.this, CategoryActivity.class);
                categoryIntent.putExtra("EXTRA_TRACK", folderTrack);
                startActivity(categoryIntent);
                finish();
            }
        });
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileInfoDialog(track.getName(), track.getPath());
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareFileIntent = new Intent(Intent.ACTION_SEND);
                shareFileIntent.setType("video/*");
                shareFileIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("file:///" + track.getPath()));
                if (MediaUtils.canHandleIntent(MenuActivity.this, shareFileIntent)) {
                    startActivity(Intent.createChooser(shareFileIntent,
                            getResources().getString(R.string.share)));
                } else {
                    Toast.makeText(MenuActivity.this, R.string.cannot_share, Toast.LENGTH_SHORT)
                            .show();
                }
                finish();
            }
        });
        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(track);
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the track's name, path and folder are passed on: the dialog shows the name
                // and path and hands the folder and path to the delete listener.
                showDeleteFromMediaDialog(track.getName(), track.getPath(),
                        track.getFolder());

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the transfer request is handled, and only with RESULT_OK; a cancelled transfer
        // leaves the menu open. On success a broadcast with action ACTION_UPDATE_MAIN_FAVORITE is
        // sent so listening screens can refresh, and then the menu closes.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent("ACTION_UPDATE_MAIN_FAVORITE");
                sendBroadcast(intent);
                finish();
            }
        }
    }

    private void showDeleteFavoriteDialog(final Track track) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_delete_from_favorite_title);
        // For a track named clip.mp4 the message reads as the localized prefix followed directly
        // by "clip.mp4 ?".
        builder.setMessage(favoriteMessage + track.getName() + " ?");

        builder.setPositiveButton(R.string.ok,
                new DeleteFavoriteListener(track));

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Positive-button handler for the favorite-removal dialog; it keeps its own reference to the
     * track it was built with.
     */
    class DeleteFavoriteListener implements DialogInterface.OnClickListener {
        final Track track;

        DeleteFavoriteListener(Track track) {
            this.track = track;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The removal runs on a new thread so the database work stays off the UI thread, and
            // finish is called right away without waiting for it; the thread uses the application
            // context rather than the finishing activity.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PlayerDatabase.removeFromPlaylist(getApplicationContext(), track,
                            playlistName);
                }
            }).start();
            finish();
        }

    }

    private void showRenameDialog(final Track track) {

        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_edit_video, null);
        EditText nameField = view.findViewById(R.id.titleEdit);
        // Reads the current title and places the cursor after its last character; any exception
        // here, such as from a null title, is swallowed and the field simply starts empty.
        try {
            String oldTitle = track.getTitle();
            nameField.setText(oldTitle);
            nameField.setSelection(oldTitle.length());
        } catch (Exception e) {
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.rename);
        // The listener holds the EditText itself rather than its text, so it reads what the user
        // typed at the moment OK is pressed.
        builder.setPositiveButton(R.string.ok,
                new RenameListener(nameField, track));
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        builder.setView(view);
        builder.show();
    }

    class RenameListener implements DialogInterface.OnClickListener {
        final EditText nameField;
        final Track track;

        RenameListener(EditText nameField, Track track) {
            this.nameField = nameField;
            this.track = track;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // The input is trimmed first, so a name made only of spaces counts as empty: the toast
            // shows, no rename starts and the menu stays open.
            String newTitle = nameField.getText().toString().trim();
            if (TextUtils.isEmpty(newTitle)) {
                Toast.makeText(MenuActivity.this, R.string.empty_field,
                        Toast.LENGTH_SHORT).show();
            } else {
                // RenameTask's run starts a further thread that calls PlayerDatabase.renameTrack,
                // so the rename completes in the background after this activity has already been
                // finished.
                new Thread(new RenameTask(newTitle)).start();
                finish();
            }
        }

        class RenameTask implements Runnable {
            final String newName;

            RenameTask(String newName) {
                this.newName = newName;
            }

            @Override
            public void run() {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PlayerDatabase.renameTrack(getApplicationContext(), track,
                                playlistName, newName);
                    }
                }).start();
            }
        }
    }

    /**
     * Confirmation for deleting the media file itself; the title is the localized prefix with a
     * trailing space, and the message repeats it followed by the name, " ?", a newline and the
     * full path.
     */
    protected void showDeleteFromMediaDialog(final String name, final String path,
                                             final String trackFolder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
        final String prefix = getString(R.string.dialog_delete_from_media_title)
                + " ";
        builder.setTitle(prefix);
        builder.setMessage(prefix + name + " ?\n" + path);

        builder.setPositiveButton(R.string.ok,
                new DeleteFromMediaListener(this, trackFolder, path));

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

    /**
     * Positive-button handler that performs the deletion directly on the thread that delivers the
     * dialog click.
     */
    class DeleteFromMediaListener implements DialogInterface.OnClickListener {
        final Activity activity;
        final String folder;
        final String path;

        DeleteFromMediaListener(Activity activity, String folder, String path) {
            this.activity = activity;
            this.folder = folder;
            this.path = path;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                // The menu closes only when deleteMediaFile returns true; a false return and any
                // thrown exception both end in the same cannot-delete toast, with the menu left
                // open.
                boolean isDeleted = PlayerDatabase.deleteMediaFile(activity, folder, path);
                if (isDeleted) {
                    finish();
                } else {
                    Toast.makeText(activity, R.string.cannot_delete_file,
                            Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    protected void showFileInfoDialog(final String title, final String filePath) {

        // With a null or empty path no dialog is shown at all and the menu stays as it is.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        StringBuilder data = new StringBuilder();
        // Declared outside the try so the finally block can release it; it stays null only if its
        // construction throws.
        MediaMetadataRetriever retriever = null;

        File file = new File(filePath);
        String fullPath = file.getAbsolutePath();


        try {
            retriever = new MediaMetadataRetriever();

            // The retriever is given the descriptor of an open stream, and the stream is closed in
            // a finally right after setDataSource, whether that call succeeded or threw.
            FileInputStream inputStream = new FileInputStream(file);
            try {
                retriever.setDataSource(inputStream.getFD());
            } finally {
                inputStream.close();
            }

            // Width and height rows are added only when the retriever returned a non-empty value;
            // otherwise the row is skipped rather than shown blank.
            String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (!TextUtils.isEmpty(videoWidth)) {
                data.append(MediaUtils.getResourceText(this, R.string.video_width));
                data.append(": ");
                data.append(videoWidth);
                data.append("<br>");
            }

            String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(videoHeight)) {
                data.append(MediaUtils.getResourceText(this, R.string.video_height));
                data.append(": ");
                data.append(videoHeight);
                data.append("<br>");
            }

            // Duration metadata is in milliseconds, and integer division truncates it to whole
            // seconds, so 125900 becomes 125 before formatDuration. A missing duration makes
            // Integer.valueOf throw NumberFormatException, which sends control to the fallback
            // branch below.
            int duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                    / 1000;
            data.append(MediaUtils.getResourceText(this, R.string.duration));
            data.append(": ");
            data.append(MediaUtils.formatDuration(duration));

            data.append("<br>");
            data.append(MediaUtils.getResourceText(this, R.string.size));
            data.append(": ");
            data.append(MediaUtils.formatSize(file.length()));

            data.append("<br>");

            data.append(MediaUtils.getResourceText(this, R.string.can_read));
            data.append(": ");
            data.append(file.canRead() ? getString(R.string.yes)
                    : getString(R.string.no));

            data.append("<br>");

            data.append(MediaUtils.getResourceText(this, R.string.can_write));
            data.append(": ");
            data.append(file.canWrite() ? getString(R.string.yes)
                    : getString(R.string.no));

            data.append("<br>");

            final String valueCanExecute = file.canExecute() ? getString(R.string.yes)
                    : getString(R.string.no);

            data.append(MediaUtils.getResourceText(this, R.string.can_execute));
            data.append(": ");
            data.append(valueCanExecute);

            data.append("<br>");

            data.append(MediaUtils.getResourceText(this, R.string.modified));
            data.append(": ");
            // The pattern gives an unpadded day, abbreviated month name, four-digit year and a
            // 24-hour time in parentheses, formatted in the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy (HH:mm)",
                    Locale.getDefault());
            data.append(sdf.format(new Date(file.lastModified())));

            data.append("<br>");

            if (!TextUtils.isEmpty(fullPath)) {
                data.append(MediaUtils.getResourceText(this, R.string.fullPath));
                data.append(": ");
                data.append(fullPath);
                data.append("<br>");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Concatenating with an empty string turns a null title into the text "null" instead
            // of passing null to setTitle.
            builder.setTitle(title + "");
            // Rows are separated by br tags, which Html.fromHtml renders as line breaks in the
            // dialog message.
            builder.setMessage(Html.fromHtml(data.toString()));
            builder.setNegativeButton(R.string.close,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Closing this dialog also finishes the menu, unlike the fallback
                            // dialog's close button.
                            finish();
                        }
                    });
            builder.create().show();

        } catch (Exception ex) {
            // Metadata could not be read: show only the basic file details
            ex.printStackTrace();

            // data is not cleared, so any width and height rows appended before the failure remain
            // above these basic rows; duration is never shown on this path.
            data.append(MediaUtils.getResourceText(this, R.string.size));
            data.append(": ");
            data.append(MediaUtils.formatSize(file.length()));

            data.append("<br>");

            boolean canRead = file.canRead();

            data.append(MediaUtils.getResourceText(this, R.string.can_read));
            data.append(": ");
            data.append(canRead ? getString(R.string.yes)
                    : getString(R.string.no));

            data.append("<br>");

            boolean canWrite = file.canWrite();

            data.append(MediaUtils.getResourceText(this, R.string.can_write));
            data.append(": ");
            data.append(canWrite ? getString(R.string.yes)
                    : getString(R.string.no));

            data.append("<br>");

            final String valueCanExecute = file.canExecute() ? getString(R.string.yes)
                    : getString(R.string.no);

            data.append(MediaUtils.getResourceText(this, R.string.can_execute));
            data.append(": ");
            data.append(valueCanExecute);

            data.append("<br>");

            data.append(MediaUtils.getResourceText(this, R.string.modified));
            data.append(": ");
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy (HH:mm)",
                    Locale.getDefault());
            data.append(sdf.format(new Date(file
                    .lastModified())));

            data.append("<br>");

            if (!TextUtils.isEmpty(fullPath)) {
                data.append(MediaUtils.getResourceText(this, R.string.fullPath));
                data.append(": ");
                data.append(fullPath);
                data.append("<br>");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title + "");
            builder.setMessage(Html.fromHtml(data.toString()));
            builder.setNegativeButton(R.string.close,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the dialog closes here; the menu activity stays open behind it.
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } finally {
            // Runs after whichever dialog was shown; release is wrapped in its own try so a
            // failure while releasing is only logged.
            if (retriever != null) {
                try {
                    retriever.release();
                    Log.i("mRetriever", "mRetriever release()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("mRetriever", "mRetriever is null");
            }
        }
    }


}
