/*
 * Track record shared by the ORMLite tracks table, a JSON form, Java serialization and media
 * session metadata. Persisted fields carry @DatabaseField with the column-name constants. JSON
 * goes in through the JSONObject constructor and out through toJsonObject. Metadata round-trips
 * through toMetadata and fromMetadata, which pack the six instrument flags into one bitmask.
 * Downloaded files are located through TrackHelper by id.
 */
package ru.fenvodex.batrack.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaMetadataCompat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.fenvodex.batrack.R;

@DatabaseTable(tableName = "tracks")
public class Track implements Serializable {

    public static final String ID_COLUMN = "id";
    public static final String URL_COLUMN = "url";
    public static final String LEAD_COLUMN = "lead";
    public static final String RHYTHM_COLUMN = "rhythm";
    public static final String NAME_COLUMN = "name";
    public static final String AUTHOR_NAME_COLUMN = "author_name";
    public static final String BASS_COLUMN = "bass";
    public static final String VOCALS_COLUMN = "vocals";
    public static final String DRUMDS_COLUMN = "drums";
    public static final String KEYS_COLUMN = "keys";
    public static final String DOWNLOADED_COLUMN = "downloaded";

    /**
     * Keys for the custom metadata entries written by toMetadata and read by fromMetadata.
     * METADATA_KEY_TRACKOBJ is neither read nor written in this class.
     */
    public static final String METADATA_KEY_TRACKOBJ = "trackobj";
    public static final String METADATA_KEY_URL = "bt-url";
    public static final String METADATA_KEY_ID = "bt-id";
    public static final String METADATA_KEY_INSTRUMENT = "bt-instrument";

    public static final String PATH_DRUMS = "drums";
    public static final String PATH_GUITAR = "guitar";
    public static final String PATH_UNKNOWN = "unknown";

    /**
     * One bit per instrument, so any mix fits in the low six bits of an int; getInstrumentState
     * and applyInstrumentState use these masks.
     */
    public static final int STATE_LEAD = 1 << 0;
    public static final int STATE_RHYTHM = 1 << 1;
    public static final int STATE_BASS = 1 << 2;
    public static final int STATE_VOCALS = 1 << 3;
    public static final int STATE_DRUMS = 1 << 4;
    public static final int STATE_KEYS = 1 << 5;

    /**
     * Primary key column. equals also compares only this id.
     */
    @DatabaseField(columnName = ID_COLUMN, id = true)
    private int id;

    @DatabaseField(columnName = URL_COLUMN)
    private String url;

    @DatabaseField(columnName = NAME_COLUMN)
    private String name;

    @DatabaseField(columnName = AUTHOR_NAME_COLUMN)
    private String author_name;

    @DatabaseField(columnName = LEAD_COLUMN)
    private boolean lead;

    @DatabaseField(columnName = RHYTHM_COLUMN)
    private boolean rhythm;

    @DatabaseField(columnName = BASS_COLUMN)
    private boolean bass;

    @DatabaseField(columnName = VOCALS_COLUMN)
    private boolean vocals;

    @DatabaseField(columnName = DRUMDS_COLUMN)
    private boolean drums;

    @DatabaseField(columnName = KEYS_COLUMN)
    private boolean keys;

    /**
     * Stored only in the database: neither the JSON form nor the metadata form carries it, so a
     * track rebuilt from either reads false.
     */
    @DatabaseField(columnName = DOWNLOADED_COLUMN)
    private boolean downloaded;

    /**
     * Not a database column and not in the JSON form; only the metadata conversions carry it, and
     * it defaults to 0.
     */
    private long duration = 0;

    public int tabs_count = 0;

    public Track() {

    }

