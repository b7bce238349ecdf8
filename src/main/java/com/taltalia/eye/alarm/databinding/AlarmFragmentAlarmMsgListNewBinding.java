/*
 * Holds the views of alarm_fragment_alarm_msg_list_new: a settings icon, a search icon, a
 * sticky-header alarm list and its refresh wrapper, under a LinearLayout root. inflate builds the
 * layout unattached, adds it to the parent when asked, and passes it to bind. bind looks up each
 * child with findViewById and casts the root.
 */
package com.taltalia.eye.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.alarm.R;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.eye.publico.widget.stickyListHeaders.StickyListHeadersListView;

/** Views of alarm_fragment_alarm_msg_list_new. */
public final class AlarmFragmentAlarmMsgListNewBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView ivAlarmSetting;
  @NonNull public final ImageView ivSearch;
  @NonNull public final StickyListHeadersListView lvAlarm;
  @NonNull public final XRefreshView outRefreshview;

  private AlarmFragmentAlarmMsgListNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAlarmSetting,
      @NonNull ImageView ivSearch, @NonNull StickyListHeadersListView lvAlarm, @NonNull XRefreshView outRefreshview) {
    this.rootView = rootView;
    this.ivAlarmSetting = ivAlarmSetting;
    this.ivSearch = ivSearch;
    this.lvAlarm = lvAlarm;
    this.outRefreshview = outRefreshview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmFragmentAlarmMsgListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout's root, not the parent; the parent
    // only lends layout params.
    View root = inflater.inflate(R.layout.alarm_fragment_alarm_msg_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmFragmentAlarmMsgListNewBinding bind(@NonNull View rootView) {
    // findViewById infers each result's type from the constructor parameter, so a view of another
    // class under one of these ids fails here with ClassCastException.
    return new AlarmFragmentAlarmMsgListNewBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.iv_alarm_setting), rootView.findViewById(R.id.iv_search),
        rootView.findViewById(R.id.lv_alarm), rootView.findViewById(R.id.out_refreshview));
  }
}
