/*
 * Turns a JSON response string whose "data" array holds tracks into a PaginatedTracks page,
 * reusing the inherited parceTrack but without reading names or authors.
 */
package ru.fenvodex.batrack.parsers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fenvodex.batrack.model.PaginatedTracks;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.util.LogHelper;

/**
 * Предназначен для парсинга тех треков, которые добавляются к уже найденному
 */
public class AdditionalTrackListParser extends TrackListParser {

    public AdditionalTrackListParser(String response) {
        super(response);
    }

    @Override
    public PaginatedTracks parse() {
        try {
            JSONObject jsonObject = new JSONObject(response);
            ArrayList<Track> tracks = new ArrayList<>();
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject trackJson = data.getJSONObject(i);
                // Passing false skips "name" and "author_name", so those fields stay unset on each
                // track.
                tracks.add(parceTrack(trackJson, false));
            }
            // The count is just the number of parsed tracks and the next-page link is null, so the
            // result reads as a single, last page.
            return new PaginatedTracks(tracks, tracks.size(), null);
        } catch (JSONException e) {
            // One missing key or wrong type aborts the whole list: the error is logged and null is
            // returned instead of a partial page.
            LogHelper.e("TrackListParcer", e.getMessage());
            return null;
        }
    }
}
