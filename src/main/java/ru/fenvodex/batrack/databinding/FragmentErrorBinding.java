/*
 * Binds the fragment_error layout: a LinearLayout root holding a header text, a message text and a
 * reload button. The inflate overloads build the tree and pass it to bind. bind checks
 * error_header, reload_btn and store_error_msg in that order, then returns a holder or throws a
 * NullPointerException naming the first id it cannot find.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class FragmentErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorHeader;

  @NonNull
  public final Button reloadBtn;

  @NonNull
  public final TextView storeErrorMsg;

  private FragmentErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView errorHeader,
      @NonNull Button reloadBtn, @NonNull TextView storeErrorMsg) {
    this.rootView = rootView;
    this.errorHeader = errorHeader;
    this.reloadBtn = reloadBtn;
    this.storeErrorMsg = storeErrorMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false whatever attachToParent says; when attaching is requested, it is
    // done by the addView call below. A null parent is therefore only allowed when attachToParent
    // is false.
    View root = inflater.inflate(R.layout.fragment_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.error_header;
      TextView errorHeader = ViewBindings.findChildViewById(rootView, id);
      if (errorHeader == null) {
        break missingId;
      }

      id = R.id.reload_btn;
      // Typed as Button, so a reload_btn view of another class fails at this assignment with
      // ClassCastException, not with the missing-id exception.
      Button reloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (reloadBtn == null) {
        break missingId;
      }

      id = R.id.store_error_msg;
      TextView storeErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (storeErrorMsg == null) {
        break missingId;
      }

      // Only reached when all three lookups returned non-null, which is what keeps the @NonNull
      // fields true.
      return new FragmentErrorBinding((LinearLayout) rootView, errorHeader, reloadBtn,
          storeErrorMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
