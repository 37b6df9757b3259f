/*
 * Shows artists in a RecyclerView, one row per Artist with its name and a pluralised track count.
 * Row taps go to an optional listener. The adapter owns its list: addArtists appends without
 * notifying the view, while clearArtists empties it and calls notifyDataSetChanged.
 */
package ru.fenvodex.batrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.model.Artist;

public class ArtistListAdapter extends RecyclerView.Adapter<ArtistListAdapter.ViewHolder> {
    protected ArrayList<Artist> artists = new ArrayList<>();
    protected onArtistClickListener onArtistClickListener;

    /**
     * The raw ArrayList parameter means elements are not type-checked here. Nothing tells
     * RecyclerView about the new items, so they appear only after some later notify call.
     */
    public void addArtists(ArrayList artists) {
        this.artists.addAll(artists);
    }

    public void clearArtists() {
        artists.clear();
        notifyDataSetChanged();
    }

    public void setOnArtistClickListener(onArtistClickListener onArtistClickListener) {
        this.onArtistClickListener = onArtistClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistListAdapter.ViewHolder holder, int position) {
        final Artist artist = artists.get(position);
        holder.name.setText(artist.name);
        // song_count is passed twice: once to choose the plural form and once as the value
        // formatted into the text.
        holder.tracks_count.setText(holder
                .itemView
                .getResources()
                .getQuantityString(R.plurals.tracks, artist.song_count,artist.song_count));
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView tracks_count;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            tracks_count = view.findViewById(R.id.tracks_count);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (ArtistListAdapter.this.onArtistClickListener != null) {
                // The layout position is used directly as the list index. With no listener set,
                // taps do nothing.
                Artist artist = artists.get(getLayoutPosition());
                ArtistListAdapter.this.onArtistClickListener.onArtistClick(artist);
            }
        }
    }

    public interface onArtistClickListener {
        void onArtistClick(Artist artist);
    }
}
