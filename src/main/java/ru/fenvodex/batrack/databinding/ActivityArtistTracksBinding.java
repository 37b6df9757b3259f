/*
 * Wraps the activity_artist_tracks layout, whose RelativeLayout root must contain a toolbar child.
 * inflate always inflates without attaching and then may add the root to parent itself; bind
 * either returns the binding or throws a NullPointerException carrying the missing toolbar's
 * resource name.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class ActivityArtistTracksBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Toolbar toolbar;

  private ActivityArtistTracksBinding(RelativeLayout rootView, Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityArtistTracksBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityArtistTracksBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view below keeps attachment under this method's control, while
    // the inflater can still use parent to build layout params.
    View root = inflater.inflate(R.layout.activity_artist_tracks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityArtistTracksBinding bind(View rootView) {
    // id holds the view ID being looked up, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityArtistTracksBinding((RelativeLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
