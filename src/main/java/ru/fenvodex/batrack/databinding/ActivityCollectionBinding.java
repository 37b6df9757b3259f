/*
 * Maps the activity_collection layout onto its root plus four typed child views: a cover image, an
 * app bar, a collapsing toolbar and a toolbar. bind looks the children up in a fixed order and
 * stops at the first one that is absent, so a call reports only one missing ID even when several
 * are gone.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.fenvodex.batrack.R;

public final class ActivityCollectionBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView collectionCover;

  /**
   * Holds the root view itself, so this field and getRoot() return the same RelativeLayout.
   */
  public final RelativeLayout collectionLayout;

  public final AppBarLayout mainAppbar;

  public final CollapsingToolbarLayout mainCollapsing;

  public final Toolbar toolbar;

  private ActivityCollectionBinding(RelativeLayout rootView,
      ImageView collectionCover, RelativeLayout collectionLayout,
      AppBarLayout mainAppbar, CollapsingToolbarLayout mainCollapsing,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.collectionCover = collectionCover;
    this.collectionLayout = collectionLayout;
    this.mainAppbar = mainAppbar;
    this.mainCollapsing = mainCollapsing;
    this.toolbar = toolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityCollectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCollectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCollectionBinding bind(View rootView) {
    // id holds the view ID being looked up, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.collection_cover;
      ImageView collectionCover = ViewBindings.findChildViewById(rootView, id);
      if (collectionCover == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view. The cast comes after the cover check,
      // so a root of the wrong type fails with ClassCastException before main_appbar is checked.
      RelativeLayout collectionLayout = (RelativeLayout) rootView;

      id = R.id.main_appbar;
      AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.main_collapsing;
      CollapsingToolbarLayout mainCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (mainCollapsing == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCollectionBinding((RelativeLayout) rootView, collectionCover,
          collectionLayout, mainAppbar, mainCollapsing, toolbar);
    }
    // Reached only through a break. id then holds whichever ID failed, for example
    // R.id.main_collapsing when the app bar was found but the collapsing toolbar was not, and
    // getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
