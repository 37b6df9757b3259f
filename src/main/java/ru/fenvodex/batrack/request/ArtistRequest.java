package ru.fenvodex.batrack.request;

import android.content.Context;
import android.net.Uri;

public class ArtistRequest extends AbstractBatrackRequest {

    /**
     * When set, only artists whose name contains it are listed.
     */
    public String query;

    public ArtistRequest(Context context) {
        super(context);
    }

    @Override
    protected String getUrl() {
        if (query != null) {
            return API_URL + "artists?query=" + Uri.encode(query);
        }
        return API_URL + "artists";
    }
}
