/*
 * Gives typed access to the purshase_dialog layout: a ConstraintLayout root holding an ImageView,
 * a Button, a header TextView and a message TextView. inflate builds the tree and passes it to
 * bind, or callers call bind on an existing tree. bind finds the four children by ID and throws if
 * any is absent.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class PurshaseDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final TextView purchaseHeader;

  @NonNull
  public final TextView purchaseMessage;

  private PurshaseDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull Button purchaseButton, @NonNull TextView purchaseHeader,
      @NonNull TextView purchaseMessage) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.purchaseButton = purchaseButton;
    this.purchaseHeader = purchaseHeader;
    this.purchaseMessage = purchaseMessage;
  }

  @Override
  @NonNull public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurshaseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurshaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the explicit addView below attaches the root; the parent is used here just for layout
    // params. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.purshase_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurshaseDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is imageView, purchase_button, purchase_header, purchase_message. The first
    // null breaks out with id still holding that ID, so later views are not searched.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.purchase_header;
      TextView purchaseHeader = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHeader == null) {
        break missingId;
      }

      id = R.id.purchase_message;
      TextView purchaseMessage = ViewBindings.findChildViewById(rootView, id);
      if (purchaseMessage == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all four lookups succeed, so a missing child
      // is reported before a wrong root type.
      return new PurshaseDialogBinding((ConstraintLayout) rootView, imageView, purchaseButton,
          purchaseHeader, purchaseMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
