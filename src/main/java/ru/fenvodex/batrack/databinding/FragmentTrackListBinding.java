/*
 * Exposes the views of the fragment_track_list layout, whose root is a ViewFlipper holding an
 * error text, a progress bar and a RecyclerView of songs. bind collects each child by id, takes
 * the flipper from the root itself and returns one holder; the inflate overloads build the tree
 * and call bind. A missing child ends bind with a NullPointerException naming its id.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class FragmentTrackListBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final TextView errorMessageText;

  /**
   * Same object as rootView, produced by casting the root in bind rather than by an id lookup.
   */
  @NonNull
  public final ViewFlipper listFlipper;

  @NonNull
  public final ProgressBar songListProgress;

  @NonNull
  public final RecyclerView songLists;

  private FragmentTrackListBinding(@NonNull ViewFlipper rootView,
      @NonNull TextView errorMessageText, @NonNull ViewFlipper listFlipper,
      @NonNull ProgressBar songListProgress, @NonNull RecyclerView songLists) {
    this.rootView = rootView;
    this.errorMessageText = errorMessageText;
    this.listFlipper = listFlipper;
    this.songListProgress = songListProgress;
    this.songLists = songLists;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.errorMessageText;
      TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }

      // The root cast sits after the errorMessageText lookup, so a missing errorMessageText is
      // reported before a wrong root type is detected.
      ViewFlipper listFlipper = (ViewFlipper) rootView;

      id = R.id.song_list_progress;
      ProgressBar songListProgress = ViewBindings.findChildViewById(rootView, id);
      if (songListProgress == null) {
        break missingId;
      }

      id = R.id.song_lists;
      RecyclerView songLists = ViewBindings.findChildViewById(rootView, id);
      if (songLists == null) {
        break missingId;
      }

      return new FragmentTrackListBinding((ViewFlipper) rootView, errorMessageText, listFlipper,
          songListProgress, songLists);
    }
    // For example, when song_lists is absent after the two earlier lookups succeed, id equals
    // R.id.song_lists and the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