    /**
     * Required keys are read with getInt, getString and getBoolean, which throw JSONException when
     * a key is missing or has the wrong type. Name and author use optString and become empty when
     * absent. The exception is caught, so setters before the failure stay applied: a missing
     * "bass" keeps id, url, name, author, lead and rhythm, but leaves bass, drums, vocals and keys
     * false.
     */
    public Track(JSONObject data) {
        try {
            setId(data.getInt("id"));
            setUrl(data.getString("url"));
            setName(data.optString("name"));
            setAuthorName(data.optString("author_name"));
            setLead(data.getBoolean("lead"));
            setRhythm(data.getBoolean("rhythm"));
            setBass(data.getBoolean("bass"));
            setDrums(data.getBoolean("drums"));
            setVocals(data.getBoolean("vocals"));
            setKeys(data.getBoolean("keys"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLead(boolean lead) {
        this.lead = lead;
    }

    public void setBass(boolean bass) {
        this.bass = bass;
    }

    public void setRhythm(boolean rhythm) {
        this.rhythm = rhythm;
    }

    public void setVocals(boolean vocals) {
        this.vocals = vocals;
    }

    public void setDrums(boolean drums) {
        this.drums = drums;
    }

    public void setKeys(boolean keys) { this.keys = keys; }

    public void setDuration(long durationInMs) { this.duration = durationInMs; }

    public void setName(String name) { this.name = name; }

    public void setAuthorName(String author_name) { this.author_name = author_name; }

    public boolean getLead() { return this.lead; }

    public boolean getBass() { return this.bass; }

    public boolean getRhythm() { return this.rhythm; }

    public boolean getVocals() { return this.vocals; }

    public boolean getDrums() { return this.drums; }

    public boolean getKeys() { return this.keys; }

    public String getName() { return this.name; }

    public long getDuration() {
        return duration;
    }

    public String getAuthorName() { return this.author_name; }

    public boolean getDownloaded() { return this.downloaded; }
    public void setDownloaded(boolean down) { this.downloaded = down; }

    /**
     * Equality rests only on id, so two tracks with different names but the same id are equal.
     */
    @Override
    public boolean equals(Object track) {
        return track != null && track instanceof Track && ((Track) track).getId() == this.getId();
    }

    public String getMusicPath() {
        if (!getDrums()) {
            return PATH_DRUMS;
        } else {
            if ((getRhythm() && getLead())) {
                return PATH_UNKNOWN;
            } else {
                return PATH_GUITAR;
            }
        }

    }

    /**
     * Writes the same keys the JSON constructor reads, so the constructor can rebuild a track from
     * this object. Duration, downloaded and tabs_count are not included.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject trackData = new JSONObject();
        trackData.put("id", this.getId());
        trackData.put("url", this.getUrl());
        trackData.put("name", this.getName());
        trackData.put("author_name", this.getAuthorName());
        trackData.put("lead", this.getLead());
        trackData.put("rhythm", this.getRhythm());
        trackData.put("bass", this.getBass());
        trackData.put("drums", this.getDrums());
        trackData.put("vocals", this.getVocals());
        trackData.put("keys", this.getKeys());

        return trackData;
    }

    /**
     * Checks the disk rather than the downloaded field. It returns the file only when one exists
     * at the id-based path, and null when external storage is unavailable or nothing is there.
     */
    public File getDownloadedFile(Context context) {
        String path = TrackHelper.getLocalTrackPath(this, context);
        if (path == null) {
            return null;
        }
        File targetFile = new File(path);
        if (targetFile.exists()) {
            return targetFile;
        } else
            return null;
    }

    /**
     * Inverse of toMetadata. Absent long keys read as 0 and absent strings as null, so metadata
     * from another source gives id 0 and no instruments. The id is carried as a long and cast back
     * to int, and downloaded is not restored.
     */
    public static Track fromMetadata(MediaMetadataCompat trackMeta) {
            Track track = new Track();
            track.setId((int) trackMeta.getLong(METADATA_KEY_ID));
            track.setName(trackMeta.getString((MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)));
            track.setAuthorName(trackMeta.getString((MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)));
            track.setUrl(trackMeta.getString(METADATA_KEY_URL));
            track.setDuration(trackMeta.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
            track.applyInstrumentState((int) trackMeta.getLong((METADATA_KEY_INSTRUMENT)));

            return track;
    }

    /*
        Pack all track instruments to a flag by flipping specified bit.
     */
    private int getInstrumentState() {
        // For example, lead plus drums gives 1 | 16 = 17.
        int instruments = 0;
        if (getLead()) instruments |= STATE_LEAD;
        if (getBass()) instruments |= STATE_BASS;
        if (getRhythm()) instruments |= STATE_RHYTHM;
        if (getVocals()) instruments |= STATE_VOCALS;
        if (getDrums()) instruments |= STATE_DRUMS;
        if (getKeys()) instruments |= STATE_KEYS;

        // Only the six assigned bits can be set, so the result lies in 0..63.
        return instruments;
    }

    /*
        Reverse of getInstrumentState() - apply flag to a track instrument state
     */

    private void applyInstrumentState(int instruments) {
        // Each flag is taken from its own bit and is overwritten even when that bit is clear. For
        // example, 33 (1 | 32) turns lead and keys on and the other four off.
        setLead((instruments & STATE_LEAD) == STATE_LEAD);
        setRhythm((instruments & STATE_RHYTHM) == STATE_RHYTHM);
        setBass((instruments & STATE_BASS) == STATE_BASS);
        setVocals((instruments & STATE_VOCALS) == STATE_VOCALS);
        setDrums((instruments & STATE_DRUMS) == STATE_DRUMS);
        setKeys((instruments & STATE_KEYS) == STATE_KEYS);
    }

    /**
     * Decodes the launcher icon as the display icon on every call. Name and author travel as the
     * standard display title and subtitle, and the instruments travel as one bitmask long;
     * fromMetadata reads all of these back.
     */
    public MediaMetadataCompat toMetadata(Context context) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .putLong(METADATA_KEY_ID, this.getId())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, this.getName())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, this.getAuthorName())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, this.getDuration())
                .putString(METADATA_KEY_URL, this.getUrl())
                .putLong(METADATA_KEY_INSTRUMENT, this.getInstrumentState());

        return builder.build();
    }

    /**
     * Gives the author, a dash, then the name. A null part prints as "null" through string
     * concatenation.
     */
    public String getPrettyName() {
        return this.getAuthorName()+" - "+this.getName();
    }
}
