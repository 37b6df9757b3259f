/*
 * Gives typed access to the frg_premium_screen layout: a CardView root with a Button and an
 * explanatory TextView. inflate builds and, if asked, attaches the tree before handing it to bind.
 * Callers can also call bind directly on an existing tree.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class FrgPremiumScreenBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button manageSubBtn;

  @NonNull
  public final TextView premiumTitleExplain;

  private FrgPremiumScreenBinding(@NonNull CardView rootView, @NonNull Button manageSubBtn,
      @NonNull TextView premiumTitleExplain) {
    this.rootView = rootView;
    this.manageSubBtn = manageSubBtn;
    this.premiumTitleExplain = premiumTitleExplain;
  }

  @Override
  @NonNull public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgPremiumScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgPremiumScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. Attaching is done by the addView below, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.frg_premium_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgPremiumScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so breaking out leaves it naming exactly the view that
    // was missing. manage_sub_btn is checked first.
    missingId: {
      id = R.id.manage_sub_btn;
      Button manageSubBtn = ViewBindings.findChildViewById(rootView, id);
      if (manageSubBtn == null) {
        break missingId;
      }

      id = R.id.premium_title_explain;
      TextView premiumTitleExplain = ViewBindings.findChildViewById(rootView, id);
      if (premiumTitleExplain == null) {
        break missingId;
      }

      // The root must be a CardView; this cast runs only after both children are found.
      return new FrgPremiumScreenBinding((CardView) rootView, manageSubBtn, premiumTitleExplain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
