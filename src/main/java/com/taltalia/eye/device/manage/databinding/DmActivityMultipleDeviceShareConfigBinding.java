/*
 * Holds typed references to the share-settings layout's views, found once so the screen can read
 * and set them directly. inflate builds the layout and hands its root to bind. bind looks up each
 * of the twenty-four required views by id and throws a NullPointerException naming the first one
 * it cannot find. It builds the binding only when all are found, and the root must be a
 * ScrollView.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * Binds the share settings page: permission rows, three time slots with their switches, weekday toggles and the confirm button.
 */
public final class DmActivityMultipleDeviceShareConfigBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each weekday field is typed TextView; the fields are declared in alphabetical order, not week
   * order.
   */
  @NonNull
  public final TextView btFriday;

  @NonNull
  public final TextView btMonday;

  @NonNull
  public final TextView btSaturday;

  @NonNull
  public final TextView btSunday;

  @NonNull
  public final TextView btThursday;

  @NonNull
  public final TextView btTuesday;

  @NonNull
  public final TextView btWednesday;

  /**
   * ivPeriod1 to ivPeriod3 are ImageViews that share the 1, 2, 3 suffix with the tvPeriodStart and
   * tvPeriodEnd fields below.
   */
  @NonNull
  public final ImageView ivPeriod1;

  @NonNull
  public final ImageView ivPeriod2;

  @NonNull
  public final ImageView ivPeriod3;

  /**
   * The seven MyOptionView fields follow, again in alphabetical order of their names.
   */
  @NonNull
  public final MyOptionView ovAlarm;

  @NonNull
  public final MyOptionView ovOpenDoor;

  @NonNull
  public final MyOptionView ovPlayback;

  @NonNull
  public final MyOptionView ovPreview;

  @NonNull
  public final MyOptionView ovPtz;

  @NonNull
  public final MyOptionView ovRemoteConfig;

  @NonNull
  public final MyOptionView ovTwoWayAudio;

  /**
   * The only view of Button type in this binding.
   */
  @NonNull
  public final Button shareBtOk;

  /**
   * Each suffix pairs one start and one end TextView, found by ids such as tv_period_start_2 and
   * tv_period_end_2.
   */
  @NonNull
  public final TextView tvPeriodEnd1;

  @NonNull
  public final TextView tvPeriodEnd2;

  @NonNull
  public final TextView tvPeriodEnd3;

  @NonNull
  public final TextView tvPeriodStart1;

  @NonNull
  public final TextView tvPeriodStart2;

  @NonNull
  public final TextView tvPeriodStart3;

  /**
   * Private, so every instance comes from bind with all twenty-four views already checked
   * non-null; the argument order is alphabetical and must match the call at the end of bind.
   */
  private DmActivityMultipleDeviceShareConfigBinding(@NonNull ScrollView rootView, @NonNull TextView btFriday, @NonNull TextView btMonday, @NonNull TextView btSaturday, @NonNull TextView btSunday, @NonNull TextView btThursday, @NonNull TextView btTuesday, @NonNull TextView btWednesday, @NonNull ImageView ivPeriod1, @NonNull ImageView ivPeriod2, @NonNull ImageView ivPeriod3, @NonNull MyOptionView ovAlarm, @NonNull MyOptionView ovOpenDoor, @NonNull MyOptionView ovPlayback, @NonNull MyOptionView ovPreview, @NonNull MyOptionView ovPtz, @NonNull MyOptionView ovRemoteConfig, @NonNull MyOptionView ovTwoWayAudio, @NonNull Button shareBtOk, @NonNull TextView tvPeriodEnd1, @NonNull TextView tvPeriodEnd2, @NonNull TextView tvPeriodEnd3, @NonNull TextView tvPeriodStart1, @NonNull TextView tvPeriodStart2, @NonNull TextView tvPeriodStart3) {
    this.rootView = rootView;
    this.btFriday = btFriday;
    this.btMonday = btMonday;
    this.btSaturday = btSaturday;
    this.btSunday = btSunday;
    this.btThursday = btThursday;
    this.btTuesday = btTuesday;
    this.btWednesday = btWednesday;
    this.ivPeriod1 = ivPeriod1;
    this.ivPeriod2 = ivPeriod2;
    this.ivPeriod3 = ivPeriod3;
    this.ovAlarm = ovAlarm;
    this.ovOpenDoor = ovOpenDoor;
    this.ovPlayback = ovPlayback;
    this.ovPreview = ovPreview;
    this.ovPtz = ovPtz;
    this.ovRemoteConfig = ovRemoteConfig;
    this.ovTwoWayAudio = ovTwoWayAudio;
    this.shareBtOk = shareBtOk;
    this.tvPeriodEnd1 = tvPeriodEnd1;
    this.tvPeriodEnd2 = tvPeriodEnd2;
    this.tvPeriodEnd3 = tvPeriodEnd3;
    this.tvPeriodStart1 = tvPeriodStart1;
    this.tvPeriodStart2 = tvPeriodStart2;
    this.tvPeriodStart3 = tvPeriodStart3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind received, so passing it to setContentView shows the
    // whole page.
    return rootView;
  }

  @NonNull
  public static DmActivityMultipleDeviceShareConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no layout params from a container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmActivityMultipleDeviceShareConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params, because false is passed here; the addView below
    // then attaches at most once. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dm_activity_multiple_device_share_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmActivityMultipleDeviceShareConfigBinding bind(@NonNull View rootView) {
    // Lookups run in alphabetical order of the fields, so the error names the first missing id in
    // that order, not the one highest on screen; each search covers the views below rootView, not
    // rootView itself.
    TextView btFriday = ViewBindings.findChildViewById(rootView, R.id.bt_friday);
    if (btFriday == null) {
      // getResourceName turns the int id into its package:type/name text, so the message shows
      // which view is missing.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_friday));
    }
    TextView btMonday = ViewBindings.findChildViewById(rootView, R.id.bt_monday);
    if (btMonday == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_monday));
    }
    TextView btSaturday = ViewBindings.findChildViewById(rootView, R.id.bt_saturday);
    if (btSaturday == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_saturday));
    }
    TextView btSunday = ViewBindings.findChildViewById(rootView, R.id.bt_sunday);
    if (btSunday == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_sunday));
    }
    TextView btThursday = ViewBindings.findChildViewById(rootView, R.id.bt_thursday);
    if (btThursday == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_thursday));
    }
    TextView btTuesday = ViewBindings.findChildViewById(rootView, R.id.bt_tuesday);
    if (btTuesday == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_tuesday));
    }
    TextView btWednesday = ViewBindings.findChildViewById(rootView, R.id.bt_wednesday);
    if (btWednesday == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_wednesday));
    }
    // The three period images are looked up by ids iv_period_1 to iv_period_3; a layout missing
    // any one of them fails the whole bind.
    ImageView ivPeriod1 = ViewBindings.findChildViewById(rootView, R.id.iv_period_1);
    if (ivPeriod1 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_period_1));
    }
    ImageView ivPeriod2 = ViewBindings.findChildViewById(rootView, R.id.iv_period_2);
    if (ivPeriod2 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_period_2));
    }
    ImageView ivPeriod3 = ViewBindings.findChildViewById(rootView, R.id.iv_period_3);
    if (ivPeriod3 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_period_3));
    }
    // The permission rows are typed MyOptionView; a view with a matching id but another type fails
    // at this assignment with ClassCastException, not the NullPointerException above.
    MyOptionView ovAlarm = ViewBindings.findChildViewById(rootView, R.id.ov_alarm);
    if (ovAlarm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ov_alarm));
    }
    MyOptionView ovOpenDoor = ViewBindings.findChildViewById(rootView, R.id.ov_open_door);
    if (ovOpenDoor == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ov_open_door));
    }
    MyOptionView ovPlayback = ViewBindings.findChildViewById(rootView, R.id.ov_playback);
    if (ovPlayback == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ov_playback));
    }
    MyOptionView ovPreview = ViewBindings.findChildViewById(rootView, R.id.ov_preview);
    if (ovPreview == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ov_preview));
    }
    MyOptionView ovPtz = ViewBindings.findChildViewById(rootView, R.id.ov_ptz);
    if (ovPtz == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ov_ptz));
    }
    MyOptionView ovRemoteConfig = ViewBindings.findChildViewById(rootView, R.id.ov_remote_config);
    if (ovRemoteConfig == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ov_remote_config));
    }
    MyOptionView ovTwoWayAudio = ViewBindings.findChildViewById(rootView, R.id.ov_two_way_audio);
    if (ovTwoWayAudio == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ov_two_way_audio));
    }
    // share_bt_ok must be a Button or a subclass of it in the layout, since the found view is
    // assigned to a Button.
    Button shareBtOk = ViewBindings.findChildViewById(rootView, R.id.share_bt_ok);
    if (shareBtOk == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.share_bt_ok));
    }
    // End times are fetched before start times because of the alphabetical order; the pairing by
    // suffix is unaffected.
    TextView tvPeriodEnd1 = ViewBindings.findChildViewById(rootView, R.id.tv_period_end_1);
    if (tvPeriodEnd1 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_period_end_1));
    }
    TextView tvPeriodEnd2 = ViewBindings.findChildViewById(rootView, R.id.tv_period_end_2);
    if (tvPeriodEnd2 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_period_end_2));
    }
    TextView tvPeriodEnd3 = ViewBindings.findChildViewById(rootView, R.id.tv_period_end_3);
    if (tvPeriodEnd3 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_period_end_3));
    }
    TextView tvPeriodStart1 = ViewBindings.findChildViewById(rootView, R.id.tv_period_start_1);
    if (tvPeriodStart1 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_period_start_1));
    }
    TextView tvPeriodStart2 = ViewBindings.findChildViewById(rootView, R.id.tv_period_start_2);
    if (tvPeriodStart2 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_period_start_2));
    }
    TextView tvPeriodStart3 = ViewBindings.findChildViewById(rootView, R.id.tv_period_start_3);
    if (tvPeriodStart3 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_period_start_3));
    }
    // The arguments follow the constructor's alphabetical order; the root cast throws
    // ClassCastException when the layout's top view is not a ScrollView.
    return new DmActivityMultipleDeviceShareConfigBinding((ScrollView) rootView, btFriday, btMonday, btSaturday, btSunday, btThursday, btTuesday, btWednesday, ivPeriod1, ivPeriod2, ivPeriod3, ovAlarm, ovOpenDoor, ovPlayback, ovPreview, ovPtz, ovRemoteConfig, ovTwoWayAudio, shareBtOk, tvPeriodEnd1, tvPeriodEnd2, tvPeriodEnd3, tvPeriodStart1, tvPeriodStart2, tvPeriodStart3);
  }
}
