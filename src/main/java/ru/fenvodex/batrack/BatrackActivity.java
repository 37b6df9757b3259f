/*
 * Base activity that keeps an in-memory list of favorite tracks in step with the ORMLite track
 * table, downloads favorites to local storage when a setting allows it, exports tracks to the
 * public Downloads folder, and asks for the write-storage and foreground-service permissions.
 * Three AsyncTasks do the database work in the background and change favoritesTracks only in
 * onPostExecute, then call the onFavoriteUpdated hook. Downloads go through DownloadManager, and
 * their ids are kept in two maps that the completion receivers check. A finished favorite download
 * is marked downloaded in the database, while a finished export only posts a notification.
 * Exporting without permission parks the track in trackToExport, and the permission callbacks
 * resume it.
 */
package ru.fenvodex.batrack;

import android.Manifest;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.fenvodex.batrack.fragments.dialog.PermissionAskDialog;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.model.TrackHelper;
import ru.fenvodex.batrack.util.LogHelper;

/**
 * Базовый класс для всех активити с определением функций работы с БД
 */

public abstract class BatrackActivity extends RewardedVideoActivity implements PermissionAskDialog.onPermissionResponse {

    /**
     * Request codes are passed both to ActivityCompat.requestPermissions and, as the "code"
     * argument, to PermissionAskDialog. They come back in onRequestPermissionsResult and
     * onPermissionDialog to pick the branch.
     */
    private static final int PERMISSION_REQUEST_EXPORT_TRACK = 478;
    private static final int PERMISSION_REQUEST_FOREGROUND_SERVICE = 479;
    protected static final String TAG = "DatabaseHelper";
    /**
     * Cache of favorite rows, protected so subclasses can read it. The tasks below change it only
     * in onPostExecute, and GetFavorites replaces the list object outright.
     */
    protected ArrayList<Track> favoritesTracks = new ArrayList<>();

    private DownloadManager downloadManager;
    /**
     * Set only when export permission is missing, and never cleared afterwards.
     */
    private Track trackToExport;
    /**
     * Maps DownloadManager ids of favorite downloads to their tracks; exportedTracks does the same
     * for exports. No entry is ever removed.
     */
    private final HashMap<Long, Track> downloadedTracks = new HashMap<>();
    private final HashMap<Long, Track> exportedTracks = new HashMap<>();

