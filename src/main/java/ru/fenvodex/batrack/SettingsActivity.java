/*
 * Settings screen that shows SettingsFragment full screen with an Up arrow that closes it. It also
 * offers two background jobs. One starts a download for every track that has no local file. The
 * other deletes the local track folder and marks every track as not downloaded. Both do their
 * database and file work in doInBackground and act on the UI thread in onPostExecute.
 */
package ru.fenvodex.batrack;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.fenvodex.batrack.fragments.SettingsFragment;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.model.TrackHelper;

public class SettingsActivity extends BatrackActivity {

    public static final String KEY_DOWNLOAD_FAVORITES = "download_favorites";
    /**
     * Read by StartActivity with a default of true.
     */
    public static final String KEY_SUBSCRIBE_NEWS = "subscribe_news";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content puts the fragment in the window's root, so no layout file
        // is needed.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public void checkDownloaded(){
        new AsyncTask<Void, Void, ArrayList<Track>>() {
            @Override
            protected ArrayList<Track> doInBackground(Void... params) {
                ArrayList<Track> tracks = new ArrayList<>();
                try {
                    List<Track> allTracks = HelperFactory.getHelper().getTrackDao().queryForAll();
                    for (Track track : allTracks) {
                        // A track counts as missing when getDownloadedFile returns null.
                        if(track.getDownloadedFile(getApplicationContext()) == null){
                            tracks.add(track);
                        }
                    }
                } catch (SQLException e) {
                    // On a query failure the list stays empty, so nothing is downloaded and no
                    // message is shown.
                    e.printStackTrace();
                }
                return tracks;
            }

            @Override
            protected void onPostExecute(ArrayList<Track> tracks) {
                super.onPostExecute(tracks);
                for(Track track: tracks){
                    // Downloads start from the UI thread, one call per missing track.
                    downloadFile(track);
                }
            }
        }.execute();
    }

    public void clearStorage(){
        new AsyncTask<Void, Void, Boolean>(){

            @Override
            protected Boolean doInBackground(Void... params) {
                String folder = TrackHelper.getLocalFolder(getApplicationContext());
                if(folder == null){
                    // With no folder path there is nothing to delete; false suppresses the toast.
                    return false;
                }
                File fl = new File(folder);
                // listFiles returns null when the folder is absent or unreadable. The loop ignores
                // each delete result.
                File[] files = fl.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                try {
                    // No where clause, so every row's downloaded flag becomes false even if some
                    // files survived.
                    HelperFactory.getHelper().getTrackDao().updateBuilder().updateColumnValue("downloaded", false).update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The toast depends on this result. Deleting a directory fails if it still holds
                // files or does not exist.
                return fl.delete();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if(result) {
                    Toast.makeText(getApplicationContext(), R.string.clear_complete, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
