/*
 * Displays tracks in a RecyclerView from a list that holds only Track objects. When showAdd is set
 * and there are at least addPosition tracks, one virtual ad row sits at adapter position
 * addPosition. Adapter positions past the ad map to list index minus one when binding and
 * clicking, and getItemListPosition maps the other way for notify calls. One ViewHolder class
 * serves both row kinds and tells them apart by the root view's id.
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

public class TrackListWithAdsAdapter extends RecyclerView.Adapter<TrackListWithAdsAdapter.ViewHolder> {

    protected static final int TYPE_TRACK = 0;
    protected static final int TYPE_ADD = 1;
    protected ArrayList<Track> tracks = new ArrayList<>();

    private Track playedTrack = null;
    private AdView adView;
    private OnTrackListInteractionListener mOnEntryClickListener;
    private ArrayList<Track> favoriteTracks = new ArrayList<>();
    /**
     * When true and the list holds at least addPosition tracks, an extra ad row occupies adapter
     * position addPosition.
     */
    public Boolean showAdd = false;
    private final Integer addPosition = 2;

    public TrackListWithAdsAdapter() {
        tracks = new ArrayList<>();
        showAdd = false;
    }


    public AdView getAdView() {
        return adView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            // Ad rows use add_list_item; the ViewHolder recognises them by the root id
            // add_list_vew.
            final View entry = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_list_item, parent, false);
            return new ViewHolder(entry);
        } else {
            final View entry = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item, parent, false);
            return new ViewHolder(entry);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ADD:
                // Ad rows are not bound; their content is whatever the layout's AdView holds.
                return;
            case TYPE_TRACK:
                // Maps the adapter position to a list index: with showAdd set, position 3 reads
                // index 2 and position 1 reads index 1. Position 2 never reaches here because it
                // is the ad.
                if (showAdd && position > addPosition) {
                    position -= 1;
                }
                Track entry = tracks.get(position);
                String name = entry.getName();
                // Switching on a String throws NullPointerException when getMusicPath returns
                // null; other values leave the icon as it was.
                switch (entry.getMusicPath()) {
                    case "drums":
                        holder.forWhat.setImageResource(R.drawable.drums_icon);
                        break;
                    case "guitar":
                        holder.forWhat.setImageResource(R.drawable.guitar_icon);
                        break;
                }
                holder.song_name.setText(name);
                holder.author_name.setText(entry.getAuthorName());

                if (playedTrack != null && playedTrack.equals(entry)) {
                    holder.playIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.playIndicator.setVisibility(View.GONE);
                }

                //instruments parts
                if (entry.getDrums()) {
                    // 255 shows the label fully opaque for a part the track has, and 80 dims it to
                    // about a third.
                    holder.drums_label.getBackground().setAlpha(255);
                } else {
                    holder.drums_label.getBackground().setAlpha(80);
                }
                if (entry.getLead()) {
                    holder.lead_label.getBackground().setAlpha(255);
                } else {
                    holder.lead_label.getBackground().setAlpha(80);
                }
                if (entry.getRhythm()) {
                    holder.rhythm_label.getBackground().setAlpha(255);
                } else {
                    holder.rhythm_label.getBackground().setAlpha(80);
                }
                if (entry.getVocals()) {
                    holder.vocal_label.getBackground().setAlpha(255);
                } else {
                    holder.vocal_label.getBackground().setAlpha(80);
                }
                if (entry.getBass()) {
                    holder.bass_label.getBackground().setAlpha(255);
                } else {
                    holder.bass_label.getBackground().setAlpha(80);
                }

                //show liked and downloaded
                if (favoriteTracks.contains(entry)) {
                    holder.likeButton.setChecked(true);
                    if (favoriteTracks.get(favoriteTracks.indexOf(entry)).getDownloaded()) {
                        holder.downloaded.setVisibility(View.VISIBLE);
                    } else {
                        holder.downloaded.setVisibility(View.GONE);
                    }
                } else {
                    holder.likeButton.setChecked(false);
                    holder.downloaded.setVisibility(View.GONE);
                }

                if (entry.tabs_count > 0) {
                    holder.tabs.setVisibility(View.VISIBLE);
                } else {
                    holder.tabs.setVisibility(View.GONE);
                }
                break;
        }
        // Logs the shifted list index rather than the adapter position.
        LogHelper.d("onBindViewHolder", position);
    }

    @Override
    public int getItemCount() {
        // With showAdd set, 5 tracks give 6 rows and 1 track gives 1 row with no ad; 2 tracks give
        // 3 rows with the ad last.
        if (showAdd && tracks.size() >= addPosition) {
            return tracks.size() + 1;
        }
        return tracks.size();
    }

    public int getItemViewType(int position) {
        // Only position addPosition is the ad, and only while showAdd is set; every other position
        // is a track.
        if (showAdd && position == addPosition) {
            return TYPE_ADD;
        } else {
            return TYPE_TRACK;
        }
    }

    /**
     * Appends without any notify call, so the caller has to tell the RecyclerView about the new
     * rows.
     */
    public void setTracks(ArrayList<Track> loadMore) {
        this.tracks.addAll(loadMore);
    }


    /**
     * Returns the adapter's own list, so changes made through it change what the adapter shows.
     */
    public ArrayList<Track> getTracks() {
        return tracks;
    }

    public void setFavorites(ArrayList<Track> tracks) {
        // A null list is replaced with an empty one so that the contains check in onBindViewHolder
        // has a list to search.
        if (tracks == null) {
            tracks = new ArrayList<>();
        }
        this.favoriteTracks = tracks;
        // Every row is refreshed, so a track that left the favourites is shown unliked too.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void changeTrack(Track track) {
        if (tracks == null || !tracks.contains(track)) {
            return;
        }
        // The list index is turned into an adapter position before the notify call, because the ad
        // row may sit in front of it.
        int trackPosition = tracks.indexOf(track);
        tracks.set(trackPosition, track);
        notifyItemChanged(getItemListPosition(trackPosition));
    }

    public void clearTracks() {
        tracks.clear();
    }

    public void setOnClickListener(OnTrackListInteractionListener listInteractionListener) {
        mOnEntryClickListener = listInteractionListener;
    }

    public void showPlayed(Track newPlayed) {
        // Stores the new played track and rebinds both its row and the previous one so the
        // indicator moves between them.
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
     * With showAdd set, list index 2 becomes adapter position 3 because the ad takes position 2;
     * index 1 stays 1.
     */
    private int getItemListPosition(int index) {
        if (showAdd && index >= addPosition) {
            index += 1;
        }
        return index;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public boolean addInited;
        public boolean addLoaded;
        public RelativeLayout root;

        public TextView song_name, author_name, keys_label, lead_label, rhythm_label, vocal_label, bass_label, drums_label;
        public ImageView playIndicator, forWhat, tabs;
        public View downloaded;
        public AdView adView;
        public ToggleButton likeButton;

        public ViewHolder(View entry) {
            super(entry);
            // Both row layouts must have a RelativeLayout root, or this cast throws
            // ClassCastException.
            root = (RelativeLayout) entry;
            // Ad rows only look up their AdView and get no click handling; every other root is
            // treated as a song row.
            if (entry.getId() == R.id.add_list_vew) {
                adView = entry.findViewById(R.id.adView);
            } else {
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
                        // The toggle has already flipped when its click listener runs, so
                        // isChecked gives the new liked state.
                        boolean isLiked = ((ToggleButton) view).isChecked();
                        if (mOnEntryClickListener != null) {
                            Track track = tracks.get(getTrueLayoutPosition());
                            mOnEntryClickListener.onEntryLike(isLiked, track);
                        }
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            // Returns early when there is no listener to call or the list is empty.
            if (mOnEntryClickListener == null || tracks.size() == 0) return;
            Track track = tracks.get(getTrueLayoutPosition());
            // The track is read at the shifted index, but the listener receives the unshifted
            // adapter position.
            mOnEntryClickListener.onEntryClick(view, this.getLayoutPosition(), track);
        }

        /**
         * Turns the layout position into a list index: with showAdd set, position 4 gives 3, and
         * positions up to addPosition are unchanged.
         */
        protected int getTrueLayoutPosition() {
            int position = getLayoutPosition();
            if (showAdd && addPosition < position) {
                position -= 1;
            }

            return position;
        }
    }


}
