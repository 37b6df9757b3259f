/*
 * Builds a PaginatedData of songs from a JSON response string: each element of the "data" array
 * becomes a Song whose nested "tracks" array is turned into Track objects, and the top-level
 * "total" and "next_page_url" fill the paging fields. Any JSON error is logged and yields null
 * rather than a partial result.
 */
package ru.fenvodex.batrack.parsers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fenvodex.batrack.model.PaginatedData;
import ru.fenvodex.batrack.model.Song;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.util.LogHelper;

/**
 * {@link PaginatedData} from JSON string response <br>
 */
public class SongListParser extends AbstractParser<PaginatedData> {

    public SongListParser(String response) {
        super(response);
    }

    @Override
    public PaginatedData parse() {
        try {
            JSONObject jsonObject = new JSONObject(response);
            ArrayList<Song> songs = new ArrayList<>();
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObjSong = data.getJSONObject(i);
                Song song = new Song();
                song.setId(jsonObjSong.getInt("id"));
                song.setName(jsonObjSong.getString("name"));
                song.setAuthorName(jsonObjSong.getString("author_name"));
                ArrayList<Track> tracks = new ArrayList<>();
                JSONArray jTracks = jsonObjSong.getJSONArray("tracks");
                // Tracks here are read inline rather than through parceTrack, so they get id, url
                // and the part flags but no name, author or tabs count.
                for (int j = 0; j < jTracks.length(); j++) {
                    Track track = new Track();
                    JSONObject jTrack = jTracks.getJSONObject(j);
                    track.setId(jTrack.getInt("id"));
                    track.setUrl(jTrack.getString("url"));
                    // Each part flag is true for any non-zero integer, e.g. 0 gives false while 1
                    // or 2 give true; a missing or non-numeric key throws and fails the whole
                    // parse.
                    track.setLead(jTrack.getInt("lead") != 0);
                    track.setBass(jTrack.getInt("bass") != 0);
                    track.setRhythm(jTrack.getInt("rhythm") != 0);
                    track.setVocals(jTrack.getInt("vocals") != 0);
                    track.setDrums(jTrack.getInt("drums") != 0);
                    track.setKeys(jTrack.getInt("keys") != 0);
                    tracks.add(track);
                }
                song.setTracks(tracks);
                songs.add(song);
            }
            // Both "next_page_url" and "total" are required here; the literal text "null" is
            // mapped to a Java null so callers can detect the last page.
            String nextPage = jsonObject.getString("next_page_url");
            if (nextPage.equals("null")) {
                nextPage = null;
            }
            return new PaginatedData(songs, jsonObject.getInt("total"), nextPage);
        } catch (JSONException e) {
            LogHelper.e("SongListParcer", e.getMessage());
            return null;
        }
    }
}
