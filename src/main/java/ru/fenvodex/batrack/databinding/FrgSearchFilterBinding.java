/*
 * Gives typed access to the frg_search_filter layout: a RelativeLayout root holding a LinearLayout
 * container, a RadioGroup and three AppCompatRadioButtons. inflate builds the tree and delegates
 * to bind. bind finds the five child views by ID in a fixed order and throws on the first one that
 * is absent.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class FrgSearchFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final AppCompatRadioButton filterDrums;

  @NonNull
  public final AppCompatRadioButton filterGuitar;

  @NonNull
  public final AppCompatRadioButton filterPathAll;

  @NonNull
  public final RadioGroup filterRadioGroup;

  @NonNull
  public final RelativeLayout searchFilterLayout;

  private FrgSearchFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout filterContainer, @NonNull AppCompatRadioButton filterDrums,
      @NonNull AppCompatRadioButton filterGuitar, @NonNull AppCompatRadioButton filterPathAll,
      @NonNull RadioGroup filterRadioGroup, @NonNull RelativeLayout searchFilterLayout) {
    this.rootView = rootView;
    this.filterContainer = filterContainer;
    this.filterDrums = filterDrums;
    this.filterGuitar = filterGuitar;
    this.filterPathAll = filterPathAll;
    this.filterRadioGroup = filterRadioGroup;
    this.searchFilterLayout = searchFilterLayout;
  }

  @Override
  @NonNull public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching happens through
    // the explicit addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.frg_search_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgSearchFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order filter_container, filter_drums, filter_guitar, filter_path_all,
    // filter_radio_group. If filter_drums and filter_radio_group are both missing, binding breaks
    // at filter_drums and only that name appears in the exception.
    missingId: {
      id = R.id.filter_container;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filter_drums;
      AppCompatRadioButton filterDrums = ViewBindings.findChildViewById(rootView, id);
      if (filterDrums == null) {
        break missingId;
      }

      id = R.id.filter_guitar;
      AppCompatRadioButton filterGuitar = ViewBindings.findChildViewById(rootView, id);
      if (filterGuitar == null) {
        break missingId;
      }

      id = R.id.filter_path_all;
      AppCompatRadioButton filterPathAll = ViewBindings.findChildViewById(rootView, id);
      if (filterPathAll == null) {
        break missingId;
      }

      id = R.id.filter_radio_group;
      RadioGroup filterRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterRadioGroup == null) {
        break missingId;
      }

      // searchFilterLayout is the root itself, so it and getRoot return the same RelativeLayout.
      // It needs no lookup and so cannot trigger the missing-ID path.
      RelativeLayout searchFilterLayout = (RelativeLayout) rootView;

      return new FrgSearchFilterBinding((RelativeLayout) rootView, filterContainer, filterDrums,
          filterGuitar, filterPathAll, filterRadioGroup, searchFilterLayout);
    }
    // This line is reached only through a break. getResourceName renders the last assigned id as
    // package:type/name for the message, which is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
