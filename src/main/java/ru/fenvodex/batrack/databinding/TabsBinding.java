/*
 * Gives typed access to the tabs layout. Its ViewFlipper root is also exposed as tabsFlipper and
 * holds a NestedScrollView, an AppCompatSpinner, a TextView and two zoom ImageButtons. inflate
 * builds the tree and passes it to bind, which finds the five child IDs in order and throws naming
 * the first missing one.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class TabsBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final ViewFlipper tabsFlipper;

  @NonNull
  public final NestedScrollView tabsScroll;

  @NonNull
  public final AppCompatSpinner tabsSpinner;

  @NonNull
  public final TextView tabsView;

  @NonNull
  public final ImageButton tabsZoomIn;

  @NonNull
  public final ImageButton tabsZoomOut;

  private TabsBinding(@NonNull ViewFlipper rootView, @NonNull ViewFlipper tabsFlipper,
      @NonNull NestedScrollView tabsScroll, @NonNull AppCompatSpinner tabsSpinner,
      @NonNull TextView tabsView, @NonNull ImageButton tabsZoomIn,
      @NonNull ImageButton tabsZoomOut) {
    this.rootView = rootView;
    this.tabsFlipper = tabsFlipper;
    this.tabsScroll = tabsScroll;
    this.tabsSpinner = tabsSpinner;
    this.tabsView = tabsView;
    this.tabsZoomIn = tabsZoomIn;
    this.tabsZoomOut = tabsZoomOut;
  }

  @Override
  @NonNull public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only informs layout params. Attaching happens through the addView below, so a
    // true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tabsFlipper is the root cast to ViewFlipper, not a lookup, so it can never trigger the
      // missing-ID path. A root of another type fails here with ClassCastException before any
      // child is checked.
      ViewFlipper tabsFlipper = (ViewFlipper) rootView;
      id = R.id.tabs_scroll;
      // From here each lookup reassigns id. If only tabs_zoom_out is absent, the four earlier
      // lookups succeed and the exception names tabs_zoom_out.
      NestedScrollView tabsScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabsScroll == null) {
        break missingId;
      }

      id = R.id.tabs_spinner;
      AppCompatSpinner tabsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tabsSpinner == null) {
        break missingId;
      }

      id = R.id.tabs_view;
      TextView tabsView = ViewBindings.findChildViewById(rootView, id);
      if (tabsView == null) {
        break missingId;
      }

      id = R.id.tabs_zoom_in;
      ImageButton tabsZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (tabsZoomIn == null) {
        break missingId;
      }

      id = R.id.tabs_zoom_out;
      ImageButton tabsZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (tabsZoomOut == null) {
        break missingId;
      }

      return new TabsBinding((ViewFlipper) rootView, tabsFlipper, tabsScroll, tabsSpinner, tabsView, tabsZoomIn, tabsZoomOut);
    }
    // getResourceName maps the failing id to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
