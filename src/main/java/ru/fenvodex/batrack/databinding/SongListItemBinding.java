/*
 * Gives typed access to the song_list_item row layout. Under its RelativeLayout root are song and
 * author text, image indicators, five instrument TextViews, a like ToggleButton, a LinearLayout
 * and a generic downloaded View. inflate builds the row, attaches it if asked, and hands it to
 * bind, which looks up all thirteen children by ID in a fixed order. Any absent child stops
 * binding with a NullPointerException naming it.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class SongListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView authorName;

  /**
   * Typed only as View, so callers get no widget-specific methods and the lookup in bind accepts
   * any view class under this ID.
   */
  @NonNull
  public final View downloaded;

  @NonNull
  public final ImageView equalizerIndicator;

  @NonNull
  public final ImageView forwhat;

  @NonNull
  public final ImageView hasTabs;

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
  public final ToggleButton likeButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView songName;

  /**
   * Parameter order matches the alphabetical order of the lookups in bind. The call at the end of
   * bind passes arguments by position, so reordering either side silently swaps fields of the same
   * type, such as the five instrument TextViews.
   */
  private SongListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView authorName,
      @NonNull View downloaded, @NonNull ImageView equalizerIndicator, @NonNull ImageView forwhat,
      @NonNull ImageView hasTabs, @NonNull TextView instrumentBass,
      @NonNull TextView instrumentDrums, @NonNull TextView instrumentLead,
      @NonNull TextView instrumentRhythm, @NonNull TextView instrumentVocals,
      @NonNull ToggleButton likeButton, @NonNull LinearLayout linearLayout,
      @NonNull TextView songName) {
    this.rootView = rootView;
    this.authorName = authorName;
    this.downloaded = downloaded;
    this.equalizerIndicator = equalizerIndicator;
    this.forwhat = forwhat;
    this.hasTabs = hasTabs;
    this.instrumentBass = instrumentBass;
    this.instrumentDrums = instrumentDrums;
    this.instrumentLead = instrumentLead;
    this.instrumentRhythm = instrumentRhythm;
    this.instrumentVocals = instrumentVocals;
    this.likeButton = likeButton;
    this.linearLayout = linearLayout;
    this.songName = songName;
  }

  @Override
  @NonNull public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching is done by the addView below, so passing
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.song_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each of the thirteen lookups reassigns id before searching, so a break leaves id on the
    // first missing view. If instrument_lead and song_name are both absent, only instrument_lead
    // is reported and the later lookups never run.
    missingId: {
      id = R.id.author_name;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.downloaded;
      // Because the target type is View, this lookup fails only when the ID is absent, never
      // because of the view's class.
      View downloaded = ViewBindings.findChildViewById(rootView, id);
      if (downloaded == null) {
        break missingId;
      }

      id = R.id.equalizer_indicator;
      ImageView equalizerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (equalizerIndicator == null) {
        break missingId;
      }

      id = R.id.forwhat;
      ImageView forwhat = ViewBindings.findChildViewById(rootView, id);
      if (forwhat == null) {
        break missingId;
      }

      id = R.id.has_tabs;
      ImageView hasTabs = ViewBindings.findChildViewById(rootView, id);
      if (hasTabs == null) {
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

      id = R.id.like_button;
      ToggleButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.song_name;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every child is found. A root of another type then
      // fails with ClassCastException instead of the missing-ID error.
      return new SongListItemBinding((RelativeLayout) rootView, authorName, downloaded, equalizerIndicator, forwhat, hasTabs, instrumentBass, instrumentDrums, instrumentLead, instrumentRhythm, instrumentVocals, likeButton, linearLayout, songName);
    }
    // getResourceName yields the package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
