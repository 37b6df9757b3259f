/*
 * Builds a version 1 database file by hand with one track row, then opens it through
 * DatabaseHelper, which upgrades it. The test checks that the version is now 2 and that the row
 * keeps its values. That means the pretty name "Band - Song" from author_name and name, lead and
 * downloaded true, bass false, and still exactly one row.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.fenvodex.batrack.db.DatabaseHelper;
import ru.fenvodex.batrack.model.Track;

/** A version 1 database is upgraded with its rows kept. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void upgradeFromVersionOneKeepsRows() throws Exception {
        // Version 1: the tracks table with the columns the upgrade copies.
        File path = RuntimeEnvironment.getApplication().getDatabasePath("batrack.db");
        // The databases directory may not exist yet in a fresh test environment, and
        // openOrCreateDatabase does not create parent folders.
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE tracks (id INTEGER PRIMARY KEY, lead SMALLINT, bass SMALLINT, rhythm SMALLINT,"
                + " vocals SMALLINT, drums SMALLINT, keys SMALLINT, url VARCHAR, name VARCHAR,"
                + " author_name VARCHAR, downloaded SMALLINT)");
        old.execSQL("INSERT INTO tracks VALUES (42, 1, 0, 0, 0, 0, 0, 'u', 'Song', 'Band', 1)");
        // With the stored version 1 below the helper's version 2, the helper's first database
        // access runs the upgrade path instead of onCreate; the queryForId call below is what
        // triggers it.
        old.setVersion(1);
        old.close();

        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Track track = helper.getTrackDao().queryForId(42);
        assertEquals(2, helper.getReadableDatabase().getVersion());
        assertEquals("Band - Song", track.getPrettyName());
        assertTrue(track.getLead() && !track.getBass() && track.getDownloaded());
        assertEquals(1, helper.getTrackDao().countOf());
        helper.close();
    }
}
