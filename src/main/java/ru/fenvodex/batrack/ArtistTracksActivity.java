/*
 * Shows the screen for one artist's tracks: a toolbar with an up arrow, titled with the name of
 * the Artist passed as a serialized extra under ARTIST_BUNDLE.
 */
package ru.fenvodex.batrack;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import ru.fenvodex.batrack.model.Artist;

public class ArtistTracksActivity extends MediaControllerActivity {
    public static final String ARTIST_BUNDLE = "artist_bundle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_tracks);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        Artist artist = (Artist) intent.getSerializableExtra(ARTIST_BUNDLE);

        // Without that extra the toolbar keeps its default title.
        if (artist != null) {
            actionBar.setTitle(artist.name);
        }
    }
}
