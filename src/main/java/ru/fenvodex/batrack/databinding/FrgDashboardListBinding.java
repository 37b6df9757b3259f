/*
 * Gives typed access to the frg_dashboard_list layout: a CardView root holding a RecyclerView and
 * a ViewFlipper. inflate builds the view tree and hands it to bind, or callers call bind on a tree
 * they already have. bind finds each child by ID and throws as soon as one is absent.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class FrgDashboardListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ViewFlipper listFlipperBatcoins;

  private FrgDashboardListBinding(@NonNull CardView rootView, @NonNull RecyclerView list,
      @NonNull ViewFlipper listFlipperBatcoins) {
    this.rootView = rootView;
    this.list = list;
    this.listFlipperBatcoins = listFlipperBatcoins;
  }

  @Override
  @NonNull public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgDashboardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgDashboardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. The addView
    // below does the attaching, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.frg_dashboard_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgDashboardListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path with id still holding
    // the ID that was not found. If both views are absent, list is the one reported.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_flipper_batcoins;
      ViewFlipper listFlipperBatcoins = ViewBindings.findChildViewById(rootView, id);
      if (listFlipperBatcoins == null) {
        break missingId;
      }

      return new FrgDashboardListBinding((CardView) rootView, list, listFlipperBatcoins);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
