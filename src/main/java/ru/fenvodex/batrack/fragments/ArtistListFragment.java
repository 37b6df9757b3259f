/*
 * Shows a searchable, paged list of artists fetched with ArtistRequest. loadList resets the
 * adapter and paging state and requests the first page; loadMoreItems requests the page at
 * nextUrl, appends its artists and records the next page URL or marks the last page. Tapping an
 * artist opens ArtistTracksActivity with the artist as the artist_bundle extra.
 */
package ru.fenvodex.batrack.fragments;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.fenvodex.batrack.ArtistTracksActivity;
import ru.fenvodex.batrack.adapters.ArtistListAdapter;
import ru.fenvodex.batrack.model.Artist;
import ru.fenvodex.batrack.model.PaginatedItems;
import ru.fenvodex.batrack.parsers.v2.ArtistListParser;
import ru.fenvodex.batrack.request.AbstractBatrackRequest;
import ru.fenvodex.batrack.request.ArtistRequest;

public class ArtistListFragment extends AbstractListFragment implements ArtistListAdapter.onArtistClickListener {

    ArtistListAdapter artistListAdapter;
    String nextUrl;
    public String query;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return artistListAdapter;
    }

    @Override
    protected void initAdapter() {
        artistListAdapter = new ArtistListAdapter();
    }

    @Override
    protected void initOnclickEvent() {
        artistListAdapter.setOnArtistClickListener(this);
    }

    @Override
    void loadList() {
        // While a request is in flight a new loadList, including one from search, is ignored; the
        // query set by search is still used by the next load.
        if(isLoading){
            return;
        }

        showLoading();

        isLoading = true;
        artistListAdapter.clearArtists();
        nextUrl = null;
        isLastPage = false;
        loadMoreItems();
    }

    public void search(String text) {
        this.query = text;
        loadList();
    }


    @Override
    protected void loadMoreItems() {

        ArtistRequest request = new ArtistRequest(getContext());

        // A null query leaves the request's own query untouched.
        if(query != null){
            request.query = this.query;
        }

        isLoading = true;
        request.setSuccessListener(new AbstractBatrackRequest.SuccessListener() {
            @Override
            public void onResponse(JSONObject response) {
                ArtistListParser parser = new ArtistListParser(response);
                PaginatedItems items = parser.parse();

                viewFlipper.setDisplayedChild(1);

                // Read before adding, so it is the index of the first new row: with 10 artists
                // shown and 10 more loaded it notifies an insertion at 10 for 10 items.
                int firstItemPosition = getAdapter().getItemCount();
                artistListAdapter.addArtists(items.getData());
                int itemCount = items.getLoadedDataSize();

                if (firstItemPosition == 0) {
                    artistListAdapter.notifyDataSetChanged();
                } else {
                    artistListAdapter.notifyItemRangeInserted(firstItemPosition, itemCount);
                }

                if(items.getNextPageUrl() != null){
                    nextUrl = items.getNextPageUrl();
                }else{
                    // A missing next URL ends paging; nextUrl keeps its old value but is not
                    // requested again because the scroll listener checks isLastPage.
                    isLastPage = true;
                }
                isLoading = false;
            }
        });

        request.setErrorListener(new AbstractBatrackRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError();
                isLoading = false;
            }
        });

        if (nextUrl != null) {
            // nextUrl is null after a reset, when the request's default URL fetches the first
            // page.
            request.execute(nextUrl);
        } else {
            request.execute();
        }
    }

    @Override
    public void onArtistClick(Artist artist) {
        Intent intent =  new Intent(getContext(), ArtistTracksActivity.class);
        intent.putExtra("artist_bundle", artist);
        startActivity(intent);
    }
}
