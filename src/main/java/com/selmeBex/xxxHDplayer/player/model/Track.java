/*
 * A Parcelable value object passed between screens in EXTRA_TRACK; the Parcel constructor reads
 * the nine string fields in the order writeToParcel writes them. getName and getParentFolder
 * derive names from the path, and the player uses the parent folder to find the track's neighbors.
 * The bucket name and id are set from media store rows but only travel in the parcel, since they
 * have no getter.
 */
package com.selmeBex.xxxHDplayer.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One video: a row of the device's media store, or an entry of a playlist. The folder is the list
 * the entry belongs to: the playlist of a favorite, or the folder that a category screen shows.
 */
public class Track implements Parcelable {
    private String id;
    private String title;
    private String path;
    private String type;
    private String duration;
    private String dateAdded;
    private String bucketName;
    private String bucketId;
    private String folder;

    public Track() {
    }

    /**
     * The order must match writeToParcel field for field; swapping two reads would silently put,
     * e.g., the title into the path.
     */
    protected Track(Parcel in) {
        id = in.readString();
        title = in.readString();
        path = in.readString();
        type = in.readString();
        duration = in.readString();
        dateAdded = in.readString();
        bucketName = in.readString();
        bucketId = in.readString();
        folder = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(type);
        dest.writeString(duration);
        dest.writeString(dateAdded);
        dest.writeString(bucketName);
        dest.writeString(bucketId);
        dest.writeString(folder);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    /**
     * The file's name, without its folder. A track with no path has none.
     */
    public String getName() {
        // E.g. /x/Movies/a.mp4 gives a.mp4.
        return path == null ? null : new File(path).getName();
    }

    /**
     * The name of the folder that holds the file.
     */
    public String getParentFolder() {
        // E.g. /x/Movies/a.mp4 gives Movies. A bare a.mp4 has no parent and gives null, as does a
        // missing path.
        File parent = path == null ? null : new File(path).getParentFile();
        return parent == null ? null : parent.getName();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    /**
     * For a playlist entry this is the playlist name; a Track from toTrack leaves it null.
     */
    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
