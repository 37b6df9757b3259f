/*
 * Holds one page of Song results with the overall total and the next page URL, and builds
 * MediaMetadataCompat for a loaded song by id. The constructor takes a raw ArrayList that is
 * assigned to an ArrayList<Song>, so its elements must be Song objects or getMusic fails when it
 * reads them.
 */
package ru.fenvodex.batrack.model;

import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;

public class PaginatedData {

    /**
     * Custom metadata key under which getMusic stores the playable URL, next to the standard media
     * id, artist and title keys.
     */
    public static final String CUSTOM_METADATA_TRACK_SOURCE = "__SOURCE__";

    private int nextPage;

    private final int total;
    private final ArrayList<Song> data;
    private final String nextPageUrl;

    public PaginatedData(ArrayList data, int total, String nextPageUrl) {
        this.total = total;
        this.data = data;
        this.nextPageUrl = nextPageUrl;


    }

    public int getLoadedDataSize() { return data.size(); }

    /**
     * Linear scan for the first song with a matching id; the source entry is the URL of that
     * song's first track, so each song is expected to hold at least one track. Returns null when
     * no loaded song matches.
     */
    public MediaMetadataCompat getMusic(Integer id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id.intValue()) {
                return new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(id))
                        .putString(CUSTOM_METADATA_TRACK_SOURCE,
                                data.get(i).getTracks().get(0).getUrl())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, data.get(i).getAuthorName())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, data.get(i).getName())
                        .build();
            }
        }
        return null;
    }

    public ArrayList getData() {
        return data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public int getTotal() {
        return total;
    }
}
