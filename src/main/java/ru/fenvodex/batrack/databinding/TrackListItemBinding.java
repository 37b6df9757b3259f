/*
 * Gives typed access to the views of the track_list_item row: a RelativeLayout root with two
 * ImageViews, five instrument TextViews and a LinearLayout. inflate builds the row and hands it to
 * bind, which looks each child up by id in a fixed order and builds the binding only once all
 * eight are found. The first id not found stops the search and becomes the NullPointerException
 * message, so other missing views in the same layout are not reported.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class TrackListItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView equalizerIndicator;

  @NonNull
  public final ImageView forwhat;

  /**
   * The five instrument fields are separate TextViews; each one must exist in the layout or bind
   * fails.
   */
  @NonNull
  public final TextView instrumentBass;

  @NonNull
  public final TextView instrumentDrums;

  @NonNull
  public final TextView instrumentLead;

  @NonNull
  public final TextView instrumentRhythm;

  @NonNull
  public final TextView instrumentVocals;

  @NonNull
  public final LinearLayout linearLayout;

  private TrackListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView equalizerIndicator, @NonNull ImageView forwhat,
      @NonNull TextView instrumentBass, @NonNull TextView instrumentDrums,
      @NonNull TextView instrumentLead, @NonNull TextView instrumentRhythm,
      @NonNull TextView instrumentVocals, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.equalizerIndicator = equalizerIndicator;
    this.forwhat = forwhat;
    this.instrumentBass = instrumentBass;
    this.instrumentDrums = instrumentDrums;
    this.instrumentLead = instrumentLead;
    this.instrumentRhythm = instrumentRhythm;
    this.instrumentVocals = instrumentVocals;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent only supplies layout parameters, and the row is
    // added through addView only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.track_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackListItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error message.
    int id;
    // Lookups run in the order the fields are declared, and that order decides which id is
    // reported: with instrument_bass and linearLayout both absent, the message names
    // instrument_bass.
    missingId: {
      id = R.id.equalizer_indicator;
      // findChildViewById searches the children of rootView, so each view must sit below the root
      // rather than be the root.
      ImageView equalizerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (equalizerIndicator == null) {
        break missingId;
      }

      id = R.id.forwhat;
      ImageView forwhat = ViewBindings.findChildViewById(rootView, id);
      if (forwhat == null) {
        break missingId;
      }

      id = R.id.instrument_bass;
      TextView instrumentBass = ViewBindings.findChildViewById(rootView, id);
      if (instrumentBass == null) {
        break missingId;
      }

      id = R.id.instrument_drums;
      TextView instrumentDrums = ViewBindings.findChildViewById(rootView, id);
      if (instrumentDrums == null) {
        break missingId;
      }

      id = R.id.instrument_lead;
      TextView instrumentLead = ViewBindings.findChildViewById(rootView, id);
      if (instrumentLead == null) {
        break missingId;
      }

      id = R.id.instrument_rhythm;
      TextView instrumentRhythm = ViewBindings.findChildViewById(rootView, id);
      if (instrumentRhythm == null) {
        break missingId;
      }

      id = R.id.instrument_vocals;
      TextView instrumentVocals = ViewBindings.findChildViewById(rootView, id);
      if (instrumentVocals == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout; any other type throws
      // ClassCastException.
      return new TrackListItemBinding((RelativeLayout) rootView, equalizerIndicator, forwhat,
          instrumentBass, instrumentDrums, instrumentLead, instrumentRhythm, instrumentVocals,
          linearLayout);
    }
    // Gives a name like "ru.fenvodex.batrack:id/forwhat" when forwhat is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
