/*
 * Binds the activity_favorites layout, exposing its RelativeLayout root under a second name
 * together with an app bar and a toolbar found among its children. bind takes the root, then
 * checks main_appbar and toolbar in that order, and the first one absent ends the call with a
 * NullPointerException naming it.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.fenvodex.batrack.R;

public final class ActivityFavoritesBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; the binding stores the root under two fields.
   */
  public final RelativeLayout collectionLayout;

  public final AppBarLayout mainAppbar;

  public final Toolbar toolbar;

  private ActivityFavoritesBinding(RelativeLayout rootView,
      RelativeLayout collectionLayout, AppBarLayout mainAppbar,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.collectionLayout = collectionLayout;
    this.mainAppbar = mainAppbar;
    this.toolbar = toolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityFavoritesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFavoritesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFavoritesBinding bind(View rootView) {
    // id holds the view ID being looked up, reported if that view is missing.
    int id;
    missingId: {
      // This cast runs before any child is checked, so a root of the wrong type is reported as
      // ClassCastException rather than as a missing ID.
      RelativeLayout collectionLayout = (RelativeLayout) rootView;

      id = R.id.main_appbar;
      AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityFavoritesBinding((RelativeLayout) rootView, collectionLayout, mainAppbar,
          toolbar);
    }
    // For example, with the app bar present but no toolbar, id is R.id.toolbar here, and the
    // message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
