/*
 * Gives typed access to the views of the main_activity_main2 layout, whose root is a
 * RelativeLayout. The inflate overloads inflate the layout without attaching it, add it to the
 * given parent when asked, and pass the root to bind. bind looks up each required child by id and
 * builds an immutable holder, or throws if any child is absent. getRoot returns the root view so a
 * caller can set it as content.
 */
package com.taltalia.eye.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltalia.eye.main.R;

/**
 * Each public field is set once at construction and is never null, because bind refuses to build
 * an instance when any lookup fails.
 */
public final class MainActivityMain2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final EditText etTest;

  @NonNull
  public final FrameLayout flMainContent;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final LinearLayout llMainMenu;

  @NonNull
  public final LinearLayout mainBottomText;

  @NonNull
  public final RadioButton mainIvCallLog;

  @NonNull
  public final RadioButton mainIvDevice;

  @NonNull
  public final RadioButton mainIvMe;

  /**
   * Same object as the root, because bind fills it by casting the root view itself rather than by
   * a child lookup.
   */
  @NonNull
  public final RelativeLayout rlMainView;

  @NonNull
  public final RadioGroup tabMenu;

  private MainActivityMain2Binding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull EditText etTest,
      @NonNull FrameLayout flMainContent, @NonNull ImageView ivGuide,
      @NonNull LinearLayout llMainMenu, @NonNull LinearLayout mainBottomText,
      @NonNull RadioButton mainIvCallLog, @NonNull RadioButton mainIvDevice,
      @NonNull RadioButton mainIvMe, @NonNull RelativeLayout rlMainView,
      @NonNull RadioGroup tabMenu) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.etTest = etTest;
    this.flMainContent = flMainContent;
    this.ivGuide = ivGuide;
    this.llMainMenu = llMainMenu;
    this.mainBottomText = mainBottomText;
    this.mainIvCallLog = mainIvCallLog;
    this.mainIvDevice = mainIvDevice;
    this.mainIvMe = mainIvMe;
    this.rlMainView = rlMainView;
    this.tabMenu = tabMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build the root's layout params from, so the
    // root's XML layout attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root rather than the parent, and
    // attaching is done by hand below. When attachToParent is true the parent must be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.main_activity_main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityMain2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching. When a view is missing, the break leaves id
    // holding that view's id, so the code after the block can name it. Only the first missing view
    // is reported.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.et_test;
      EditText etTest = ViewBindings.findChildViewById(rootView, id);
      if (etTest == null) {
        break missingId;
      }

      id = R.id.fl_main_content;
      FrameLayout flMainContent = ViewBindings.findChildViewById(rootView, id);
      if (flMainContent == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.ll_main_menu;
      LinearLayout llMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMainMenu == null) {
        break missingId;
      }

      id = R.id.main_bottom_text;
      LinearLayout mainBottomText = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomText == null) {
        break missingId;
      }

      id = R.id.main_iv_callLog;
      RadioButton mainIvCallLog = ViewBindings.findChildViewById(rootView, id);
      if (mainIvCallLog == null) {
        break missingId;
      }

      id = R.id.main_iv_device;
      RadioButton mainIvDevice = ViewBindings.findChildViewById(rootView, id);
      if (mainIvDevice == null) {
        break missingId;
      }

      id = R.id.main_iv_me;
      RadioButton mainIvMe = ViewBindings.findChildViewById(rootView, id);
      if (mainIvMe == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException.
      RelativeLayout rlMainView = (RelativeLayout) rootView;

      id = R.id.tab_menu;
      RadioGroup tabMenu = ViewBindings.findChildViewById(rootView, id);
      if (tabMenu == null) {
        break missingId;
      }

      return new MainActivityMain2Binding((RelativeLayout) rootView, bottomNavigation, etTest,
          flMainContent, ivGuide, llMainMenu, mainBottomText, mainIvCallLog, mainIvDevice,
          mainIvMe, rlMainView, tabMenu);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
