/*
 * Parses a track listing in a paging layout where the next-page link sits under "links.next" and
 * the overall count under "meta.total". parse() builds the JSONObject from the string only if none
 * was given, maps each "data" element through this class's static parceTrack with full details,
 * then fills the paging fields with fallbacks. Any JSON error is logged and null is returned.
 */
package ru.fenvodex.batrack.parsers.v2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fenvodex.batrack.model.PaginatedTracks;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.parsers.AbstractParser;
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
            if (responseJsonObject == null) {
                responseJsonObject = new JSONObject(response);
            }
            ArrayList<Track> tracks = new ArrayList<>();
            JSONArray data = responseJsonObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject trackJson = data.getJSONObject(i);
                // This calls the parceTrack defined below, not the same-named method in the parent
                // package, since this class extends AbstractParser directly.
                tracks.add(parceTrack(trackJson, true));
            }

            // извлекаем данные пагинатора
            String nextPage = null;
            if (responseJsonObject.has("links")) {
                JSONObject links = responseJsonObject.getJSONObject("links");
                if (links != null) {
                    if (links.has("next")) {
                        nextPage = links.getString("next");
                        if (nextPage.equals("null")) {
                            nextPage = null;
                        }
                    }
                }
            }
            // The total starts as the page size and is replaced by "meta.total" when present, e.g.
            // 20 tracks with a meta total of 57 gives 57; without "meta" it stays 20.
            Integer total = tracks.size();
            if (responseJsonObject.has("meta")) {
                JSONObject meta = responseJsonObject.getJSONObject("meta");
                if (meta != null) {
                    // If "meta" exists but lacks "total", getInt throws and the whole parse
                    // returns null.
                    total = meta.getInt("total");
                }
            }
            return new PaginatedTracks(tracks, total, nextPage);
        } catch (JSONException e) {
            LogHelper.e("TrackListParcer", e.getMessage());
            return null;
        }
    }

    /**
     * Public and static, so it needs no parser instance; part flags are true for any non-zero
     * integer, and a missing "tabs_count" becomes 0.
     */
    public static Track parceTrack(JSONObject jsonObjTrack, boolean detailInfo) throws JSONException {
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
        track.tabs_count = jsonObjTrack.optInt("tabs_count");
        return track;
    }
}
