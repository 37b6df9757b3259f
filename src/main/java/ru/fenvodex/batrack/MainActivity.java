package ru.fenvodex.batrack;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.fenvodex.batrack.model.PaginatedTracks;
import ru.fenvodex.batrack.parsers.v2.TrackListParser;
import ru.fenvodex.batrack.request.AbstractBatrackRequest;
import ru.fenvodex.batrack.request.NewTracksRequest;
import ru.fenvodex.batrack.request.SearchTracksRequest;

/**
 * New tracks, or the tracks found by the search query, with the chosen instrument filter.
 */
public class MainActivity extends AbstractTrackListActivity {

    /**
     * The newest request; a page of an earlier one, such as the last query's, is dropped.
     */
    private AbstractBatrackRequest currentRequest;

    @Override
    protected void loadItems() {
        isLastPage = false;
        loadMoreItems();
    }

    @Override
    protected void loadMoreItems() {
        isLoading = true;
        AbstractBatrackRequest request;
        // The filter goes on the first address only; the server's next page URL carries it along.
        if (queryString != null) {
            request = new SearchTracksRequest(this, queryString) {
                @Override
                protected String getUrl() {
                    return super.getUrl() + "&instrument=" + filterPath;
                }
            };
        } else {
            request = new NewTracksRequest(this) {
                @Override
                protected String getUrl() {
                    return super.getUrl() + "?instrument=" + filterPath;
                }
            };
        }
        currentRequest = request;
        request.setSuccessListener(new AbstractBatrackRequest.SuccessListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (request != currentRequest) {
                    return;
                }
                PaginatedTracks tracks = new TrackListParser(response).parse();

                int itemsOffset = trackListAdapter.getItemCount();
                trackListAdapter.setTracks(tracks.getData());
                if (itemsOffset == 0) {
                    trackListAdapter.notifyDataSetChanged();
                } else {
                    trackListAdapter.notifyItemRangeInserted(itemsOffset, tracks.getLoadedDataSize());
                }

                nextPageUrl = tracks.getNextPageUrl();
                isLastPage = nextPageUrl == null;
                showList();
                mSwipeRefreshLayout.setRefreshing(false);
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
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });

        if (nextPageUrl != null) {
            request.execute(nextPageUrl);
        } else {
            request.execute();
        }
    }

    @Override
    protected void searchItems(final String query) {
        // The base has already set queryString and cleared the list; null goes back to new tracks.
        showLoading();
        loadItems();
    }
}
