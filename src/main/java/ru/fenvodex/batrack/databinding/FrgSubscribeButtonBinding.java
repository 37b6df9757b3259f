/*
 * Wraps the frg_subscribe_button layout, whose ConstraintLayout root is the only view exposed. No
 * children are looked up, so bind succeeds for any ConstraintLayout root.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.fenvodex.batrack.R;

public final class FrgSubscribeButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FrgSubscribeButtonBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgSubscribeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgSubscribeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by the addView below rather than by the inflater. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.frg_subscribe_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgSubscribeButtonBinding bind(@NonNull View rootView) {
    // This null check exists because the @NonNull annotation alone does not stop a null at run
    // time. A root that is not a ConstraintLayout fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FrgSubscribeButtonBinding((ConstraintLayout) rootView);
  }
}
