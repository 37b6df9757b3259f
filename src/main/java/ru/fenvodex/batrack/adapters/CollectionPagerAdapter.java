/*
 * Feeds a ViewPager with one page per collection. Each page is inflated from collection_item and
 * shows the name, a pluralised count from tracks_count and a Glide-loaded cover. instantiateItem
 * adds the page view to the container and returns that same view as the page key. isViewFromObject
 * compares keys by identity, and destroyItem removes the view. Tapping a page sends the collection
 * at that position to the optional callback.
 */
package ru.fenvodex.batrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.model.Collection;

public class CollectionPagerAdapter extends PagerAdapter {

    public ArrayList<Collection> collections;
    private final LayoutInflater mLayoutInflater;
    private final OnCollectionClick onCollectionClickListener;

    public CollectionPagerAdapter(Context context, ArrayList<Collection> collections,
                                  OnCollectionClick onCollectionClickListener) {
        this.collections = collections;
        // One inflater is taken from the given context and reused for every page. Its context also
        // serves Glide and the plural resources.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onCollectionClickListener = onCollectionClickListener;

    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return collections != null ? collections.size() : 0;

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is keyed by its own view, so an identity comparison is enough.
        return object == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View view = mLayoutInflater.inflate(R.layout.collection_item, container, false);
        // A null entry leaves the page with its layout defaults, but the page is still added and
        // gets a click listener.
        if (collections.get(position) != null) {
            Collection collection = collections.get(position);
            TextView tracksCount = view.findViewById(R.id.tracks_count);
            TextView title = view.findViewById(R.id.title);
            title.setText(collection.name);
            tracksCount.setText(mLayoutInflater
                    .getContext()
                    .getResources()
                    .getQuantityString(R.plurals.tracks, collection.tracks_count, collection.tracks_count));
            ImageView imageView = view.findViewById(R.id.image);
            Glide.with(mLayoutInflater
                    .getContext())
                    .load(collection.image)
                    .centerCrop()
                    .placeholder(R.drawable.slider_cover)
                    .into(imageView);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollectionPagerAdapter.this.onCollectionClickListener != null) {
                    // Uses the position captured when the page was built, reading the list at tap
                    // time.
                    CollectionPagerAdapter.this.onCollectionClickListener.onCollectionClick(collections.get(position));
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface OnCollectionClick {
        void onCollectionClick(Collection collection);
    }
}
