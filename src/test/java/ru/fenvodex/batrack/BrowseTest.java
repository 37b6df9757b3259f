/*
 * Opens an artist and a collection under Robolectric and checks the screens they lead to. The row
 * helper waits until an adapter position has a view holder, and each click on a row is followed by
 * reading the started intent from the shadow activity. That intent is then used to build the
 * target activity. The listed helper waits for the first row, then collects the Track items from
 * the song list's TrackListAdsAdapter and skips items of any other type. Expected names and counts
 * come from the test server's data.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenvodex.batrack.adapters.TrackListAdsAdapter;
import ru.fenvodex.batrack.model.Collection;
import ru.fenvodex.batrack.model.Track;

/** An artist and a collection open with their tracks. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    static RecyclerView.ViewHolder row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The tracks a screen's track list fragment shows now. */
    static ArrayList<Track> tracksOf(Activity activity) {
        ArrayList<Track> tracks = new ArrayList<>();
        for (Object item : ((TrackListAdsAdapter) ((RecyclerView) activity.findViewById(R.id.song_lists))
                .getAdapter()).getTracks()) {
            if (item instanceof Track) {
                tracks.add((Track) item);
            }
        }
        return tracks;
    }

    /** The tracks it shows once it shows any. */
    static ArrayList<Track> listed(Activity activity) {
        // The returned holder is not used; the call only makes sure the list has laid out its
        // first row before the tracks are read.
        row(activity, R.id.song_lists, 0);
        return tracksOf(activity);
    }

    @Test
    public void artistOpensTheArtistsTracks() {
        // Search is in ArtistListFragmentTest; the first artist is The Copper Lanterns.
        ArtistListActivity artists = Robolectric.buildActivity(ArtistListActivity.class).setup().get();
        row(artists, R.id.song_lists, 0).itemView.performClick();

        Intent intent = shadowOf(artists).getNextStartedActivity();
        assertEquals(".ArtistTracksActivity", DrawerTest.target(intent));
        // The music service is bound before the tracks screen is built, as it is for the other
        // screens with track lists in these tests.
        TestSupport.bindMusicService();
        ArtistTracksActivity tracks = Robolectric.buildActivity(ArtistTracksActivity.class, intent).setup().get();
        assertEquals("The Copper Lanterns", tracks.getSupportActionBar().getTitle());
        ArrayList<Track> listed = listed(tracks);
        assertEquals(4, listed.size());
        for (Track track : listed) {
            assertEquals("The Copper Lanterns", track.getAuthorName());
        }
    }

    @Test
    public void collectionOpensWithItsTracks() {
        // DrawerTest.screen also binds the music service, so it is already bound when the
        // collection screens below are built.
        NavDrawerFragmentActivity main = DrawerTest.screen();
        row(main, R.id.collection_lists, 0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(".CollectionActivity", DrawerTest.target(intent));
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        assertEquals("Blues Jam Night",
                ((CollapsingToolbarLayout) collection.findViewById(R.id.main_collapsing)).getTitle());
        assertEquals(3, listed(collection).size());

        // A collection that comes without its tracks takes them from the collections list.
        Collection bare = new Collection();
        // Only the id is set. The collection goes in as a Serializable extra under the key
        // "collection", the key the dashboard test reads from the intent a collection click
        // starts.
        bare.id = 2;
        CollectionActivity loaded = Robolectric.buildActivity(CollectionActivity.class,
                new Intent().putExtra("collection", bare)).setup().get();
        assertEquals(5, listed(loaded).size());
    }
}
