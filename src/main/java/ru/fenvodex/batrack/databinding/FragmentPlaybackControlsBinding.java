/*
 * Binds the fragment_playback_controls layout: a RelativeLayout root with title, artist and
 * extra-info texts, a play/pause ImageButton, a progress bar and a LinearLayout content container.
 * Callers get an instance from either inflate overload, which builds the tree and calls bind, or
 * from bind on an existing tree. bind looks up six ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. All fields are final and set once.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class FragmentPlaybackControlsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView artist;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView extraInfo;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final ProgressBar playerControlsProgress;

  @NonNull
  public final TextView title;

  /**
   * Receives only views that bind has already checked for null. The root is passed separately
   * because no public field exposes it.
   */
  private FragmentPlaybackControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView artist, @NonNull LinearLayout content, @NonNull TextView extraInfo,
      @NonNull ImageButton playPause, @NonNull ProgressBar playerControlsProgress,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.artist = artist;
    this.content = content;
    this.extraInfo = extraInfo;
    this.playPause = playPause;
    this.playerControlsProgress = playerControlsProgress;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaybackControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_playback_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackControlsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookup order is artist, content, extra_info, play_pause, player_controls_progress, title.
      // If both extra_info and title were absent, only extra_info would be reported, since the
      // block exits at the first miss.
      id = R.id.artist;
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.extra_info;
      TextView extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.play_pause;
      // An ImageButton is expected; a view of another class under this id fails with
      // ClassCastException rather than the missing-id exception.
      ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.player_controls_progress;
      ProgressBar playerControlsProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerControlsProgress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentPlaybackControlsBinding((RelativeLayout) rootView, artist, content,
          extraInfo, playPause, playerControlsProgress, title);
    }
    // Reached only through a break, when id holds the id of the view just found to be null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
