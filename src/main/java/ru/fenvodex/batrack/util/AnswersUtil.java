package ru.fenvodex.batrack.util;

/**
 * The app's usage events, written to the log.
 */
public class AnswersUtil {

    private static final String TAG = LogHelper.makeLogTag(AnswersUtil.class);

    public static void logVideoAdvStart() {
        LogHelper.i(TAG, "video_adv_start");
    }

    public static void logVideoAdvWatched() {
        LogHelper.i(TAG, "video_adv_watched");
    }
}
