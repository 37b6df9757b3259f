/*
 * Shows tracks in a RecyclerView with an optional ad row. When showAdd is true and there are at
 * least two tracks, one TYPE_ADD row sits at adapter position 2, and the track rows after it move
 * down by one. onBindViewHolder, getItemListPosition and getTrueLayoutPosition convert between
 * adapter positions and indices into tracks. Each row shows the name, author, an instrument icon,
 * part labels dimmed when a part is absent, a play indicator for playedTrack, and liked and
 * downloaded state taken from favoriteTracks. Row taps and like toggles go to an
 * OnTrackListInteractionListener.
 */
package ru.fenvodex.batrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.model.OnTrackListInteractionListener;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.util.LogHelper;

public class TrackListAdapter extends RecyclerView.Adapter<TrackListAdapter.ViewHolder> {


    /**
     * View type for ordinary track rows. TYPE_ADD marks the single ad row.
     */
    protected final static int TYPE_TRACK = 0;
    protected final static int TYPE_ADD = 1;
    /**
     * Read by every count, view-type and position conversion, so its value decides the row layout.
     */
    public Boolean showAdd = false;
    protected ArrayList<Track> tracks = new ArrayList<>();

    /**
     * Adapter position of the ad row. With showAdd set, tracks 0 and 1 come before it and track 2
     * shows at position 3.
     */
    private final Integer addPosition = 2;
    /**
     * Track whose row shows the play indicator, matched by equals.
     */
    private Track playedTrack = null;
    private OnTrackListInteractionListener mOnEntryClickListener;
    /**
     * Liked tracks. Their entries also carry the downloaded flag the row displays.
     */
    private ArrayList<Track> favoriteTracks = new ArrayList<>();

    public TrackListAdapter() {
        super();
        tracks = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // The ad layout's root id is what the ViewHolder constructor checks to decide which fields
        // to bind.
        if (viewType == TYPE_ADD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_list_item, parent, false);
            return new ViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final TrackListAdapter.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // A holder whose root is not add_list_vew has no ad view, so no ad is loaded.
            if (holder.adView == null) {

                return;
            }
            // addLoaded is set only by the listener's onAdLoaded, so a new request goes out on
            // each bind until one ad has loaded.
            if (!holder.addLoaded) {
                AdRequest adRequest = new AdRequest.Builder().build();
                holder.adView.loadAd(adRequest);
                holder.addInited = true;
            }

            return;
        }
        // Converts the adapter position to a track index. With showAdd set, position 5 reads
        // tracks[4] and positions 0–1 are unchanged. Position 2 never reaches here because it is
        // the ad row.
        if (showAdd && position > addPosition) {
            position = position - 1;
        }
        final Track track = tracks.get(position);
        String name = track.getName();
        // Only "guitar" and "drums" set an icon. Any other value leaves the image the layout or a
        // previous bind put there.
        switch (track.getMusicPath()) {
            case "guitar":
                holder.forWhat.setImageResource(R.drawable.guitar_icon);
                break;
            case "drums":
                holder.forWhat.setImageResource(R.drawable.drums_icon);
                break;
        }

