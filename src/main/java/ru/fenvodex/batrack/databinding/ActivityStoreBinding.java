/*
 * View binding for the store screen's layout: it inflates the layout and holds typed references to
 * its views. bind finds each required view in order and throws a NullPointerException naming the
 * first one missing, so a successful binding always has every field non-null. The error screen is
 * an included layout and is held as its own FragmentErrorBinding.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

/**
 * Fields are final and set only by the private constructor, which is reached only from bind.
 */
public final class ActivityStoreBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FragmentErrorBinding errorScreen;

  public final ViewFlipper mainFlipper;

  public final CardView premiumCardView;

  public final RecyclerView storeList;

  public final Button subButton;

  public final TextView subPrice;

  public final TextView subTitle;

  public final TextView subTrialDesc;

  private ActivityStoreBinding(LinearLayout rootView, FragmentErrorBinding errorScreen,
      ViewFlipper mainFlipper, CardView premiumCardView, RecyclerView storeList,
      Button subButton, TextView subPrice, TextView subTitle, TextView subTrialDesc) {
    this.rootView = rootView;
    this.errorScreen = errorScreen;
    this.mainFlipper = mainFlipper;
    this.premiumCardView = premiumCardView;
    this.storeList = storeList;
    this.subButton = subButton;
    this.subPrice = subPrice;
    this.subTitle = subTitle;
    this.subTrialDesc = subTrialDesc;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityStoreBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout parameters from the file are
    // not applied to any parent.
    return inflate(inflater, null, false);
  }

  public static ActivityStoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the root can be returned; when attachToParent is true it is
    // added afterwards, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityStoreBinding bind(View rootView) {
    int id;
    // Each lookup sets id before checking, so a break leaves id naming the first view that was not
    // found.
    missingId: {
      id = R.id.error_screen;
      View errorScreen = ViewBindings.findChildViewById(rootView, id);
      if (errorScreen == null) {
        break missingId;
      }
      // The included error layout is bound through its own binding class and kept as that binding
      // rather than as a plain view.
      FragmentErrorBinding binding_errorScreen = FragmentErrorBinding.bind(errorScreen);

      id = R.id.main_flipper;
      ViewFlipper mainFlipper = ViewBindings.findChildViewById(rootView, id);
      if (mainFlipper == null) {
        break missingId;
      }

      id = R.id.premium_card_view;
      CardView premiumCardView = ViewBindings.findChildViewById(rootView, id);
      if (premiumCardView == null) {
        break missingId;
      }

      id = R.id.store_list;
      RecyclerView storeList = ViewBindings.findChildViewById(rootView, id);
      if (storeList == null) {
        break missingId;
      }

      id = R.id.sub_button;
      Button subButton = ViewBindings.findChildViewById(rootView, id);
      if (subButton == null) {
        break missingId;
      }

      id = R.id.sub_price;
      TextView subPrice = ViewBindings.findChildViewById(rootView, id);
      if (subPrice == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.sub_trial_desc;
      TextView subTrialDesc = ViewBindings.findChildViewById(rootView, id);
      if (subTrialDesc == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type would throw
      // ClassCastException here.
      return new ActivityStoreBinding((LinearLayout) rootView, binding_errorScreen, mainFlipper,
          premiumCardView, storeList, subButton, subPrice, subTitle, subTrialDesc);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
