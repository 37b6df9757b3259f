/*
 * Fills an Android list widget from a fixed list of Track objects for a menu. Each row shows the
 * track's icon and instrument labels and marks the track whose id equals the active id. getView
 * reuses convertView and keeps a ViewHolder in its tag, so the child views are looked up only once
 * per inflated row.
 */
package ru.fenvodex.batrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.model.Track;

public class TrackListMenuAdapter extends BaseAdapter implements ListAdapter {
    private final Context context;
    private final ArrayList<Track> tracks;
    /**
     * Id of the track to mark as playing; null leaves every row unmarked.
     */
    private final Integer activeTrack;

    public TrackListMenuAdapter(Context context, ArrayList<Track> tracks, Integer active_track) {
        this.context = context;
        this.tracks = tracks;
        this.activeTrack = active_track;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the item id, so ids are not stable when the list changes.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Track track = (Track) getItem(position);

        ViewHolder holder;
        // A new row is inflated only when nothing is recycled, and its holder is stored in the tag
        // for later reuse.
        if (convertView == null) {
            LayoutInflater inflater=LayoutInflater.from(context);
            // Inflating with a null parent means the layout params of the layout's root are
            // ignored.
            convertView = inflater.inflate(R.layout.track_list_item, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Switching on a String throws NullPointerException when getMusicPath returns null; other
        // values leave the icon as it was.
        switch (track.getMusicPath()) {
            case "drums":
                holder.forWhat.setImageResource(R.drawable.drums_icon);
                break;
            case "guitar":
                holder.forWhat.setImageResource(R.drawable.guitar_icon);
                break;
        }

        // The indicator is hidden otherwise so that a reused row does not keep it.
        if (activeTrack != null && track.getId() == activeTrack) {
            holder.playIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.playIndicator.setVisibility(View.GONE);
        }

        //instruments parts
        if(track.getDrums()){
            // 255 shows the label fully opaque for a part the track has, and 80 dims it to about a
            // third.
            holder.drums_label.getBackground().setAlpha(255);
        } else {
            holder.drums_label.getBackground().setAlpha(80);
        }
        if(track.getLead()){
            holder.lead_label.getBackground().setAlpha(255);
        } else {
            holder.lead_label.getBackground().setAlpha(80);
        }
        if(track.getRhythm()){
            holder.rhythm_label.getBackground().setAlpha(255);
        } else {
            holder.rhythm_label.getBackground().setAlpha(80);
        }
        if(track.getVocals()){
            holder.vocal_label.getBackground().setAlpha(255);
        } else {
            holder.vocal_label.getBackground().setAlpha(80);
        }
        if(track.getBass()){
            holder.bass_label.getBackground().setAlpha(255);
        } else {
            holder.bass_label.getBackground().setAlpha(80);
        }

        return convertView;
    }

    /**
     * Caches the child views of one track_list_item row.
     */
    public class ViewHolder{
        public View root;
        public TextView drums_label, keys_label, lead_label, rhythm_label, vocal_label, bass_label;
        public ImageView playIndicator, forWhat;

        public ViewHolder(View view) {
            root = view;
            playIndicator = root.findViewById(R.id.equalizer_indicator);
            lead_label = root.findViewById(R.id.instrument_lead);
            rhythm_label = root.findViewById(R.id.instrument_rhythm);
            bass_label = root.findViewById(R.id.instrument_bass);
            drums_label = root.findViewById(R.id.instrument_drums);
            vocal_label = root.findViewById(R.id.instrument_vocals);
            forWhat = root.findViewById(R.id.forwhat);
        }
    }
}
