/*
 * Binds the setting_item_language layout. inflate builds the tree and passes its root to bind,
 * which looks up the tv_name and tv_translatedName children and stores them, with the root cast to
 * LinearLayout, in a new instance. If either child is missing, bind throws and names the first
 * missing id.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.setting.R;

public final class SettingItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTranslatedName;

  private SettingItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull TextView tvTranslatedName) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvTranslatedName = tvTranslatedName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching, when requested, is done by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemLanguageBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The id is tv_translatedName in mixed case, so the layout must use that exact id; on a
      // miss, id keeps this value for the error message.
      id = R.id.tv_translatedName;
      TextView tvTranslatedName = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslatedName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new SettingItemLanguageBinding((LinearLayout) rootView, tvName, tvTranslatedName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
