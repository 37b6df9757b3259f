/*
 * Holds the two views of the fragment_dash_board layout under a LinearLayout root: a ViewPager and
 * a ViewFlipper. Inflation goes through bind, which finds both by id, pager first. It throws a
 * NullPointerException naming whichever id it cannot find.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ru.fenvodex.batrack.R;

public final class FragmentDashBoardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager collecionPager;

  @NonNull
  public final ViewFlipper collectionFlipper;

  private FragmentDashBoardBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager collecionPager, @NonNull ViewFlipper collectionFlipper) {
    this.rootView = rootView;
    this.collecionPager = collecionPager;
    this.collectionFlipper = collectionFlipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dash_board, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException. With
    // false, parent is only passed to the inflater and may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashBoardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.collecion_pager;
      ViewPager collecionPager = ViewBindings.findChildViewById(rootView, id);
      if (collecionPager == null) {
        break missingId;
      }

      id = R.id.collection_flipper;
      ViewFlipper collectionFlipper = ViewBindings.findChildViewById(rootView, id);
      if (collectionFlipper == null) {
        break missingId;
      }

      // The root is only cast here, after both lookups succeed, so a root of another type surfaces
      // as ClassCastException rather than as the missing-id exception.
      return new FragmentDashBoardBinding((LinearLayout) rootView, collecionPager,
          collectionFlipper);
    }
    // If collection_flipper is absent, id still holds R.id.collection_flipper from the step that
    // failed, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
