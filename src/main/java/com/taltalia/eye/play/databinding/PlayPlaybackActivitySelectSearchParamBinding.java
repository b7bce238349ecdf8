/*
 * Binds the search-parameter layout to typed fields: the start and end time rows, the channel
 * selection row, the search date, stream and channel-type rows with their texts, and the button
 * that goes on to playback. inflate creates the view tree and passes it to bind. bind checks the
 * fourteen children in a fixed order and stops at the first one it cannot find. The root
 * LinearLayout is kept twice, as rootView and as playbackLlSelectSearchParam, so either field
 * reaches the same view.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltalia.eye.play.R;

/**
 * Binding of play_playback_activity_select_search_param (the search-parameter sheet). The root is
 * playback_ll_select_search_param.
 */
public final class PlayPlaybackActivitySelectSearchParamBinding implements ViewBinding {
  /**
   * getRoot hands this out; it is the same instance as playbackLlSelectSearchParam.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout deviceRlEndTime;

  @NonNull
  public final RelativeLayout deviceRlSelectChannels;

  @NonNull
  public final RelativeLayout deviceRlStartTime;

  @NonNull
  public final TextView deviceTvEndTime;

  @NonNull
  public final TextView deviceTvSelectChannels;

  @NonNull
  public final TextView deviceTvStartTime;

  @NonNull
  public final LinearLayout playbackLlSelectSearchParam;

  @NonNull
  public final RelativeLayout playbackRlSearchDate;

  @NonNull
  public final RelativeLayout playbackRlStream;

  @NonNull
  public final TextView playbackTvSearchDate;

  @NonNull
  public final TextView playbackTvStream;

  @NonNull
  public final RelativeLayout rlChannelType;

  @NonNull
  public final Button toPlayback;

  @NonNull
  public final TextView tvTypeName;

  /**
   * Private so that instances come only from bind, where every argument has already been checked
   * for null.
   */
  private PlayPlaybackActivitySelectSearchParamBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout deviceRlEndTime, @NonNull RelativeLayout deviceRlSelectChannels, @NonNull RelativeLayout deviceRlStartTime, @NonNull TextView deviceTvEndTime, @NonNull TextView deviceTvSelectChannels, @NonNull TextView deviceTvStartTime, @NonNull LinearLayout playbackLlSelectSearchParam, @NonNull RelativeLayout playbackRlSearchDate, @NonNull RelativeLayout playbackRlStream, @NonNull TextView playbackTvSearchDate, @NonNull TextView playbackTvStream, @NonNull RelativeLayout rlChannelType, @NonNull Button toPlayback, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.deviceRlEndTime = deviceRlEndTime;
    this.deviceRlSelectChannels = deviceRlSelectChannels;
    this.deviceRlStartTime = deviceRlStartTime;
    this.deviceTvEndTime = deviceTvEndTime;
    this.deviceTvSelectChannels = deviceTvSelectChannels;
    this.deviceTvStartTime = deviceTvStartTime;
    this.playbackLlSelectSearchParam = playbackLlSelectSearchParam;
    this.playbackRlSearchDate = playbackRlSearchDate;
    this.playbackRlStream = playbackRlStream;
    this.playbackTvSearchDate = playbackTvSearchDate;
    this.playbackTvStream = playbackTvStream;
    this.rlChannelType = rlChannelType;
    this.toPlayback = toPlayback;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static PlayPlaybackActivitySelectSearchParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only sets the root's layout params during inflation; the root is added
   * to it afterwards only if attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static PlayPlaybackActivitySelectSearchParamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.play_playback_activity_select_search_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first required view that is missing. */
  @NonNull
  public static PlayPlaybackActivitySelectSearchParamBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view, so only that one is reported. For example, if
    // device_rl_start_time and to_playback are both absent, the break happens at the third lookup
    // with id still R.id.device_rl_start_time, and to_playback is never searched.
    missingId: {
      id = R.id.device_rl_end_time;
      // findChildViewById infers its return type from the variable, so a view of another class at
      // this id fails with ClassCastException on assignment, not with the missing-view exception.
      RelativeLayout deviceRlEndTime = ViewBindings.findChildViewById(rootView, id);
      if (deviceRlEndTime == null) {
        break missingId;
      }
      id = R.id.device_rl_select_channels;
      RelativeLayout deviceRlSelectChannels = ViewBindings.findChildViewById(rootView, id);
      if (deviceRlSelectChannels == null) {
        break missingId;
      }
      id = R.id.device_rl_start_time;
      RelativeLayout deviceRlStartTime = ViewBindings.findChildViewById(rootView, id);
      if (deviceRlStartTime == null) {
        break missingId;
      }
      id = R.id.device_tv_end_time;
      TextView deviceTvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (deviceTvEndTime == null) {
        break missingId;
      }
      id = R.id.device_tv_select_channels;
      TextView deviceTvSelectChannels = ViewBindings.findChildViewById(rootView, id);
      if (deviceTvSelectChannels == null) {
        break missingId;
      }
      id = R.id.device_tv_start_time;
      TextView deviceTvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (deviceTvStartTime == null) {
        break missingId;
      }
      // No search is done for the root. It is cast directly and fails with ClassCastException if
      // the layout's root is not a LinearLayout.
      LinearLayout playbackLlSelectSearchParam = (LinearLayout) rootView;
      id = R.id.playback_rl_search_date;
      RelativeLayout playbackRlSearchDate = ViewBindings.findChildViewById(rootView, id);
      if (playbackRlSearchDate == null) {
        break missingId;
      }
      id = R.id.playback_rl_stream;
      RelativeLayout playbackRlStream = ViewBindings.findChildViewById(rootView, id);
      if (playbackRlStream == null) {
        break missingId;
      }
      id = R.id.playback_tv_search_date;
      TextView playbackTvSearchDate = ViewBindings.findChildViewById(rootView, id);
      if (playbackTvSearchDate == null) {
        break missingId;
      }
      id = R.id.playback_tv_stream;
      TextView playbackTvStream = ViewBindings.findChildViewById(rootView, id);
      if (playbackTvStream == null) {
        break missingId;
      }
      id = R.id.rl_channel_type;
      RelativeLayout rlChannelType = ViewBindings.findChildViewById(rootView, id);
      if (rlChannelType == null) {
        break missingId;
      }
      // The button that goes on to playback once the parameters are set.
      id = R.id.to_playback;
      Button toPlayback = ViewBindings.findChildViewById(rootView, id);
      if (toPlayback == null) {
        break missingId;
      }
      id = R.id.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }
      // The same root object fills both the rootView and the playbackLlSelectSearchParam
      // arguments.
      return new PlayPlaybackActivitySelectSearchParamBinding((LinearLayout) rootView, deviceRlEndTime, deviceRlSelectChannels, deviceRlStartTime, deviceTvEndTime, deviceTvSelectChannels, deviceTvStartTime, playbackLlSelectSearchParam, playbackRlSearchDate, playbackRlStream, playbackTvSearchDate, playbackTvStream, rlChannelType, toPlayback, tvTypeName);
    }
    // The message names the resource entry of the id recorded at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
