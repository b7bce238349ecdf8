/*
 * Binds the views of the play_playback_activity_select_time layout to typed final fields, so
 * callers reach each view without their own lookups. Both inflate methods end in bind, and a
 * caller holding an already inflated root can call bind directly. bind resolves twelve required
 * child ids in a fixed order and either builds the holder from all of them or throws on the first
 * one absent, so a returned instance never holds a null view.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.widget.persiancalendar.CalendarPager;

/**
 * The constructor is private, so instances come only from bind, and only after every lookup has
 * succeeded; all fields are final and stay tied to the one tree they were found in.
 */
public final class PlayPlaybackActivitySelectTimeBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to RelativeLayout, so a layout whose top element is
   * another type fails in bind with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CalendarPager calendarPager;

  @NonNull
  public final CalendarView playbackCalendarView;

  @NonNull
  public final ImageView playbackIvCancel;

  @NonNull
  public final ImageView playbackIvConfirm;

  @NonNull
  public final ImageView playbackIvNextMonth;

  @NonNull
  public final ImageView playbackIvPreMonth;

  @NonNull
  public final LinearLayout playbackRlContent;

  @NonNull
  public final RelativeLayout playbackRlTopBar;

  @NonNull
  public final TimePicker playbackTimePicker;

  /**
   * A separate view from playbackTimePicker with its own id, playback_time_picker_end, looked up
   * right after it.
   */
  @NonNull
  public final TimePicker playbackTimePickerEnd;

  @NonNull
  public final TextView playbackTvSelectedDate;

  @NonNull
  public final TextView timePickerDivider;

  private PlayPlaybackActivitySelectTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull CalendarPager calendarPager, @NonNull CalendarView playbackCalendarView,
      @NonNull ImageView playbackIvCancel, @NonNull ImageView playbackIvConfirm,
      @NonNull ImageView playbackIvNextMonth, @NonNull ImageView playbackIvPreMonth,
      @NonNull LinearLayout playbackRlContent, @NonNull RelativeLayout playbackRlTopBar,
      @NonNull TimePicker playbackTimePicker, @NonNull TimePicker playbackTimePickerEnd,
      @NonNull TextView playbackTvSelectedDate, @NonNull TextView timePickerDivider) {
    this.rootView = rootView;
    this.calendarPager = calendarPager;
    this.playbackCalendarView = playbackCalendarView;
    this.playbackIvCancel = playbackIvCancel;
    this.playbackIvConfirm = playbackIvConfirm;
    this.playbackIvNextMonth = playbackIvNextMonth;
    this.playbackIvPreMonth = playbackIvPreMonth;
    this.playbackRlContent = playbackRlContent;
    this.playbackRlTopBar = playbackRlTopBar;
    this.playbackTimePicker = playbackTimePicker;
    this.playbackTimePickerEnd = playbackTimePickerEnd;
    this.playbackTvSelectedDate = playbackTvSelectedDate;
    this.timePickerDivider = timePickerDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that bind received, with no new lookup.
    return rootView;
  }

  @NonNull
  public static PlayPlaybackActivitySelectTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and the caller adds
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPlaybackActivitySelectTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout params for the root;
    // attaching by hand below keeps root pointing at the layout's own top view, whereas an
    // attaching inflate would return parent instead.
    View root = inflater.inflate(R.layout.play_playback_activity_select_time, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with parent null this call throws
      // NullPointerException before any lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPlaybackActivitySelectTimeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // A failed lookup breaks to the code after this block; reaching the return means all twelve
    // ids were found. Example: if calendarPager and playback_calendar_view resolve but
    // playback_iv_cancel does not, the block exits there, the message names playback_iv_cancel,
    // and the nine later ids are never searched.
    missingId: {
      id = R.id.calendarPager;
      // findChildViewById searches the root's descendants by id and returns null when none
      // matches; the generic result is cast to the declared type on assignment, so a different
      // view type under this id throws ClassCastException.
      CalendarPager calendarPager = ViewBindings.findChildViewById(rootView, id);
      if (calendarPager == null) {
        break missingId;
      }

      id = R.id.playback_calendar_view;
      CalendarView playbackCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (playbackCalendarView == null) {
        break missingId;
      }

      id = R.id.playback_iv_cancel;
      ImageView playbackIvCancel = ViewBindings.findChildViewById(rootView, id);
      if (playbackIvCancel == null) {
        break missingId;
      }

      id = R.id.playback_iv_confirm;
      ImageView playbackIvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (playbackIvConfirm == null) {
        break missingId;
      }

      id = R.id.playback_iv_next_month;
      ImageView playbackIvNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (playbackIvNextMonth == null) {
        break missingId;
      }

      id = R.id.playback_iv_pre_month;
      ImageView playbackIvPreMonth = ViewBindings.findChildViewById(rootView, id);
      if (playbackIvPreMonth == null) {
        break missingId;
      }

      id = R.id.playback_rl_content;
      LinearLayout playbackRlContent = ViewBindings.findChildViewById(rootView, id);
      if (playbackRlContent == null) {
        break missingId;
      }

      id = R.id.playback_rl_top_bar;
      RelativeLayout playbackRlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (playbackRlTopBar == null) {
        break missingId;
      }

      id = R.id.playback_time_picker;
      TimePicker playbackTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (playbackTimePicker == null) {
        break missingId;
      }

      id = R.id.playback_time_picker_end;
      TimePicker playbackTimePickerEnd = ViewBindings.findChildViewById(rootView, id);
      if (playbackTimePickerEnd == null) {
        break missingId;
      }

      id = R.id.playback_tv_selected_date;
      TextView playbackTvSelectedDate = ViewBindings.findChildViewById(rootView, id);
      if (playbackTvSelectedDate == null) {
        break missingId;
      }

      id = R.id.time_picker_divider;
      TextView timePickerDivider = ViewBindings.findChildViewById(rootView, id);
      if (timePickerDivider == null) {
        break missingId;
      }

      // Runs only when no lookup broke out; the root cast is the one step not guarded by a null
      // check.
      return new PlayPlaybackActivitySelectTimeBinding((RelativeLayout) rootView, calendarPager,
          playbackCalendarView, playbackIvCancel, playbackIvConfirm, playbackIvNextMonth,
          playbackIvPreMonth, playbackRlContent, playbackRlTopBar, playbackTimePicker,
          playbackTimePickerEnd, playbackTvSelectedDate, timePickerDivider);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message, and itself throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no binding with a null field ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
