/*
 * Opens the app's SQLite database through OrmLite, creating the Track table on first run and
 * migrating it when the stored schema version is 1. It also hands out one shared TrackDao, created
 * on first request, which onUpgrade itself uses to run raw SQL. Any SQLException during creation
 * or migration is logged and rethrown unchecked, so opening the database fails instead of
 * continuing with a half-built schema.
 */
package ru.fenvodex.batrack.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.fenvodex.batrack.db.dao.TrackDao;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.util.LogHelper;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    //название файла базы даннах, которая будет размещена во внутренней папке приложения
    private static final String DATABASE_NAME ="batrack.db";

    /**
     * Raising this makes SQLite call onUpgrade with the stored version as oldVer; onUpgrade acts
     * only when oldVer is 1.
     */
    private static final int DATABASE_VERSION = 2;

    // объект для доступа к баннным таблицы Track
    private TrackDao trackDao = null;

    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Track.class);
        } catch (SQLException e) {
            LogHelper.e(TAG, "error creating DB " + DATABASE_NAME);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {

        // версия 1: таблица пересоздаётся, старые колонки копируются в новую
        if(oldVer == 1){
            try{
            // Only these old columns are copied; any other column of the new Track table starts
            // with whatever default its definition gives.
            List<String> listColumns = new ArrayList<>();
            listColumns.add("id");
            listColumns.add("lead");
            listColumns.add("bass");
            listColumns.add("rhythm");
            listColumns.add("vocals");
            listColumns.add("drums");
            listColumns.add("keys");
            listColumns.add("url");
            listColumns.add("name");
            listColumns.add("author_name");
            listColumns.add("downloaded");

            TrackDao trackDao = this.getTrackDao();
            // Renaming first frees the name tracks so createTable can build the new schema under
            // it while the old rows still exist in tracks_old.
            trackDao.executeRaw("ALTER TABLE `tracks` RENAME TO tracks_old;");
            TableUtils.createTable(connectionSource, Track.class);

            String columns = TextUtils.join(",", listColumns);
            // With the list above this runs INSERT INTO tracks (id,lead,bass,...,downloaded)
            // SELECT id,lead,bass,...,downloaded FROM tracks_old, so row ids are kept unchanged.
            trackDao.executeRaw("INSERT INTO tracks (" + columns + ") SELECT " + columns + " FROM tracks_old");

            trackDao.executeRaw("DROP  TABLE tracks_old;");
            } catch (SQLException e) {
                LogHelper.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
                throw new RuntimeException(e);
            }
        }
    }

    public TrackDao getTrackDao() throws SQLException {
        // Created on first call and then reused, so every caller shares one instance.
        if (trackDao == null){
            trackDao = new TrackDao(getConnectionSource(), Track.class);
        }
        return trackDao;
    }

}
