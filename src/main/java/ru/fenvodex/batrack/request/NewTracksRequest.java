/*
 * Requests the newest tracks at API_URL + "tracks/new"; MainActivity appends an instrument filter
 * to this address.
 */
package ru.fenvodex.batrack.request;

import android.content.Context;

public class NewTracksRequest extends AbstractBatrackRequest {

    public NewTracksRequest(Context context) {
        super(context);
    }

    @Override
    protected String getUrl() {
        return API_URL + "tracks/new";
    }
}
