/*
 * Gives typed access to the drawer_fragment layout, whose root is a DrawerLayout. The root holds a
 * navigation view, a toolbar inside an app bar container, a tab strip and a ViewPager. The inflate
 * overloads create the tree and hand it to bind. bind checks the five child ids in a fixed order
 * and stops at the first one that is absent, throwing a NullPointerException that names it.
 * Otherwise it returns an instance whose fields never change afterwards.
 */
package ru.fenvodex.batrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import ru.fenvodex.batrack.R;

public final class DrawerFragmentBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TabLayout slidingTabs;

  @NonNull
  public final ViewPager tabPager;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  private DrawerFragmentBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView, @NonNull TabLayout slidingTabs,
      @NonNull ViewPager tabPager, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarContainer) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.slidingTabs = slidingTabs;
    this.tabPager = tabPager;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // A root that is not a DrawerLayout fails here with ClassCastException, before any child is
      // looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // id is set before each lookup so that, after a break, it still holds the id that was not
      // found. For example, if nav_view and sliding_tabs exist but tab_pager does not, the message
      // names tab_pager and the toolbar ids are never checked.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.tab_pager;
      ViewPager tabPager = ViewBindings.findChildViewById(rootView, id);
      if (tabPager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      return new DrawerFragmentBinding((DrawerLayout) rootView, drawerLayout, navView, slidingTabs,
          tabPager, toolbar, toolbarContainer);
    }
    // getResourceName turns the numeric id into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
