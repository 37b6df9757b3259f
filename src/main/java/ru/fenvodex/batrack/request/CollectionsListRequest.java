/*
 * Requests the full collections list at API_URL + "collections"; CollectionActivity scans it for
 * one collection's tracks.
 */
package ru.fenvodex.batrack.request;

import android.content.Context;

public class CollectionsListRequest extends AbstractBatrackRequest {

    public CollectionsListRequest(Context context) {
        super(context);
    }

    @Override
    protected String getUrl() {
        return API_URL + "collections";
    }
}
