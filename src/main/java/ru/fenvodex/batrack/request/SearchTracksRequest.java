/*
 * Track search request; the query is URI-encoded into the query parameter, so "a b" is sent as
 * "a%20b".
 */
package ru.fenvodex.batrack.request;

import android.content.Context;
import android.net.Uri;

public class SearchTracksRequest extends AbstractBatrackRequest {

    private final String query;

    public SearchTracksRequest(Context context, String query) {
        super(context);
        this.query = query;
    }

    @Override
    protected String getUrl() {
        return API_URL + "tracks/search?query=" + Uri.encode(query);
    }
}
