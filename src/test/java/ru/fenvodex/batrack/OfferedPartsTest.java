/*
 * Checks two classes on their own: TrackListWithAdsAdapter placed in a plain RecyclerView on an
 * empty activity, and SongListParser fed a hand-built JSON page. The adapter test shows that with
 * showAdd on, one ad row sits at adapter position 2 and every track from index 2 on moves down one
 * place, and that turning it off gives one row per track again. The parser test reads the paging
 * fields, the per-track flags and the media metadata built for a song id. row scrolls a position
 * into view and waits until its holder is bound.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenvodex.batrack.adapters.TrackListWithAdsAdapter;
import ru.fenvodex.batrack.model.OnTrackListInteractionListener;
import ru.fenvodex.batrack.model.PaginatedData;
import ru.fenvodex.batrack.model.Song;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.parsers.SongListParser;

/** Part 16: TrackListWithAdsAdapter in a list, and SongListParser with PaginatedData. */
@RunWith(RobolectricTestRunner.class)
public class OfferedPartsTest {

    @Test
    public void adsAdapterPutsOneAdRowAtTwoAndShiftsTracks() {
        // A bare activity hosts the list so rows can be laid out without any app screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        TrackListWithAdsAdapter adapter = new TrackListWithAdsAdapter();
        ArrayList<Track> tracks = new ArrayList<>();
        // Four tracks with ids 1 to 4 and names "Track 0" to "Track 3", so the digit in each name
        // equals its list index.
        for (int i = 0; i < 4; i++) {
            Track track = new Track();
            track.setId(i + 1);
            track.setName("Track " + i);
            tracks.add(track);
        }
        adapter.setTracks(tracks);
        // Set after setTracks and before setAdapter, so the first layout already counts the ad
        // row.
        adapter.showAdd = true;
        Track[] clicked = new Track[1];
        adapter.setOnClickListener(new OnTrackListInteractionListener() {
            @Override
            public void onEntryClick(View view, int position, Track track) {
                clicked[0] = track;
            }

            @Override
            public void onEntryLike(boolean value, Track track) {
            }
        });
        list.setAdapter(adapter);

        // 4 tracks + 1 ad row = 5 rows.
        assertEquals(5, adapter.getItemCount());
        assertNotNull(row(list, 2).adView);
        // Positions 0 and 1 map straight to tracks 0 and 1.
        assertEquals("Track 1", row(list, 1).song_name.getText().toString());
        assertEquals("Track 2", row(list, 3).song_name.getText().toString());
        // Position 4 holds tracks[3]: each row after the ad is shifted by one.
        assertEquals("Track 3", row(list, 4).song_name.getText().toString());
        row(list, 3).itemView.performClick();
        // The listener gets the track behind the row, tracks.get(2) for position 3, not the track
        // at the position's own index.
        assertEquals(tracks.get(2), clicked[0]);

        adapter.showAdd = false;
        // showAdd is a plain field, so setting it does not tell the list anything;
        // notifyDataSetChanged makes the rows rebind.
        adapter.notifyDataSetChanged();
        assertEquals(4, adapter.getItemCount());
        // Without the ad, position 2 holds tracks[2] again.
        assertEquals("Track 2", row(list, 2).song_name.getText().toString());
    }

    private static TrackListWithAdsAdapter.ViewHolder row(RecyclerView list, int position) {
        // A holder exists only after a layout pass, so the wait allows for the scroll to be laid
        // out.
        list.scrollToPosition(position);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (TrackListWithAdsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void songListParserReadsPageAndFirstTrackMetadata() {
        // One song, id 7, with two tracks: 103 with lead 0 and 104 with lead 1; a null
        // next_page_url marks the last page.
        String json = "{\"data\":[{\"id\":7,\"name\":\"Copper Sky\",\"author_name\":\"The Copper Lanterns\","
                + "\"tracks\":[" + track(103, 0) + "," + track(104, 1) + "]}],"
                + "\"next_page_url\":null,\"total\":1}";
        PaginatedData page = new SongListParser(json).parse();
        assertEquals(1, page.getTotal());
        assertNull(page.getNextPageUrl());
        Song song = (Song) page.getData().get(0);
        assertEquals(104, song.getTracks().get(1).getId());
        // lead arrives as 0 or 1 and is read as a boolean.
        assertTrue(song.getTracks().get(1).getLead() && !song.getTracks().get(0).getLead());

        // Looked up by the song id 7, not by a track id.
        MediaMetadataCompat music = page.getMusic(7);
        assertEquals("7", music.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        // The track source is the first track's URL, that of track 103.
        assertEquals("https://backing-tracks.example/media/103.mp3",
                music.getString(PaginatedData.CUSTOM_METADATA_TRACK_SOURCE));
        assertEquals("Copper Sky", music.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("The Copper Lanterns", music.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // An id with no song on the page gives null.
        assertNull(page.getMusic(8));
    }

    private static String track(int id, int lead) {
        // Builds one track object; only id and lead vary, while the other part flags stay fixed.
        return "{\"id\":" + id + ",\"url\":\"https://backing-tracks.example/media/" + id + ".mp3\",\"lead\":" + lead
                + ",\"bass\":1,\"rhythm\":1,\"vocals\":0,\"drums\":1,\"keys\":0}";
    }
}
