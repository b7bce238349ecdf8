/*
 * View binding for main_activity_start. The inflate and bind methods turn the layout into this
 * holder, whose root view and mainLlLayout field are the same LinearLayout.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

/**
 * Binds the start screen, whose root is the full-screen layout main_ll_layout.
 */
public final class MainActivityStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLlLayout;

  private MainActivityStartBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainLlLayout) {
    this.rootView = rootView;
    this.mainLlLayout = mainLlLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the result is the layout's root rather than parent, and
    // addView then attaches it. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.main_activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityStartBinding bind(@NonNull View rootView) {
    // The root view doubles as mainLlLayout, so no child lookup is done. A root that is not a
    // LinearLayout fails this cast.
    LinearLayout mainLlLayout = (LinearLayout) rootView;
    return new MainActivityStartBinding(mainLlLayout, mainLlLayout);
  }
}
