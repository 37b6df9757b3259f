/*
 * Binds the activity_artist_list layout to typed fields. inflate turns the layout into views and
 * bind checks the tree for the toolbar before wrapping it; a missing toolbar ends in a
 * NullPointerException naming its resource ID.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class ActivityArtistListBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Refers to the same object as rootView, since bind takes it from the root itself rather than
   * from a child lookup.
   */
  public final CoordinatorLayout collectionLayout;

  public final Toolbar toolbar;

  private ActivityArtistListBinding(CoordinatorLayout rootView,
      CoordinatorLayout collectionLayout, Toolbar toolbar) {
    this.rootView = rootView;
    this.collectionLayout = collectionLayout;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityArtistListBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  public static ActivityArtistListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_artist_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityArtistListBinding bind(View rootView) {
    // id holds the view ID being looked up, reported if that view is missing.
    int id;
    missingId: {
      CoordinatorLayout collectionLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityArtistListBinding((CoordinatorLayout) rootView, collectionLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
