package ru.fenvodex.batrack;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import ru.fenvodex.batrack.db.DatabaseHelper;

/**
 * Holds the app-wide DatabaseHelper. The application sets it in onCreate, so getHelper returns
 * null before that.
 */
public class HelperFactory {

    private static DatabaseHelper databaseHelper;

    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }
}
