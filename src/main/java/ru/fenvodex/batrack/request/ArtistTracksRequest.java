/*
 * Requests the tracks of one artist; artistId 7, for example, gives API_URL + "artists/7/tracks".
 */
package ru.fenvodex.batrack.request;

import android.content.Context;

public class ArtistTracksRequest extends AbstractBatrackRequest {

    private final int artistId;

    public ArtistTracksRequest(Context context, int artistId) {
        super(context);
        this.artistId = artistId;
    }

    @Override
    protected String getUrl() {
        return API_URL + "artists/" + artistId + "/tracks";
    }
}