    /**
     * Registered in downloadFile each time a favorite download is enqueued.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra yields -1, which is then looked up like any other id.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Only ids stored by downloadFile pass this check, so completions of exports and of
            // other downloads are ignored here.
            if (downloadedTracks.containsKey(referenceId)) {
                Track track = downloadedTracks.get(referenceId);
                // Updates the in-memory object first. onTrackDownloaded then writes the flag to
                // the table in the background.
                track.setDownloaded(true);
                onTrackDownloaded(track, true);
            }
        }
    };

    /**
     * Filters ids as downloadReceiver does, against the exports. It only posts a notification that
     * opens the system downloads list and does not touch the database.
     */
    private final BroadcastReceiver exportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (exportedTracks.containsKey(referenceId)) {
                Track track = exportedTracks.get(referenceId);
                ru.fenvodex.batrack.service.notifications.NotificationManager manager = new ru.fenvodex.batrack.service.notifications.NotificationManager(BatrackActivity.this);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS), 0);
                // Shows the track's pretty name in the notification text.
                manager.showNotification("Track downloaded", "Track " + track.getPrettyName() + " downloaded", pendingIntent);
            }
        }
    };

    /**
     * Saves each track with createOrUpdate. On the first SQLException it returns null, so
     * onPostExecute adds none of them even if earlier tracks were already written.
     */
    private class AddToFavoriteTask extends AsyncTask<Track, Void, ArrayList<Track>> {
        @Override
        protected ArrayList<Track> doInBackground(Track... params) {
            ArrayList<Track> tracks = new ArrayList<>();
            for (Track track : params) {
                try {
                    HelperFactory.getHelper().getTrackDao().createOrUpdate(track);
                    tracks.add(track);
                    LogHelper.i(TAG, "Add to favorite " + track.getName());
                } catch (SQLException e) {
                    LogHelper.e(TAG);
                    return null;
                }
            }

            return tracks;
        }

        @Override
        protected void onPostExecute(ArrayList<Track> tracks) {
            if (tracks != null) {
                for (Track track : tracks) {
                    // ArrayList.contains compares with Track.equals, so an equal track is never
                    // added twice.
                    if (!favoritesTracks.contains(track)) {
                        favoritesTracks.add(track);
                    }
                }
            }

            // Runs even when the task returned null, so the hook also fires after a failed write.
            onFavoriteUpdated();
            super.onPostExecute(tracks);
        }
    }

    /**
     * Deletes each row and removes the local file only when at least one row was deleted. The
     * track is still returned when nothing was deleted, so it leaves the cache either way.
     */
    private class RemoveFromFavoriteTask extends AsyncTask<Track, Void, ArrayList<Track>> {
        @Override
        protected ArrayList<Track> doInBackground(Track... params) {
            ArrayList<Track> tracks = new ArrayList<>();
            for (Track track : params) {
                try {
                    if (HelperFactory.getHelper().getTrackDao().delete(track) > 0) {
                        TrackHelper.deleteFileIfExist(track, getApplicationContext());
                    }

                    tracks.add(track);
                    LogHelper.i(TAG, "Add to favorite " + track.getName());
                } catch (SQLException e) {
                    LogHelper.e(TAG);
                    return null;
                }
            }

            return tracks;
        }

        @Override
        protected void onPostExecute(ArrayList<Track> tracks) {
            if (tracks != null) {
                for (Track track : tracks) {
                    if (favoritesTracks.contains(track)) {
                        // remove(Object) drops only the first equal element.
                        favoritesTracks.remove(track);
                    }
                }
            }

            onFavoriteUpdated();
            super.onPostExecute(tracks);
        }
    }

    /**
     * The prepared query has no where clause, so it loads every row of the track table, or null on
     * SQLException.
     */
    private class GetFavorites extends AsyncTask<Void, Void, List<Track>> {

        @Override
        protected List<Track> doInBackground(Void... voids) {
            try {
                PreparedQuery<Track> preparedQuery = HelperFactory.getHelper().getTrackDao().queryBuilder().prepare();

                List<Track> result = HelperFactory.getHelper().getTrackDao().query(preparedQuery);

                return result;

            } catch (SQLException e) {
                LogHelper.e(TAG);
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<Track> tracks) {
            // Clearing empties the old list object, so any other holder of that reference sees it
            // empty. On success the field then points to a new copy, and on failure it stays
            // empty.
            favoritesTracks.clear();
            if (tracks != null) {
                favoritesTracks = new ArrayList<>(tracks);
            }

            onFavoriteUpdated();
            super.onPostExecute(tracks);
        }
    }

    /**
     * Hook for subclasses; it runs on the main thread after each of the three tasks finishes.
     */
    public void onFavoriteUpdated() {
    }

    public BatrackActivity() {
        super();
    }

    /**
     * Both getters cast getApplication() to BatrackApplication and throw ClassCastException if the
     * application is another type.
     */
    public int getAvailableListenings() {
        return ((BatrackApplication) getApplication()).getAvailableListenings();
    }

    public boolean getIsSubscribtion() {
        return ((BatrackApplication) getApplication()).isPremium();
    }

    /**
     * The database write runs in the background while downloadFile starts right away without
     * waiting for it.
     */
    public void addToFavorite(Track track) {
        new AddToFavoriteTask().execute(track);
        downloadFile(track);

        ((BatrackApplication) getApplication()).sendStat(BatrackApplication.METRIC_FAVORITE, track);
    }

    public void removeFromFavorite(Track track) {
        new RemoveFromFavoriteTask().execute(track);
        ((BatrackApplication) getApplication()).sendStat(BatrackApplication.METRIC_UNFAVORITE, track);
    }

    public void updateFavoritesFromDb() {
        new GetFavorites().execute();
    }


    /**
     * Returns 0 when the download-favorites setting is off (default false) or no local URI is
     * available. Otherwise it returns the DownloadManager id.
     */
    protected long downloadFile(Track track) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean savingNeeded = prefs.getBoolean(SettingsActivity.KEY_DOWNLOAD_FAVORITES, false);
        if (!savingNeeded) return 0;

        Uri uri = TrackHelper.getTrackLocalUri(track, getApplicationContext());
        if (uri == null) {
            Toast.makeText(this, R.string.storage_not_available, Toast.LENGTH_SHORT).show();
            return 0;
        }

        // Removes any earlier copy, so the file at the local URI comes only from this download.
        TrackHelper.deleteFileIfExist(track, getApplicationContext());

        Uri srcUri = Uri.parse(track.getUrl());
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);

        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        request.setTitle(getString(R.string.download_title));
        request.setDescription(track.getName());

        request.setDestinationUri(uri);
        request.setAllowedOverRoaming(false);
        long id = downloadManager.enqueue(request);

        // Keys the track by its enqueue id so downloadReceiver can match the completion broadcast.
        downloadedTracks.put(id, track);
        return id;
    }

    /**
     * Receives the PermissionAskDialog answer with the code it was given. A yes opens the system
     * prompt, whose result arrives in onRequestPermissionsResult. A no for export does nothing and
     * leaves trackToExport set, while a no for the foreground service closes the activity.
     */
    @Override
    public void onPermissionDialog(boolean positive, int code) {
        if (positive) {
            switch (code) {
                case (PERMISSION_REQUEST_FOREGROUND_SERVICE):
                    // FOREGROUND_SERVICE exists only from API 28 (P), so on older systems a yes
                    // does nothing.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.FOREGROUND_SERVICE}, code);
                    }
                    break;
                case PERMISSION_REQUEST_EXPORT_TRACK:
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
                    break;
            }
        }
        if (!positive) {
            switch (code) {
                case (PERMISSION_REQUEST_FOREGROUND_SERVICE):
                    Toast.makeText(this, "This app cant work without this permission, sorry!", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    }

    /**
     * Exports at once when write permission is granted. Otherwise it stores the track and shows
     * the rationale dialog if the system suggests one, or else asks the system directly. Either
     * way the export resumes in onRequestPermissionsResult.
     */
    protected void checkPermissionToExportFile(Track track) {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            trackToExport = track;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionAskDialog permissionAskDialog = new PermissionAskDialog();
                Bundle arguments = new Bundle();
                arguments.putInt("code", PERMISSION_REQUEST_EXPORT_TRACK);
                arguments.putString("text", getString(R.string.permission_request_write_storage_exp));
                permissionAskDialog.setArguments(arguments);
                permissionAskDialog.show(getSupportFragmentManager(), "PermissionAskDialog");
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_EXPORT_TRACK);
            }
        } else {
            exportFile(track);
        }
    }

    /**
     * Returns early below API 28, where the permission does not exist. On newer systems it runs
     * the same rationale-or-request choice as the export check, but stores nothing.
     */
    protected void checkPermissionStartForeground() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                return;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.FOREGROUND_SERVICE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.FOREGROUND_SERVICE)) {
                PermissionAskDialog permissionAskDialog = new PermissionAskDialog();
                Bundle arguments = new Bundle();
                arguments.putInt("code", PERMISSION_REQUEST_FOREGROUND_SERVICE);
                arguments.putString("text", getString(R.string.permission_request_foreground_service));
                permissionAskDialog.setArguments(arguments);
                permissionAskDialog.show(getSupportFragmentManager(), "PermissionAskDialog");
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.FOREGROUND_SERVICE},
                        PERMISSION_REQUEST_FOREGROUND_SERVICE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_EXPORT_TRACK: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Guards against a result arriving with no pending track.
                    if (trackToExport != null) {
                        exportFile(trackToExport);
                    }
                } else {
                    Toast.makeText(this, "Boo!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // A grant needs no action here; a denial or cancel closes the activity.
            case PERMISSION_REQUEST_FOREGROUND_SERVICE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "This app cant work without this permission, sorry!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    /**
     * Unlike downloadFile, this checks no setting and always enqueues. The file is listed in the
     * system downloads UI, and its id is returned.
     */
    protected long exportFile(Track track) {
        ru.fenvodex.batrack.service.notifications.NotificationManager notificationManager = new ru.fenvodex.batrack.service.notifications.NotificationManager(this);

        Uri srcUri = Uri.parse(track.getUrl());
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(exportReceiver, intentFilter);

        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        request.setTitle(track.getPrettyName());
        request.setDescription(track.getName());
        request.setVisibleInDownloadsUi(true);

        request.setAllowedOverRoaming(false);
        // A track whose pretty name is "Song" is saved as Downloads/Song.mp3.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, track.getPrettyName() + ".mp3");
        long id = downloadManager.enqueue(request);
        Toast.makeText(this, R.string.start_download, Toast.LENGTH_SHORT).show();
        exportedTracks.put(id, track);
        return id;
    }

    /**
     * Updates the "downloaded" column of the row whose id equals track.getId(). An SQLException is
     * only printed, and the in-memory flag is left as it was.
     */
    protected void onTrackDownloaded(final Track track, Boolean downloaded) {
        new AsyncTask<Void, Void, Track>() {
            @Override
            protected Track doInBackground(Void... voids) {
                try {
                    UpdateBuilder<Track, Integer> updateBuilder = HelperFactory.getHelper().getTrackDao().updateBuilder();
                    updateBuilder.where().eq("id", track.getId());
                    updateBuilder.updateColumnValue("downloaded", downloaded);
                    updateBuilder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return track;
            }
        }.execute();
    }
}
