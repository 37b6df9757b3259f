package ru.fenvodex.batrack.model;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class TrackHelper {

    public static final String TRACK_FOLDER = "tracks";


    public static String getLocalFolder(Context context) {
        // Android returns null here when external storage is not available. Every caller treats
        // that as "no local path".
        File ps_dir_mp3 = context.getExternalFilesDir(null);
        if (ps_dir_mp3 == null) return null;
        // Creates the tracks folder on the first call if it does not exist yet.
        File ps_dir = new File(ps_dir_mp3.getPath() + File.separator + TrackHelper.TRACK_FOLDER);
        if (!ps_dir.exists())
            ps_dir.mkdirs();
        return ps_dir.getPath();
    }

    public static String getLocalTrackPath(Track track, Context c) {
        if (getLocalFolder(c) == null) return null;
        return getLocalFolder(c)+ File.separator + getFileName(track);
    }

    /**
     * The name depends only on the id, so tracks with the same id share one file. For example, id
     * 42 gives "42.mp3".
     */
    public static String getFileName(Track track) {
        return track.getId() + ".mp3";
    }

    public static Uri getTrackLocalUri(Track track, Context c) {
        if (getLocalTrackPath(track, c) == null) return null;
        // Builds the URI without checking that the file exists.
        return Uri.parse("file://" + getLocalTrackPath(track, c));
    }

    /**
     * Returns true only when a file existed and was deleted. A missing file or storage that is not
     * available gives false.
     */
    public static boolean deleteFileIfExist(Track track, Context c) {
        String path = getLocalTrackPath(track, c);
        if (path == null) return false;
        File file = new File(path);
        if (file.exists()) return file.delete();
        return false;
    }

}
