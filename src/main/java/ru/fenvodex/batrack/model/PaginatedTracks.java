/*
 * Holds one page of Track results with the overall total and the next page URL, and builds
 * MediaMetadataCompat for a loaded track by id. It has the same shape as the Song-based page
 * holder, but the source entry comes from the track itself.
 */
package ru.fenvodex.batrack.model;

import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;

public class PaginatedTracks {

    public static final String CUSTOM_METADATA_TRACK_SOURCE = "__SOURCE__";

    private int nextPage;

    private final int total;
    private final ArrayList<Track> data;
    private final String nextPageUrl;

    public PaginatedTracks(ArrayList data, int total, String nextPageUrl) {
        this.total = total;
        this.data = data;
        this.nextPageUrl = nextPageUrl;
    }

    public int getLoadedDataSize() { return data.size(); }

    /**
     * The == compares an int with the unboxed Integer, so it matches by value, and a null id
     * throws on unboxing. The source entry is the track's own URL. Returns null when no loaded
     * track has the id.
     */
    public MediaMetadataCompat getMusic(Integer id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                return new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(id))
                        .putString(CUSTOM_METADATA_TRACK_SOURCE, data.get(i).getUrl())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, data.get(i).getAuthorName())
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, data.get(i).getName())
                        .build();
            }
        }
        return null;
    }

    public ArrayList<Track> getData() {
        return data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public int getTotal() {
        return total;
    }
}
