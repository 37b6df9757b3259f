/*
 * Parses a track listing into PaginatedTracks, either from a raw response string or from an
 * already-parsed JSONObject. parse() builds the JSONObject from the string when needed, maps each
 * "data" element through parceTrack with full details, and reads paging from the required "total"
 * and the optional "next_page_url". parceTrack is static and shared with the subclass that parses
 * additional tracks without names.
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
 * {@link PaginatedTracks} from JSON string response <br>
 */
public class TrackListParser extends AbstractParser<PaginatedTracks> {

    public TrackListParser(String response) {
        super(response);
    }

    public TrackListParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public PaginatedTracks parse() {
        try {
            // The string is only parsed when no JSONObject was supplied; the result is kept in the
            // field, so a second call reuses it.
            if (responseJsonObject == null) {
                responseJsonObject = new JSONObject(response);
            }
            ArrayList<Track> tracks = new ArrayList<>();
            JSONArray data = responseJsonObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject trackJson = data.getJSONObject(i);
                tracks.add(parceTrack(trackJson, true));
            }

            // извлекаем данные пагинатора
            String nextPage = null;

            // Unlike "total", a missing "next_page_url" is not an error and simply leaves no next
            // page.
            if (responseJsonObject.has("next_page_url")) {
                nextPage = responseJsonObject.getString("next_page_url");
                if (nextPage.equals("null")) {
                    nextPage = null;
                }
            }
            return new PaginatedTracks(tracks, responseJsonObject.getInt("total"), nextPage);
        } catch (JSONException e) {
            LogHelper.e("TrackListParcer", e.getMessage());
            return null;
        }
    }

    /**
     * With detailInfo false, name and author are not read, so only id, url, the six part flags and
     * the tabs count are set.
     */
    protected static Track parceTrack(JSONObject jsonObjTrack, boolean detailInfo) throws JSONException {
        Track track = new Track();
        track.setId(jsonObjTrack.getInt("id"));
        if (detailInfo) {
            track.setName(jsonObjTrack.getString("name"));
            track.setAuthorName(jsonObjTrack.getString("author_name"));
        }
        track.setUrl(jsonObjTrack.getString("url"));
        track.setLead(jsonObjTrack.getInt("lead") != 0);
        track.setBass(jsonObjTrack.getInt("bass") != 0);
        track.setRhythm(jsonObjTrack.getInt("rhythm") != 0);
        track.setVocals(jsonObjTrack.getInt("vocals") != 0);
        track.setDrums(jsonObjTrack.getInt("drums") != 0);
        track.setKeys(jsonObjTrack.getInt("keys") != 0);
        // optInt yields 0 when "tabs_count" is absent or not a number, so a missing count does not
        // fail the parse.
        track.tabs_count = jsonObjTrack.optInt("tabs_count");
        return track;
    }
}
