/*
 * Pages through a track list, either one artist's tracks or the new tracks, and feeds each page
 * into the adapter and flipper kept by AbstractTrackListFragment. The artist id and search query
 * come from the host activity's intent in onActivityCreated, so they are set before a load picks
 * the request type. loadList resets paging, and loadMoreItems fetches one page, following the
 * next-page URL from the previous response until none is given.
 */
package ru.fenvodex.batrack.fragments;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.fenvodex.batrack.model.Artist;
import ru.fenvodex.batrack.model.PaginatedTracks;
import ru.fenvodex.batrack.parsers.v2.TrackListParser;
import ru.fenvodex.batrack.request.AbstractBatrackRequest;
import ru.fenvodex.batrack.request.ArtistTracksRequest;
import ru.fenvodex.batrack.request.NewTracksRequest;

public class TrackListFragment extends AbstractTrackListFragment {

    private Integer artist_id;
    private String searchQuery;
    private String sort;
    /**
     * Next-page URL from the last response; null means the next request fetches the first page.
     */
    private String nextUrl = null;


    public TrackListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = getActivity().getIntent();

        if (intent != null)
            handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A search intent supplies the query, and an artist extra switches loading to that
        // artist's tracks.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchQuery = intent.getStringExtra(SearchManager.QUERY);
        }

        Artist artist = (Artist) intent.getSerializableExtra("artist_bundle");
        if (artist != null) {
            artist_id = artist.id;
        }
    }

    /**
     * Puts sort and query into the arguments under the keys sort and query.
     */
    public static TrackListFragment newInstance(String sort, String query) {
        TrackListFragment fragment = new TrackListFragment();
        Bundle args = new Bundle();
        args.putString("sort", sort);
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void loadList() {
        // Restarts from the first page by dropping the tracks and the next-page URL.
        trackListAdapter.clearTracks();
        trackListAdapter.notifyDataSetChanged();
        nextUrl = null;
        isLastPage = false;
        loadMoreItems();
    }

    @Override
    protected void loadMoreItems() {
        // Set before sending and cleared in both the success and the error callback.
        isLoading = true;
        AbstractBatrackRequest request;
        // The artist request wins over the new-tracks request whenever an artist id was found in
        // the intent.
        if (artist_id != null) {
            request = new ArtistTracksRequest(getActivity(), artist_id);
        } else {
            request = new NewTracksRequest(getActivity());
        }
        request.setSuccessListener(new AbstractBatrackRequest.SuccessListener() {
            @Override
            public void onResponse(JSONObject response) {
                TrackListParser parser = new TrackListParser(response);
                PaginatedTracks tracks = parser.parse();

                viewFlipper.setDisplayedChild(1);

                // The count before the new page is added is the insertion start: with 20 tracks
                // shown and a page of 20, rows 20 to 39 are reported as inserted.
                int firstItemPosition = trackListAdapter.getItemCount();

                trackListAdapter.setTracks(tracks.getData());
                int loadedDataSize = tracks.getLoadedDataSize();

                // On the first page loadAdd runs once and the whole list is redrawn instead of a
                // range insert.
                if (firstItemPosition == 0) {
                    loadAdd();
                    trackListAdapter.notifyDataSetChanged();
                } else {
                    trackListAdapter.notifyItemRangeInserted(firstItemPosition, loadedDataSize);
                }

                // Without a next-page URL the list is marked finished, and nextUrl keeps its old
                // value until loadList resets it.
                if (tracks.getNextPageUrl() != null) {
                    nextUrl = tracks.getNextPageUrl();
                } else {
                    isLastPage = true;
                }
                isLoading = false;
            }
        });

        request.setErrorListener(new AbstractBatrackRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                viewFlipper.setDisplayedChild(2);
                isLoading = false;
            }
        });

        // The first request uses the request's default address, and later ones use the full URL
        // the server returned.
        if (nextUrl != null) {
            request.execute(nextUrl);
        } else {
            request.execute();
        }
    }
}
