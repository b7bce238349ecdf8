/*
 * Binds the views of the play_playback_activity_select_time_new layout to typed final fields. It
 * requires the same seventeen views as PlayPlaybackActivitySelectTimeLandscapeBinding, under the
 * same field names, plus a RelativeLayout with id rl_root, eighteen in all. Both inflate methods
 * end in bind, which resolves the ids in a fixed order and throws on the first one absent, so a
 * returned instance never holds a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.widget.persiancalendar.CalendarPager;

/**
 * The constructor is private, so instances come only from bind after all eighteen lookups succeed;
 * the final fields keep a binding tied to the one tree it was built from.
 */
public final class PlayPlaybackActivitySelectTimeNewBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to RelativeLayout, so this layout's top element must be
   * a RelativeLayout or bind fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CalendarPager calendarPager;

  @NonNull
  public final ConstraintLayout clTimePicker;

  /**
   * A separate view from playbackIvCancel with its own id, iv_cancel; both are required, so the
   * layout must hold two such image views.
   */
  @NonNull
  public final ImageView ivCancel;

  /**
   * bind requires only that a Guideline with id play_guideline4 exists below the root; it does not
   * check how the guideline is placed.
   */
  @NonNull
  public final Guideline playGuideline4;

  @NonNull
  public final Guideline playGuideline5;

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

  @NonNull
  public final TimePicker playbackTimePickerEnd;

  @NonNull
  public final TextView playbackTvSelectedDate;

  /**
   * Distinct from rootView: findChildViewById searches only below the root, so this must be a
   * descendant with id rl_root; a root that itself carried that id would not satisfy the lookup.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView timePickerDivider;

  private PlayPlaybackActivitySelectTimeNewBinding(@NonNull RelativeLayout rootView,
      @NonNull CalendarPager calendarPager, @NonNull ConstraintLayout clTimePicker,
      @NonNull ImageView ivCancel, @NonNull Guideline playGuideline4,
      @NonNull Guideline playGuideline5, @NonNull CalendarView playbackCalendarView,
      @NonNull ImageView playbackIvCancel, @NonNull ImageView playbackIvConfirm,
      @NonNull ImageView playbackIvNextMonth, @NonNull ImageView playbackIvPreMonth,
      @NonNull LinearLayout playbackRlContent, @NonNull RelativeLayout playbackRlTopBar,
      @NonNull TimePicker playbackTimePicker, @NonNull TimePicker playbackTimePickerEnd,
      @NonNull TextView playbackTvSelectedDate, @NonNull RelativeLayout rlRoot,
      @NonNull RelativeLayout rlTitle, @NonNull TextView timePickerDivider) {
    this.rootView = rootView;
    this.calendarPager = calendarPager;
    this.clTimePicker = clTimePicker;
    this.ivCancel = ivCancel;
    this.playGuideline4 = playGuideline4;
    this.playGuideline5 = playGuideline5;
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
    this.rlRoot = rlRoot;
    this.rlTitle = rlTitle;
    this.timePickerDivider = timePickerDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that bind received, not rlRoot, with no new lookup.
    return rootView;
  }

  @NonNull
  public static PlayPlaybackActivitySelectTimeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and the caller adds
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPlaybackActivitySelectTimeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout params for the root;
    // attaching by hand below keeps root pointing at the layout's own top view, whereas an
    // attaching inflate would return parent instead.
    View root = inflater.inflate(R.layout.play_playback_activity_select_time_new, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with parent null this call throws
      // NullPointerException before any lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPlaybackActivitySelectTimeNewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // A failed lookup breaks to the code after this block; reaching the return means every id was
    // found. Example: with every id present except rl_root, fifteen lookups succeed, the sixteenth
    // fails, the message names rl_root, and rl_title and time_picker_divider are never searched.
    missingId: {
      id = R.id.calendarPager;
      CalendarPager calendarPager = ViewBindings.findChildViewById(rootView, id);
      if (calendarPager == null) {
        break missingId;
      }

      id = R.id.cl_timePicker;
      // findChildViewById returns null when no descendant has the id; its generic result is cast
      // to ConstraintLayout on assignment, so a different view type under this id throws
      // ClassCastException instead of reaching the null check.
      ConstraintLayout clTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (clTimePicker == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.play_guideline4;
      // The same cast-on-assignment applies to Guideline; only a Guideline view with this id
      // passes.
      Guideline playGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (playGuideline4 == null) {
        break missingId;
      }

      id = R.id.play_guideline5;
      Guideline playGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (playGuideline5 == null) {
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

      id = R.id.rl_root;
      // Found among the root's descendants only, so a match here is never the root view itself.
      RelativeLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.time_picker_divider;
      TextView timePickerDivider = ViewBindings.findChildViewById(rootView, id);
      if (timePickerDivider == null) {
        break missingId;
      }

      // Runs only when no lookup broke out; the root cast is the one step not guarded by a null
      // check, and rlRoot is passed apart from it as its own field.
      return new PlayPlaybackActivitySelectTimeNewBinding((RelativeLayout) rootView, calendarPager,
          clTimePicker, ivCancel, playGuideline4, playGuideline5, playbackCalendarView,
          playbackIvCancel, playbackIvConfirm, playbackIvNextMonth, playbackIvPreMonth,
          playbackRlContent, playbackRlTopBar, playbackTimePicker, playbackTimePickerEnd,
          playbackTvSelectedDate, rlRoot, rlTitle, timePickerDivider);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message, and itself throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no binding with a null field ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
