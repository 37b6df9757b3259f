/*
 * Keeps a deduplicated playlist of tracks and shows it as a list dialog, with the active track id
 * passed to TrackListMenuAdapter. Tracks and the active id can be set before or after the dialog
 * is shown, and the adapter is refreshed only once onCreateDialog has built it. A tapped row is
 * sent to the host activity through TrackListDialogListener.
 */
package ru.fenvodex.batrack.fragments.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.adapters.TrackListMenuAdapter;
import ru.fenvodex.batrack.model.Track;

public class TrackListDialog extends DialogFragment {
    public static final String TAG = "TrackListDialog";
    /**
     * Shared with the adapter, so additions show up after notifyDataSetChanged without rebuilding
     * it.
     */
    private final ArrayList<Track> tracks = new ArrayList<>();
    private TrackListMenuAdapter trackListMenuAdapter;
    private TrackListDialogListener trackListDialogListener;
    private Integer activeTrackId;

    public TrackListDialog() {
    }

    public void addTrackToPlayList(Track track) {
        // Duplicates are judged by Track.equals, so adding the same track twice keeps one entry.
        if (!tracks.contains(track)) {
            this.tracks.add(track);
        }
        if (trackListMenuAdapter != null) {
            trackListMenuAdapter.notifyDataSetChanged();
        }
    }

    public void setActiveTrack(Track track) {
        // Only the id is kept, and the adapter receives the current value when onCreateDialog
        // builds it.
        this.activeTrackId = track.getId();
        if (trackListMenuAdapter != null) {
            trackListMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        trackListMenuAdapter = new TrackListMenuAdapter(getActivity(), tracks, activeTrackId);
        trackListMenuAdapter.notifyDataSetChanged();

        builder.setTitle(R.string.label_backing_tracks);
        builder.setAdapter(trackListMenuAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes tracks in the order they were added, and an out-of-range index is
                // ignored silently.
                if (trackListDialogListener != null) {
                    try {
                        trackListDialogListener.onDialogClickListener(
                                tracks.get(
                                        which
                                )
                        );
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener is accepted: the listener stays null and
        // taps do nothing.
        try {
            trackListDialogListener = (TrackListDialogListener) activity;
        } catch (ClassCastException e) {
        }

    }

    public interface TrackListDialogListener {
        void onDialogClickListener(Track track);
    }
}
