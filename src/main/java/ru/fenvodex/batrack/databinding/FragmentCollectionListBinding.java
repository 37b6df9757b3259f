/*
 * References the views of the fragment_collection_list layout, whose root is a ViewFlipper
 * containing a RecyclerView of collections, a progress bar and an error text. bind resolves each
 * child by id in order and reuses the root as the flipper; the inflate overloads route through
 * bind. A missing child raises a NullPointerException naming its id.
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

public final class FragmentCollectionListBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final RecyclerView collectionLists;

  @NonNull
  public final TextView errorMessageText;

  /**
   * Same object as rootView and getRoot's result; it comes from the root cast, not from an id
   * lookup.
   */
  @NonNull
  public final ViewFlipper listFlipper;

  @NonNull
  public final ProgressBar listProgress;

  private FragmentCollectionListBinding(@NonNull ViewFlipper rootView,
      @NonNull RecyclerView collectionLists, @NonNull TextView errorMessageText,
      @NonNull ViewFlipper listFlipper, @NonNull ProgressBar listProgress) {
    this.rootView = rootView;
    this.collectionLists = collectionLists;
    this.errorMessageText = errorMessageText;
    this.listFlipper = listFlipper;
    this.listProgress = listProgress;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_collection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.collection_lists;
      RecyclerView collectionLists = ViewBindings.findChildViewById(rootView, id);
      if (collectionLists == null) {
        break missingId;
      }

      id = R.id.errorMessageText;
      TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }

      // The cast happens between lookups. A root that is not a ViewFlipper throws
      // ClassCastException only after collection_lists and errorMessageText were found; if either
      // of those is missing, that is reported first.
      ViewFlipper listFlipper = (ViewFlipper) rootView;

      id = R.id.list_progress;
      ProgressBar listProgress = ViewBindings.findChildViewById(rootView, id);
      if (listProgress == null) {
        break missingId;
      }

      return new FragmentCollectionListBinding((ViewFlipper) rootView, collectionLists,
          errorMessageText, listFlipper, listProgress);
    }
    // For example, a layout lacking list_progress leaves id at R.id.list_progress, so the message
    // ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
