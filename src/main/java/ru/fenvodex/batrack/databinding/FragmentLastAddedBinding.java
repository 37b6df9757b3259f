/*
 * Gives typed access to the fragment_last_added layout: a FrameLayout root with a RecyclerView, a
 * ViewFlipper and a view-all button. bind fetches list, list_flipper and view_all_btn in that
 * order. The first absent one stops it with a NullPointerException carrying that id's resource
 * name; otherwise it returns a holder whose fields stay fixed. Both inflate overloads end in bind.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class FragmentLastAddedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * Unlike in the track-list and collection-list bindings, the flipper here is a child found by
   * id, not the root.
   */
  @NonNull
  public final ViewFlipper listFlipper;

  @NonNull
  public final Button viewAllBtn;

  private FragmentLastAddedBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list,
      @NonNull ViewFlipper listFlipper, @NonNull Button viewAllBtn) {
    this.rootView = rootView;
    this.list = list;
    this.listFlipper = listFlipper;
    this.viewAllBtn = viewAllBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLastAddedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLastAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_last_added, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLastAddedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup overwrites id first, and the labelled block exits on the first null, so later
      // ids are never queried. For example, with list missing, list_flipper is not checked.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_flipper;
      ViewFlipper listFlipper = ViewBindings.findChildViewById(rootView, id);
      if (listFlipper == null) {
        break missingId;
      }

      id = R.id.view_all_btn;
      Button viewAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewAllBtn == null) {
        break missingId;
      }

      return new FragmentLastAddedBinding((FrameLayout) rootView, list, listFlipper, viewAllBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
