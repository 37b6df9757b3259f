/*
 * Binds the activity_dashboard layout, which exposes no child views, only its ConstraintLayout
 * root. With no child lookups, bind's only checks are the explicit null test and the cast.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.fenvodex.batrack.R;

public final class ActivityDashboardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private ActivityDashboardBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityDashboardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDashboardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDashboardBinding bind(View rootView) {
    // There is no child ID to report here, so a null root is rejected under the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type makes this cast throw ClassCastException.
    return new ActivityDashboardBinding((ConstraintLayout) rootView);
  }
}
