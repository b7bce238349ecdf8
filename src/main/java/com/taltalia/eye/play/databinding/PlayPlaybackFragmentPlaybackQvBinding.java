/*
 * Binds the remote playback page: the record/photo radio group, the calendar from the haibin
 * calendarview library, the timer-shaft frame, the top interval bar, the download row with its
 * start and cancel buttons, and the zoom frame with its size text. bind looks each view up in turn
 * and throws at once when one is absent, so no partial binding is built. Only the three-argument
 * inflate exists, so callers must always say whether to attach. Unlike the other bindings, the
 * constructor fills playbackLlParent from rootView itself.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.taltalia.eye.play.R;

/**
 * Binds the remote playback page (play_playback_fragment_playback_qv); its root is the
 * playback_ll_parent column.
 */
public final class PlayPlaybackFragmentPlaybackQvBinding implements ViewBinding {
  /**
   * Handed out by getRoot and also copied into playbackLlParent, so the two fields always hold the
   * same view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Gets no constructor argument of its own; its value comes from rootView.
   */
  @NonNull
  public final LinearLayout playbackLlParent;

  @NonNull
  public final RadioGroup playbackRgNavigation;

  @NonNull
  public final RadioButton playbackRbRecord;

  @NonNull
  public final RadioButton playbackRbPhoto;

  @NonNull
  public final CalendarView playbackCalendarView;

  @NonNull
  public final FrameLayout playbackFlTimerShaft;

  /**
   * Typed as a plain View, so any view class at this id matches without a cast failure.
   */
  @NonNull
  public final View playbackLayoutTopIntervalBar;

  @NonNull
  public final LinearLayout clDownload;

  @NonNull
  public final Button btDownloadStart;

  @NonNull
  public final Button btDownloadCancel;

  @NonNull
  public final FrameLayout flZoom;

  @NonNull
  public final TextView tvZoomSize;

  /**
   * Private; bind is its only caller, after all eleven child views have been found.
   */
  private PlayPlaybackFragmentPlaybackQvBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup playbackRgNavigation, @NonNull RadioButton playbackRbRecord, @NonNull RadioButton playbackRbPhoto, @NonNull CalendarView playbackCalendarView, @NonNull FrameLayout playbackFlTimerShaft, @NonNull View playbackLayoutTopIntervalBar, @NonNull LinearLayout clDownload, @NonNull Button btDownloadStart, @NonNull Button btDownloadCancel, @NonNull FrameLayout flZoom, @NonNull TextView tvZoomSize) {
    this.rootView = rootView;
    // The root doubles as the parent column.
    this.playbackLlParent = rootView;
    this.playbackRgNavigation = playbackRgNavigation;
    this.playbackRbRecord = playbackRbRecord;
    this.playbackRbPhoto = playbackRbPhoto;
    this.playbackCalendarView = playbackCalendarView;
    this.playbackFlTimerShaft = playbackFlTimerShaft;
    this.playbackLayoutTopIntervalBar = playbackLayoutTopIntervalBar;
    this.clDownload = clDownload;
    this.btDownloadStart = btDownloadStart;
    this.btDownloadCancel = btDownloadCancel;
    this.flZoom = flZoom;
    this.tvZoomSize = tvZoomSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent is allowed only with attachToParent false, since attaching calls addView on it.
   */
  @NonNull
  public static PlayPlaybackFragmentPlaybackQvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that bind always receives the inflated root itself,
    // whatever attachToParent says.
    View root = inflater.inflate(R.layout.play_playback_fragment_playback_qv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each view is checked right after its lookup, and the first miss throws a NullPointerException
   * whose message gives that id's resource name, so the order of the checks decides which id is
   * reported when several are missing.
   */
  @NonNull
  public static PlayPlaybackFragmentPlaybackQvBinding bind(@NonNull View rootView) {
    // findChildViewById looks only below rootView, so these ids must sit on children, not on the
    // root.
    RadioGroup playbackRgNavigation = ViewBindings.findChildViewById(rootView, R.id.playback_rg_navigation);
    if (playbackRgNavigation == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.playback_rg_navigation));
    }
    RadioButton playbackRbRecord = ViewBindings.findChildViewById(rootView, R.id.playback_rb_record);
    if (playbackRbRecord == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.playback_rb_record));
    }
    RadioButton playbackRbPhoto = ViewBindings.findChildViewById(rootView, R.id.playback_rb_photo);
    if (playbackRbPhoto == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.playback_rb_photo));
    }
    CalendarView playbackCalendarView = ViewBindings.findChildViewById(rootView, R.id.playback_calendar_view);
    if (playbackCalendarView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.playback_calendar_view));
    }
    FrameLayout playbackFlTimerShaft = ViewBindings.findChildViewById(rootView, R.id.playback_fl_timer_shaft);
    if (playbackFlTimerShaft == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.playback_fl_timer_shaft));
    }
    // Matched only by id, because the declared type is View.
    View playbackLayoutTopIntervalBar = ViewBindings.findChildViewById(rootView, R.id.playback_layout_top_interval_bar);
    if (playbackLayoutTopIntervalBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.playback_layout_top_interval_bar));
    }
    LinearLayout clDownload = ViewBindings.findChildViewById(rootView, R.id.cl_download);
    if (clDownload == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cl_download));
    }
    Button btDownloadStart = ViewBindings.findChildViewById(rootView, R.id.bt_download_start);
    if (btDownloadStart == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_download_start));
    }
    Button btDownloadCancel = ViewBindings.findChildViewById(rootView, R.id.bt_download_cancel);
    if (btDownloadCancel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_download_cancel));
    }
    FrameLayout flZoom = ViewBindings.findChildViewById(rootView, R.id.fl_zoom);
    if (flZoom == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fl_zoom));
    }
    TextView tvZoomSize = ViewBindings.findChildViewById(rootView, R.id.tv_zoom_size);
    if (tvZoomSize == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_zoom_size));
    }
    // The cast to LinearLayout throws ClassCastException if the layout's root is another type,
    // even when every child was found.
    return new PlayPlaybackFragmentPlaybackQvBinding((LinearLayout) rootView, playbackRgNavigation, playbackRbRecord, playbackRbPhoto, playbackCalendarView, playbackFlTimerShaft, playbackLayoutTopIntervalBar, clDownload, btDownloadStart, btDownloadCancel, flZoom, tvZoomSize);
  }
}
