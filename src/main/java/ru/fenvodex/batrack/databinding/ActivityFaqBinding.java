/*
 * Binds the activity_faq layout, pairing a nested toolbar binding with a WebView under a
 * RelativeLayout root. bind finds the toolbar_box child and hands it to ToolbarBinding.bind, then
 * finds web_view, throwing a NullPointerException with the resource name of the first of the two
 * IDs found missing.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvodex.batrack.R;

public final class ActivityFaqBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding built from the toolbar_box view, not the raw view itself.
   */
  public final ToolbarBinding toolbarBox;

  public final WebView webView;

  private ActivityFaqBinding(RelativeLayout rootView, ToolbarBinding toolbarBox,
      WebView webView) {
    this.rootView = rootView;
    this.toolbarBox = toolbarBox;
    this.webView = webView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityFaqBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFaqBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFaqBinding bind(View rootView) {
    // id holds the view ID being looked up, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.toolbar_box;
      View toolbarBox = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBox == null) {
        break missingId;
      }
      // The toolbar_box child is treated as the root of a separate layout and bound by
      // ToolbarBinding.
      ToolbarBinding binding_toolbarBox = ToolbarBinding.bind(toolbarBox);

      // Looked up only after toolbar_box was found, so when both are absent the reported ID is
      // toolbar_box.
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityFaqBinding((RelativeLayout) rootView, binding_toolbarBox, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
