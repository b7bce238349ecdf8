/*
 * Holds the three text entries of pop_scanner_alarm_new, for alarm settings, delete and search,
 * under a LinearLayout root. Its only inflate takes no parent, so the content is built unattached
 * and bound at once.
 */
package com.taltalia.eye.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.alarm.R;

/** Views of pop_scanner_alarm_new. */
public final class PopScannerAlarmNewBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvAlarmSetting;
  @NonNull public final TextView tvDeleteAlarm;
  @NonNull public final TextView tvSearchAlarm;

  private PopScannerAlarmNewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAlarmSetting,
      @NonNull TextView tvDeleteAlarm, @NonNull TextView tvSearchAlarm) {
    this.rootView = rootView;
    this.tvAlarmSetting = tvAlarmSetting;
    this.tvDeleteAlarm = tvDeleteAlarm;
    this.tvSearchAlarm = tvSearchAlarm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopScannerAlarmNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, so whoever shows this
    // view decides its size.
    return bind(inflater.inflate(R.layout.pop_scanner_alarm_new, null, false));
  }

  @NonNull
  public static PopScannerAlarmNewBinding bind(@NonNull View rootView) {
    // Each text view is found by id below the root, and the root itself must be a LinearLayout for
    // the cast.
    return new PopScannerAlarmNewBinding((LinearLayout) rootView, rootView.findViewById(R.id.tv_alarm_setting),
        rootView.findViewById(R.id.tv_delete_alarm), rootView.findViewById(R.id.tv_search_alarm));
  }
}
