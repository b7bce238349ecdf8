/*
 * Holds the views of alarm_fragment_filter_type: an OK button, a check icon and a RecyclerView
 * list under a LinearLayout root. inflate creates the layout without attaching, adds it to the
 * parent on request, and hands the root to bind, which fetches the three children by id.
 */
package com.taltalia.eye.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.alarm.R;

/** Views of alarm_fragment_filter_type. */
public final class AlarmFragmentFilterTypeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final Button btOk;
  @NonNull public final ImageView ivCheck;
  @NonNull public final RecyclerView rvList;

  private AlarmFragmentFilterTypeBinding(@NonNull LinearLayout rootView, @NonNull Button btOk,
      @NonNull ImageView ivCheck, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.ivCheck = ivCheck;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmFragmentFilterTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself, which bind needs as its LinearLayout.
    View root = inflater.inflate(R.layout.alarm_fragment_filter_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmFragmentFilterTypeBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, and each view found by id takes the type of the
    // constructor parameter it is passed to.
    return new AlarmFragmentFilterTypeBinding((LinearLayout) rootView, rootView.findViewById(R.id.bt_ok),
        rootView.findViewById(R.id.iv_check), rootView.findViewById(R.id.rv_list));
  }
}
