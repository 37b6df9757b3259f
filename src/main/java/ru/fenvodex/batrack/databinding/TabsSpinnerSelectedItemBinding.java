/*
 * Wraps the inflated tabs_spinner_selected_item layout, whose root is a single TextView, so
 * callers get it typed through getRoot. Both inflate overloads end in bind, which only checks for
 * null and casts.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.fenvodex.batrack.R;

public final class TabsSpinnerSelectedItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TabsSpinnerSelectedItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsSpinnerSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabsSpinnerSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so parent only supplies layout parameters and adding
    // the view depends solely on attachToParent.
    View root = inflater.inflate(R.layout.tabs_spinner_selected_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsSpinnerSelectedItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new TabsSpinnerSelectedItemBinding((TextView) rootView);
  }
}
