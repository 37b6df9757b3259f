package ru.fenvodex.batrack;

import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The artist list pages, its search filters, and a cleared search pages through all again. */
@RunWith(RobolectricTestRunner.class)
public class ArtistListFragmentTest {

    @Test
    public void artistsPageAndClearedSearchPagesAgain() {
        ArtistListActivity activity = Robolectric.buildActivity(ArtistListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.song_lists);
        // Server data: twelve artists, pages of ten; five names contain "ar".
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        search.setQuery("AR", true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5);

        // The filtered list was one (last) page; the full list pages on again.
        search.setQuery("", false);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
