/*
 * Runs paged track searches and appends each page to the list inherited from
 * AbstractTrackListFragment. search resets paging and clears the adapter before it asks for the
 * first page. loadMoreItems then fetches the next page, using nextUrl when the last response gave
 * one. Each request is saved in currentRequest, and both callbacks return early unless their
 * request is still the newest one. isLoading and isLastPage are inherited fields that both methods
 * update.
 */
package ru.fenvodex.batrack.fragments;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.fenvodex.batrack.model.PaginatedTracks;
import ru.fenvodex.batrack.parsers.v2.TrackListParser;
import ru.fenvodex.batrack.request.AbstractBatrackRequest;
import ru.fenvodex.batrack.request.SearchTracksRequest;

public class SearchListFragment extends AbstractTrackListFragment{
    String query;
    private String nextUrl = null;
    /**
     * The newest request; a page of an earlier one, such as the last query's, is dropped.
     */
    private SearchTracksRequest currentRequest;
    public void search(String query) {
        Log.d("SearchListFragment", "search " + query);
        this.query = query;
        // A new query starts again from the first page, so the old next-page link and last-page
        // flag are dropped.
        nextUrl = null;
        isLastPage = false;
        trackListAdapter.clearTracks();
        loadMoreItems();
    }

    @Override
    void loadList() {

    }

    @Override
    protected void loadMoreItems() {
        isLoading = true;
        if (query == null) {
            return;
        }
        SearchTracksRequest request = new SearchTracksRequest(getActivity(), query);
        currentRequest = request;
        request.setSuccessListener(new AbstractBatrackRequest.SuccessListener() {

            @Override
            public void onResponse(JSONObject json) {
                // A response from a request that has since been replaced, such as a page of the
                // previous query, is ignored so its tracks never mix with the new results.
                if (request != currentRequest) {
                    return;
                }
                TrackListParser trackListParser = new TrackListParser(json);
                PaginatedTracks paginatedTracks = trackListParser.parse();
                showList();
                // The count is taken before setTracks so the insert starts where the old items
                // end; with 20 tracks shown and a page of 20, notifyItemRangeInserted(20, 20) is
                // called.
                int itemCount = trackListAdapter.getItemCount();
                trackListAdapter.setTracks(paginatedTracks.getData());
                int addedCount = paginatedTracks.getLoadedDataSize();

                // On the first page an empty result shows the empty view; otherwise loadAdd runs
                // and the whole list is refreshed.
                if (itemCount == 0) {
                    if (trackListAdapter.getTracks().size() == 0) {
                        showEmpty();
                    } else {
                        loadAdd();
                        trackListAdapter.notifyDataSetChanged();
                    }
                } else {
                    trackListAdapter.notifyItemRangeInserted(itemCount, addedCount);
                }
                // A response without a next-page URL marks the last page, so no further pages are
                // requested.
                if (paginatedTracks.getNextPageUrl() != null) {
                    nextUrl = paginatedTracks.getNextPageUrl();
                } else {
                    isLastPage = true;
                }
                isLoading = false;
            }
        });
        request.setErrorListener(new AbstractBatrackRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (request != currentRequest) {
                    return;
                }
                showError();
                isLoading = false;
            }
        });
        // The first page uses the request's own URL; later pages use the link from the previous
        // response.
        if (nextUrl != null) {
            request.execute(nextUrl);
        } else {
            request.execute();
        }

    }
}
