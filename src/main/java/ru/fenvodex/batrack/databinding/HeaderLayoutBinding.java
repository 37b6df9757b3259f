/*
 * Gives typed access to the header_layout views: a RelativeLayout root that also serves as
 * coinContainer, plus a coin counter TextView, an ImageButton, a ViewFlipper and a date TextView.
 * inflate builds the tree and hands it to bind. bind checks the four child IDs in order and
 * throws, naming the first one that is absent.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class HeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout coinContainer;

  @NonNull
  public final TextView coinCounter;

  @NonNull
  public final ImageButton menuExplainBtn;

  @NonNull
  public final ViewFlipper navSubFlipper;

  @NonNull
  public final TextView subDate;

  private HeaderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout coinContainer, @NonNull TextView coinCounter,
      @NonNull ImageButton menuExplainBtn, @NonNull ViewFlipper navSubFlipper,
      @NonNull TextView subDate) {
    this.rootView = rootView;
    this.coinContainer = coinContainer;
    this.coinCounter = coinCounter;
    this.menuExplainBtn = menuExplainBtn;
    this.navSubFlipper = navSubFlipper;
    this.subDate = subDate;
  }

  @Override
  @NonNull public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching is done by the addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // coinContainer is cast from the root before any lookup, so a root that is not a
      // RelativeLayout fails with ClassCastException ahead of every missing-ID check. It and
      // getRoot return the same object.
      RelativeLayout coinContainer = (RelativeLayout) rootView;
      id = R.id.coin_counter;
      // id holds coin_counter from here on, and each later assignment replaces it. The exception
      // therefore names the first view not found, for example sub_date when only that view is
      // absent.
      TextView coinCounter = ViewBindings.findChildViewById(rootView, id);
      if (coinCounter == null) {
        break missingId;
      }

      id = R.id.menu_explain_btn;
      ImageButton menuExplainBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuExplainBtn == null) {
        break missingId;
      }

      id = R.id.nav_sub_flipper;
      ViewFlipper navSubFlipper = ViewBindings.findChildViewById(rootView, id);
      if (navSubFlipper == null) {
        break missingId;
      }

      id = R.id.sub_date;
      TextView subDate = ViewBindings.findChildViewById(rootView, id);
      if (subDate == null) {
        break missingId;
      }

      return new HeaderLayoutBinding((RelativeLayout) rootView, coinContainer, coinCounter,
          menuExplainBtn, navSubFlipper, subDate);
    }
    // getResourceName converts the failing integer ID to its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
