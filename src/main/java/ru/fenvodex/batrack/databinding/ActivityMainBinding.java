/*
 * Binds the activity_main layout, giving typed access to six child views of its RelativeLayout
 * root: an error text, a ViewFlipper, a progress bar, a RecyclerView, a SwipeRefreshLayout and a
 * toolbar. inflate builds the tree and bind resolves each child by ID in that fixed order. The
 * first lookup that returns null stops the sequence, and its ID becomes a resource name in the
 * NullPointerException, so a layout missing several views reports only the earliest in that order.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class ActivityMainBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView errorMessageText;

  public final ViewFlipper listFlipper;

  public final ProgressBar songListProgress;

  public final RecyclerView songLists;

  public final SwipeRefreshLayout swipeContainer;

  public final Toolbar toolbar;

  private ActivityMainBinding(RelativeLayout rootView,
      TextView errorMessageText, ViewFlipper listFlipper,
      ProgressBar songListProgress, RecyclerView songLists,
      SwipeRefreshLayout swipeContainer, Toolbar toolbar) {
    this.rootView = rootView;
    this.errorMessageText = errorMessageText;
    this.listFlipper = listFlipper;
    this.songListProgress = songListProgress;
    this.songLists = songLists;
    this.swipeContainer = swipeContainer;
    this.toolbar = toolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // id holds the view ID being looked up, reported if that view is missing.
    int id;
    missingId: {
      // The checks run in the same order as the constructor's parameters; reordering them changes
      // which ID is reported when more than one view is missing.
      id = R.id.errorMessageText;
      TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }

      id = R.id.list_flipper;
      ViewFlipper listFlipper = ViewBindings.findChildViewById(rootView, id);
      if (listFlipper == null) {
        break missingId;
      }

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

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root is cast here, after the lookups, so a
      // root that is not a RelativeLayout and also lacks a child reports the missing ID instead of
      // ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, errorMessageText, listFlipper,
          songListProgress, songLists, swipeContainer, toolbar);
    }
    // Example: if every view exists except swipe_container, id last held R.id.swipe_container, and
    // the message is built from that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
