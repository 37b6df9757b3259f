/*
 * Displays tracks in a RecyclerView from one mixed list that holds both Track objects and AdView
 * objects, so an adapter position is always the list index. getItemViewType picks the row kind
 * from each element's runtime class. Ad rows reparent the stored AdView into their container.
 * Track rows show the name, author, icon, instrument labels at full or dimmed alpha, liked and
 * downloaded state, and a tabs mark. Callers append tracks with setTracks and insert ads with
 * setAddView; setFavorites, changeTrack and showPlayed trigger rebinding, and row clicks reach the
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.model.OnTrackListInteractionListener;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.util.LogHelper;

public class TrackListAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder compares against.
     */
    protected static final int TYPE_TRACK = 0;
    protected static final int TYPE_ADD = 1;
    /**
     * Holds Track and AdView elements side by side, so ads take real slots and shift the indexes
     * of the tracks after them.
     */
    protected ArrayList<Object> tracks = new ArrayList<>();

    /**
     * The row whose Track equals this one shows the play indicator; the match uses equals, not
     * identity.
     */
    private Track playedTrack = null;
    private OnTrackListInteractionListener mOnEntryClickListener;
    /**
     * Matched with contains and indexOf, so it relies on Track.equals; the downloaded flag is read
     * from the favorites copy, not from the row's own Track.
     */
    private ArrayList<Track> favoriteTracks = new ArrayList<>();
    /**
     * In this class showAdd and addPosition are read only by getItemListPosition.
     */
    public Boolean showAdd = false;
    private final Integer addPosition = 2;

    public TrackListAdsAdapter() {
        tracks = new ArrayList<>();
        showAdd = false;
        favoriteTracks = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows get the ad_item layout, whose root later serves as the container for the AdView.
        if (viewType == TYPE_ADD) {
            final View entry = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item, parent, false);
            return new AddHolder(entry);
        } else {
            final View entry = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item, parent, false);
            return new TrackHolder(entry);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ADD:
                // The cast holds because getItemViewType returns TYPE_ADD for any element that is
                // not a Track.
                AdView adView = (AdView) tracks.get(position);
                ViewGroup adContainer = (ViewGroup) holder.itemView;
                // A recycled ad holder may still contain an earlier AdView, so the container is
                // emptied first.
                if (adContainer.getChildCount() > 0) adContainer.removeAllViews();
                // detach the ad view from a container it may still be attached to
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // A View can have only one parent, and addView throws IllegalStateException if the
                // AdView still has one, so the detach above must come first.
                adContainer.addView(adView);
                break;
            case TYPE_TRACK:
                Track entry = (Track) tracks.get(position);
                String name = entry.getName();
                final TrackHolder trackHolder = (TrackHolder) holder;
                // Switching on a String throws NullPointerException when getMusicPath returns
                // null; any value other than the two cases leaves forWhat as it was.
                switch (entry.getMusicPath()) {
                    case "drums":
                        trackHolder.forWhat.setImageResource(R.drawable.drums_icon);
                        break;
                    case "guitar":
                        trackHolder.forWhat.setImageResource(R.drawable.guitar_icon);
                        break;
                }
                trackHolder.song_name.setText(name);
                trackHolder.author_name.setText(entry.getAuthorName());

                // The indicator is set to GONE explicitly so that a recycled holder does not keep
                // it from an earlier track.
                if (playedTrack != null && playedTrack.equals(entry)) {
                    trackHolder.playIndicator.setVisibility(View.VISIBLE);
                } else {
                    trackHolder.playIndicator.setVisibility(View.GONE);
                }

                //instruments parts
                if (entry.getDrums()) {
                    // Alpha runs from 0 to 255: 255 draws the label fully opaque for a part the
                    // track has, and 80 dims it to about a third.
                    trackHolder.drums_label.getBackground().setAlpha(255);
                } else {
                    trackHolder.drums_label.getBackground().setAlpha(80);
                }
                if (entry.getLead()) {
                    trackHolder.lead_label.getBackground().setAlpha(255);
                } else {
                    trackHolder.lead_label.getBackground().setAlpha(80);
                }
                if (entry.getRhythm()) {
                    trackHolder.rhythm_label.getBackground().setAlpha(255);
                } else {
                    trackHolder.rhythm_label.getBackground().setAlpha(80);
                }
                if (entry.getVocals()) {
                    trackHolder.vocal_label.getBackground().setAlpha(255);
                } else {
                    trackHolder.vocal_label.getBackground().setAlpha(80);
                }
                if (entry.getBass()) {
                    trackHolder.bass_label.getBackground().setAlpha(255);
                } else {
                    trackHolder.bass_label.getBackground().setAlpha(80);
                }

                //show liked and downloaded
                if (favoriteTracks.contains(entry)) {
                    trackHolder.likeButton.setChecked(true);
                    if (favoriteTracks.get(favoriteTracks.indexOf(entry)).getDownloaded()) {
                        trackHolder.downloaded.setVisibility(View.VISIBLE);
                    } else {
                        trackHolder.downloaded.setVisibility(View.GONE);
                    }
                } else {
                    trackHolder.likeButton.setChecked(false);
                    trackHolder.downloaded.setVisibility(View.GONE);
                }

                // A track with tabs_count 3 shows the tabs mark, while 0 or a negative count hides
                // it.
                if (entry.tabs_count > 0) {
                    trackHolder.tabs.setVisibility(View.VISIBLE);
                } else {
                    trackHolder.tabs.setVisibility(View.GONE);
                }
                break;
        }
        LogHelper.d("onBindViewHolder", position);
    }

    @Override
    public int getItemCount() {
        // Ads count as items because they are stored in the same list.
        return tracks.size();
    }

    public int getItemViewType(int position) {
        if (tracks.get(position) instanceof Track) {
            return TYPE_TRACK;
        } else {
            return TYPE_ADD;
        }
    }

    /**
     * Appends to the existing list rather than replacing it, and makes no notify call, so the
     * RecyclerView sees the new rows only after the caller notifies.
     */
    public void setTracks(ArrayList<Track> loadMore) {
        this.tracks.addAll(loadMore);
    }

    /**
     * A null ad is ignored. A position past the end is clamped to the end: with 1 element and
     * position 2, the ad is inserted at index 1. The whole set is then refreshed.
     */
    public void setAddView(AdView adView, int position) {
        if (adView == null) return;
        if (tracks.size() <= position) {
            position = tracks.size();
        }
        tracks.add(position, adView);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it change what the adapter shows.
     */
    public ArrayList<Object> getTracks() {
        return tracks;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show on the next bind.
     */
    public void setFavorites(ArrayList<Track> tracks) {
        this.favoriteTracks = tracks;
        updateFavorite();
    }

    /**
     * Every row is refreshed, so a track that left the favorites is shown unliked too.
     */
    private void updateFavorite() {
        // The range includes ad rows, whose bind puts back the same AdView.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Finds the track by equals and replaces it with the given instance so that its updated fields
     * show. The list index is used directly as the adapter position.
     */
    public void changeTrack(Track track) {
        if (tracks == null || !tracks.contains(track)) {
            return;
        }
        int trackPosition = tracks.indexOf(track);
        tracks.set(trackPosition, track);
        notifyItemChanged(trackPosition);
    }

    public void clearTracks() {
        // Removes ads along with tracks and makes no notify call.
        tracks.clear();
    }

    public void setOnClickListener(OnTrackListInteractionListener listInteractionListener) {
        mOnEntryClickListener = listInteractionListener;
    }

    /**
     * Stores the new played track and rebinds both the new row and the previous one so the
     * indicator moves between them. Each index goes through getItemListPosition first.
     */
    public void showPlayed(Track newPlayed) {
        Integer newIndex = tracks.indexOf(newPlayed);
        Integer oldIndex = tracks.indexOf(playedTrack);
        if (newIndex != null) {
            playedTrack = newPlayed;
            notifyItemChanged(getItemListPosition(newIndex));
        }
        if (oldIndex != null) {
            notifyItemChanged(getItemListPosition(oldIndex));
        }
    }


    /**
     * With showAdd set, an index at or past addPosition is shifted by one: index 2 gives 3 and
     * index 5 gives 6, while index 1 stays 1.
     */
    private int getItemListPosition(int index) {
        if (showAdd && index >= addPosition) {
            index += 1;
        }
        return index;
    }

    /**
     * Plain holder whose item view is the container that onBindViewHolder fills with an AdView.
     */
    public class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(View entry) {
            super(entry);
        }
    }

    /**
     * Looks up the row's child views once. A tap on the root calls onEntryClick and a tap on the
     * like toggle calls onEntryLike, both only for Track elements.
     */
    public class TrackHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout root;
        public TextView song_name, author_name, drums_label, keys_label, lead_label, rhythm_label, vocal_label, bass_label;
        public ImageView playIndicator;
        public View downloaded;
        public ImageView forWhat, tabs;
        public ToggleButton likeButton;

        public TrackHolder(View entry) {
            super(entry);
            // The song_list_item root must be a RelativeLayout, or this cast throws
            // ClassCastException.
            root = (RelativeLayout) entry;
            root.setOnClickListener(this);
            song_name = entry.findViewById(R.id.song_name);
            author_name = entry.findViewById(R.id.author_name);
            playIndicator = entry.findViewById(R.id.equalizer_indicator);
            lead_label = entry.findViewById(R.id.instrument_lead);
            rhythm_label = entry.findViewById(R.id.instrument_rhythm);
            bass_label = entry.findViewById(R.id.instrument_bass);
            drums_label = entry.findViewById(R.id.instrument_drums);
            vocal_label = entry.findViewById(R.id.instrument_vocals);
            forWhat = entry.findViewById(R.id.forwhat);
            downloaded = entry.findViewById(R.id.downloaded);
            tabs = entry.findViewById(R.id.has_tabs);
            likeButton = entry.findViewById(R.id.like_button);
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ToggleButton has already flipped when its click listener runs, so
                    // isChecked gives the new liked state.
                    boolean isLiked = ((ToggleButton) view).isChecked();
                    if (mOnEntryClickListener != null) {
                        // The layout position is used as the list index because ads sit in the
                        // same list; the instanceof check skips ad elements.
                        Object object = tracks.get(getLayoutPosition());
                        if(object instanceof  Track) {
                            mOnEntryClickListener.onEntryLike(isLiked, (Track)object);
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Returns early when there is no listener to call or the list is empty.
            if (mOnEntryClickListener == null || tracks.size() == 0) return;
            Object object = tracks.get(getLayoutPosition());
            if(object instanceof  Track) {
                mOnEntryClickListener.onEntryClick(view, this.getLayoutPosition(), (Track)object);
            }

        }

    }


}
