/*
 * Maps a track to a download path in a "tracks" folder under the app's external files directory,
 * with the file named by track id. Each path helper returns null when external storage is
 * unavailable, so callers must check for null.
 */
package ru.fenvodex.batrack.model;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class TrackHelper {

    public static final String TRACK_FOLDER = "tracks";


    /**
     * Creates the folder if it is missing, so every path helper can make the directory as a side
     * effect.
     */
    public static String getLocalFolder(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) return null;
        File tracksDir = new File(externalFilesDir.getPath() + File.separator + TrackHelper.TRACK_FOLDER);
        if (!tracksDir.exists())
            tracksDir.mkdirs();
        return tracksDir.getPath();
    }

    public static String getLocalTrackPath(Track track, Context c) {
        if (getLocalFolder(c) == null) return null;
        return getLocalFolder(c)+ File.separator + getFileName(track);
    }

    /**
     * Track id 42 gives "42.mp3", so the full path ends in tracks/42.mp3.
     */
    public static String getFileName(Track track) {
        return track.getId() + ".mp3";
    }

    public static Uri getTrackLocalUri(Track track, Context c) {
        if (getLocalTrackPath(track, c) == null) return null;
        return Uri.parse("file://" + getLocalTrackPath(track, c));
    }

    /**
     * Returns false when storage is unavailable or no file exists; otherwise it returns the result
     * of File.delete.
     */
    public static boolean deleteFileIfExist(Track track, Context c) {
        String path = getLocalTrackPath(track, c);
        if (path == null) return false;
        File file = new File(path);
        if (file.exists()) return file.delete();
        return false;
    }

}
