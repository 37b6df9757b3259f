/*
 * Converts a JSONObject with a "data" array of artists into PaginatedItems, taking the next-page
 * link from an optional "links" object. Any JSON error is logged and null is returned.
 */
package ru.fenvodex.batrack.parsers.v2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fenvodex.batrack.model.Artist;
import ru.fenvodex.batrack.model.PaginatedItems;
import ru.fenvodex.batrack.parsers.AbstractParser;
import ru.fenvodex.batrack.util.LogHelper;

/**
 * {@link PaginatedItems} from JSON string response <br>
 */
public class ArtistListParser extends AbstractParser<PaginatedItems> {


    public ArtistListParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public PaginatedItems parse() {
        try {
            if (responseJsonObject == null) {
                responseJsonObject = new JSONObject(response);
            }
            ArrayList<Artist> artists = new ArrayList<>();
            JSONArray data = responseJsonObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObjArtist = data.getJSONObject(i);
                Artist artist = new Artist();
                // Every artist needs "id", "name", "image" and "songs_count"; one missing key
                // makes the whole parse log the error and return null.
                artist.id = jsonObjArtist.getInt("id");
                artist.name = jsonObjArtist.getString("name");
                artist.image = jsonObjArtist.getString("image");
                artist.song_count = jsonObjArtist.getInt("songs_count");
                artists.add(artist);
            }
            String nextPage = null;
            if (responseJsonObject.has("links")) {
                JSONObject links = responseJsonObject.getJSONObject("links");
                if (links != null) {
                    if (links.has("next")) {
                        // "next" may hold the text "null", which is mapped to a Java null meaning
                        // no further page.
                        nextPage = links.getString("next");
                        if (nextPage.equals("null")) {
                            nextPage = null;
                        }
                    }
                }
            }
            // The total is the number of artists on this page, not an overall count, e.g. a page
            // of 15 artists reports 15 even if more pages follow.
            Integer total = artists.size();
            return new PaginatedItems(artists, total, nextPage);
        } catch (JSONException e) {
            LogHelper.e("ArtistListParser", e.getMessage());
            return null;
        }
    }
}
