/*
 * Wraps the frg_mini_player layout, whose CardView root is exposed through both getRoot and
 * controlsContainer. inflate builds the tree and passes it to bind, which looks up no children.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.fenvodex.batrack.R;

public final class FrgMiniPlayerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView controlsContainer;

  private FrgMiniPlayerBinding(@NonNull CardView rootView,
      @NonNull CardView controlsContainer) {
    this.rootView = rootView;
    this.controlsContainer = controlsContainer;
  }

  @Override
  @NonNull public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater; the addView below attaches the root instead.
    // A true flag with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.frg_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgMiniPlayerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // controlsContainer is the root view itself, so both fields refer to one CardView. A root of
    // any other type fails this cast with ClassCastException.
    CardView controlsContainer = (CardView) rootView;

    return new FrgMiniPlayerBinding((CardView) rootView, controlsContainer);
  }
}
