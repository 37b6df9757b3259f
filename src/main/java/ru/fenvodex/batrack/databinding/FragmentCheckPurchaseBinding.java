/*
 * Wraps the fragment_check_purchase layout, whose root FrameLayout is the only view referenced, so
 * there are no child lookups and no missing-id path. inflate creates the tree, and bind stores the
 * cast root, which getRoot returns.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.fenvodex.batrack.R;

public final class FragmentCheckPurchaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentCheckPurchaseBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_check_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckPurchaseBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no child lookup would otherwise touch rootView. A root
    // of another type fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentCheckPurchaseBinding((FrameLayout) rootView);
  }
}