        holder.song_name.setText(name);
        holder.author_name.setText(track.getAuthorName());
        // Both branches set visibility because holders are reused for other tracks.
        if (playedTrack == null || !playedTrack.equals(track)) {
            holder.playIndicator.setVisibility(View.GONE);
        } else {
            holder.playIndicator.setVisibility(View.VISIBLE);
        }
        // Labels for parts the track has are fully opaque (255 of 255); the others are dimmed to
        // 80.
        if (track.getDrums()) {
            holder.drums_label.getBackground().setAlpha(255);
        } else {
            holder.drums_label.getBackground().setAlpha(80);
        }
        if (track.getLead()) {
            holder.lead_label.getBackground().setAlpha(255);
        } else {
            holder.lead_label.getBackground().setAlpha(80);
        }
        if (track.getRhythm()) {
            holder.rhythm_label.getBackground().setAlpha(255);
        } else {
            holder.rhythm_label.getBackground().setAlpha(80);
        }
        if (track.getVocals()) {
            holder.vocal_label.getBackground().setAlpha(255);
        } else {
            holder.vocal_label.getBackground().setAlpha(80);
        }
        if (track.getBass()) {
            holder.bass_label.getBackground().setAlpha(255);
        } else {
            holder.bass_label.getBackground().setAlpha(80);
        }
        // Downloaded state comes from the matching favourite entry, found by equals, not from the
        // listed track itself.
        if (favoriteTracks.contains(track)) {
            holder.likeButton.setChecked(true);
            Track downloadedTrack = favoriteTracks.get(favoriteTracks.indexOf(track));
            if (downloadedTrack.getDownloaded()) {
                holder.downloaded.setVisibility(View.VISIBLE);
            } else {
                holder.downloaded.setVisibility(View.GONE);
            }
        } else {
            holder.likeButton.setChecked(false);
            holder.downloaded.setVisibility(View.GONE);
        }
        if (track.tabs_count > 0) {
            holder.tabs.setVisibility(View.VISIBLE);
        } else {
            holder.tabs.setVisibility(View.GONE);
        }
        LogHelper.d("onBindViewHolder", position);
    }

    @Override
    public int getItemCount() {
        // The ad row is added only when there are at least two tracks: 2 tracks give 3 rows, and 1
        // track gives 1 row.
        if (showAdd && tracks.size() >= addPosition) {
            return tracks.size() + 1;
        }
        return tracks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reports the ad type for position 2 whenever showAdd is set. getItemCount keeps that
        // position out of range when there are fewer than two tracks.
        if (showAdd && position == addPosition) {
            return TYPE_ADD;
        } else {
            return TYPE_TRACK;
        }
    }

    /**
     * Appends to the current list rather than replacing it, and sends no notify call.
     */
    public void setTracks(ArrayList<Track> tracks) {
        this.tracks.addAll(tracks);

    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<Track> getTracks() {
        return tracks;
    }

    /**
     * Null is replaced with an empty list, so contains and indexOf during binding always have a
     * list to search.
     */
    public void setFavorites(ArrayList<Track> favoriteTracks) {
        if (favoriteTracks == null) {
            favoriteTracks = new ArrayList<>();
        }

        this.favoriteTracks = favoriteTracks;
        // Every row is refreshed, so a track that left the favourites is shown unliked too.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void changeTrack(Track downloadedTrack) {
        // Finds the entry by equals and replaces it at the same index, so the new object's fields,
        // such as the downloaded flag, are shown. The notified position is shifted past the ad
        // row.
        if (this.tracks != null && this.tracks.contains(downloadedTrack)) {
            final int position = this.tracks.indexOf(downloadedTrack);
            this.tracks.set(position, downloadedTrack);
            notifyItemChanged(getItemListPosition(position));
        }
    }

    /**
     * Empties the list without notifying the view, like setTracks.
     */
    public void clearTracks() {
        this.tracks.clear();
    }

    public void setOnClickListener(OnTrackListInteractionListener listener) {
        this.mOnEntryClickListener = listener;
    }

    public void showPlayed(Track track) {
        // Both indices are read before playedTrack changes, so oldPosition still points at the
        // previously played row. Redrawing both rows moves the indicator.
        Integer position = tracks.indexOf(track);
        Integer oldPosition = tracks.indexOf(playedTrack);
        if (position != null) {
            this.playedTrack = track;
            notifyItemChanged(getItemListPosition(position));
        }
        if (oldPosition != null) {
            notifyItemChanged(getItemListPosition(oldPosition));

        }

    }

    /**
     * Turns a track index into an adapter position, the inverse of the shift in onBindViewHolder.
     * With showAdd set, index 2 becomes 3 and index 1 stays 1.
     */
    private int getItemListPosition(int position) {
        if (showAdd && position >= addPosition) {
            position = position + 1;
        }
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView author_name;
        public TextView song_name;
        public TextView drums_label;
        public TextView vocal_label;
        public TextView lead_label;
        public TextView rhythm_label;
        public TextView bass_label;
        public TextView keys_label;
        public ImageView forWhat;
        public ImageView tabs;
        public AdView adView;
        /**
         * Set by the ad listener once an ad arrives. Binding reads it to stop sending further
         * requests.
         */
        public boolean addLoaded;
        public boolean addInited;
        public View downloaded;
        public ImageView playIndicator;
        public RelativeLayout root;
        public ToggleButton likeButton;

        public ViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view;
            // A holder built from the ad layout gets only the ad view and its listener. Its track
            // fields stay null, hence the early return.
            if (view.getId() == R.id.add_list_vew) {
                adView = view.findViewById(R.id.adView);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        addLoaded = true;
                    }
                });
                return;
            }
            // Taps on the whole row go to onClick. The like button has its own listener below.
            this.root.setOnClickListener(this);

            this.song_name = view.findViewById(R.id.song_name);
            this.author_name = view.findViewById(R.id.author_name);
            this.playIndicator = view.findViewById(R.id.equalizer_indicator);
            this.lead_label = view.findViewById(R.id.instrument_lead);
            this.rhythm_label = view.findViewById(R.id.instrument_rhythm);
            this.bass_label = view.findViewById(R.id.instrument_bass);
            this.drums_label = view.findViewById(R.id.instrument_drums);
            this.vocal_label = view.findViewById(R.id.instrument_vocals);
            this.forWhat = view.findViewById(R.id.forwhat);
            this.downloaded = view.findViewById(R.id.downloaded);
            this.tabs = view.findViewById(R.id.has_tabs);
            this.likeButton = view.findViewById(R.id.like_button);
            this.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ToggleButton flips its state before calling click listeners, so checked is
                    // the new state sent with the track.
                    boolean checked = ((ToggleButton) v).isChecked();
                    if (mOnEntryClickListener != null) {
                        // Uses the track index corrected for the ad row.
                        Track track = tracks.get(getTrueLayoutPosition());
                        mOnEntryClickListener.onEntryLike(checked, track);
                    }

                }
            });

        }

        @Override
        public void onClick(View v) {
            if (mOnEntryClickListener != null && tracks.size() != 0) {
                Track track = tracks.get(this.getTrueLayoutPosition());
                // The listener gets the raw layout position, which includes the ad row offset,
                // while the track itself is picked by the corrected index.
                mOnEntryClickListener.onEntryClick(v, this.getLayoutPosition(), track);
            }

        }


        /**
         * Turns a layout position into a track index. With showAdd set, position 4 gives index 3,
         * and positions up to 2 are unchanged.
         */
        protected int getTrueLayoutPosition() {
            int position = this.getLayoutPosition();
            if (showAdd && addPosition < position) {
                position = position - 1;
            }
            return position;
        }

    }
}
