/*
 * Shows collections as RecyclerView rows, each with a title, a pluralised track count and a cover
 * image loaded through Glide. The list and click callback are passed in at construction and kept
 * by reference, so the adapter reads whatever the caller later puts in that list. Row taps send
 * the collection at the tapped layout position to the callback.
 */
package ru.fenvodex.batrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.model.Collection;

public class CollectionListAdapter extends RecyclerView.Adapter<CollectionListAdapter.ViewHolder> {

    private final ArrayList<Collection> collections;
    private final OnCollectionClick onCollectionClick;

    public CollectionListAdapter(ArrayList<Collection> collections, final OnCollectionClick onCollectionClick) {
        this.collections = collections;
        this.onCollectionClick = onCollectionClick;
    }

    @NonNull
    @Override
    public CollectionListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionListAdapter.ViewHolder holder, int position) {
        Collection collection = collections.get(position);
        holder.title.setText(collection.name);
        // The count comes from the size of collection.tracks, so tracks must be non-null or
        // binding throws. An empty list gives the zero plural form.
        holder.tracksCount.setText(
                holder.itemView.getContext().getResources().getQuantityString(R.plurals.tracks, collection.tracks.size(), collection.tracks.size())
        );
        // Glide loads the cover with the item view's context, crops it to fill the view, and shows
        // slider_cover until the image arrives.
        Glide.with(holder
                .itemView
                .getContext())
                .load(collection.image)
                .centerCrop()
                .placeholder(R.drawable.slider_cover)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tracksCount;
        TextView title;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            tracksCount = view.findViewById(R.id.tracks_count);
            title = view.findViewById(R.id.title);
            imageView = view.findViewById(R.id.image);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The empty-list check keeps the get below from running on an empty list. With no
            // callback, taps are ignored.
            if (CollectionListAdapter.this.onCollectionClick != null && CollectionListAdapter.this.collections.size() != 0) {
                Collection collection = collections.get(getLayoutPosition());
                CollectionListAdapter.this.onCollectionClick.onCollectionClick(collection);
            }
        }
    }

    public interface OnCollectionClick {
        void onCollectionClick(Collection collection);
    }


}
