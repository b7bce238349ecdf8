/*
 * Backs an ExpandableListView of devices (groups) and their channels (children), shown either as
 * one row per channel or as one grid per group. Callers pass the full group list to updateGroups,
 * which stores it in allGroupList and calls showList. showList copies that list into groupList
 * either unchanged or after DeviceHelper's filter, and every position-based method reads
 * groupList. Group rows carry a tri-state selection checkbox and an alarm on/off checkbox whose
 * clicks reach OnItemCheckListener, while child alarm toggles reach onChildItemCheckListener.
 * Binding a group row writes the device's showRightArrow flag, which that device's child rows read
 * afterwards.
 */
package com.taltalia.core.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.core.R;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.publico.util.SharePermissionUtil;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("InflateParams")
public class DeviceExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate nothing itself; selectSingleChannel finishes it when it is an Activity.
     */
    private Context context;
    /**
     * SINGLE hides every checkbox and lets a grid tap finish the screen with the tapped channel;
     * any other mode shows checkboxes and toggles selection.
     */
    private ChoiceMode choiceMode;
    public final static int ItemHeight = 48;
    public final static int SIMPLE_LIST_MODE = 0;
    public final static int THUMBNAIL_MODE = 1;
    private LayoutInflater mInflater;
    /**
     * Set by the constructors to 30dp in pixels, independent of the PaddingLeft argument, which
     * goes to myPaddingLeft instead.
     */
    public int PaddingLeft;
    private onChildItemCheckListener onChildItemCheckListener;
    private OnItemCheckListener onItemCheckListener;
    /**
     * Left padding applied to each group row in getGroupView, taken unchanged from the constructor
     * argument.
     */
    private int myPaddingLeft = 0;
    /**
     * Unfiltered source list; it is a CopyOnWriteArrayList, so an iteration already running over
     * it sees a snapshot while updateGroups clears and refills it.
     */
    private final List<Group> allGroupList = new CopyOnWriteArrayList<>();
    /**
     * Filtered list that the list view actually shows; all position arguments index into this
     * list, not allGroupList.
     */
    private final List<Group> groupList = new ArrayList<>();
    /**
     * Channels marked as collected; null until setCollectDevicesAndGroup is called, which
     * hasCollectChild checks before contains is used.
     */
    private ArrayList<Child> collectChildList = null;
    private String filterInfo;   // 设备过滤项
    /**
     * Switches both the child layout and the child count; changed only through updateShowMode so
     * that a change always triggers a redraw.
     */
    private int mShowMode = SIMPLE_LIST_MODE;
    private OnGridItemLongClickListener mGridItemLongClickListener;
    /**
     * Category 1 shows allGroupList unfiltered in showList; in category 0, selecting a whole group
     * skips certain channels in GroupCheckBoxClick.
     */
    private int mListCategory = 0;
    private boolean isFromAlarm = false ;
    private boolean isPicMode = false ;
    private boolean isSmsAlarm = false ;
    /**
     * Either this or showTelegramItemCloseDevice makes the per-row alarm checkbox visible; the
     * telegram flag also changes which device switch the group checkbox reflects.
     */
    private boolean showItemCloseDevice=false;
    private boolean showTelegramItemCloseDevice=false;

    /**
     * Passes false for isFromAlarm, showItemCloseDevice and showTelegramItemCloseDevice, so no
     * alarm checkboxes are shown.
     */
    public DeviceExpandListAdapter(Context context, int PaddingLeft, ChoiceMode choiceMode, int mListCategory, boolean isSmsAlarm) {
        this(context, PaddingLeft,  choiceMode,  mListCategory,  false, false,isSmsAlarm,false);
    }

    /**
     * Like the shorter constructor, but the caller chooses showItemCloseDevice; isFromAlarm and
     * the telegram flag stay false.
     */
    public DeviceExpandListAdapter(Context context, int PaddingLeft, ChoiceMode choiceMode, int mListCategory, boolean showItemCloseDevice,boolean isSmsAlarm) {
        this(context, PaddingLeft,  choiceMode,  mListCategory,  false,showItemCloseDevice,isSmsAlarm,false);
    }

    public DeviceExpandListAdapter(Context context, int PaddingLeft, ChoiceMode choiceMode, int mListCategory,
                                   boolean isFromAlarm, boolean showItemCloseDevice,boolean isSmsAlarm,boolean showTelegramItemCloseDevice) {
        this.context = context;
        this.myPaddingLeft = PaddingLeft;
        this.choiceMode = choiceMode;
        // The inflater's context is also what the click listeners pass to the network check.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.PaddingLeft = ConvertUtils.dp2px(context,30.0F);
        this.mListCategory = mListCategory ;
        this.isFromAlarm = isFromAlarm;
        this.isSmsAlarm = isSmsAlarm;
        this.showItemCloseDevice =showItemCloseDevice;
        this.showTelegramItemCloseDevice=showTelegramItemCloseDevice;
    }

    @Override
    public Child getChild(int groupPosition, int childPosition) {
        // May return null; getChildView hides the row in that case, while the click handlers call
        // methods on the result directly.
        return groupList.get(groupPosition).getChildItem(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions, which change whenever showList replaces groupList, so they
        // cannot be stable.
        return false;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 根据当前显示模式加载通道条目视图
     * @return 通道条目View
     */
    public View getChildItemView() {
        // The two layouts carry different holder types; getChildView checks the tag type, so a
        // recycled view from the other mode is never reused.
        if (mShowMode == SIMPLE_LIST_MODE) {
            return mInflater.inflate(R.layout.item_child_device, null);
        } else {
            return mInflater.inflate(R.layout.device_explist_item_channel_grid, null);
        }
    }

    public boolean isPicMode() {
        return isPicMode;
    }

    public void setPicMode(boolean picMode) {
        isPicMode = picMode;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final Child child = getChild(groupPosition, childPosition);
        final Group group = getGroup(groupPosition);
        ChildListItemViewHolder holder = null;
        ChildGridViewHolder gridHolder = null;
        // A new view gets a holder for the current mode and stores it as the tag so the next bind
        // skips findViewById.
        if (convertView == null) {
            convertView = getChildItemView();
            if (mShowMode == SIMPLE_LIST_MODE) {
                holder = new ChildListItemViewHolder();
                holder.checkCloseDevicePush=(CheckBox)convertView.findViewById(R.id.cb_item_close_device);
                holder.devTypeAndStatus = (ImageView) convertView.findViewById(R.id.iv_dev_type_status);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_item_device);
                holder.ivCheckState = (ImageView) convertView.findViewById(R.id.iv_item_device);
                holder.ivRightArrow = (ImageView) convertView.findViewById(R.id.device_iv_right_arrow);
                holder.mLlBackground = (LinearLayout) convertView.findViewById(R.id.ll_background);
                convertView.setTag(holder);
            } else {
                gridHolder = new ChildGridViewHolder();
                gridHolder.gridView = (GridView) convertView.findViewById(R.id.device_gv_channel_grid);
                convertView.setTag(gridHolder);
            }
        } else {
            // After updateShowMode the list may hand back a view inflated for the other mode; the
            // instanceof check detects this and inflates a fresh view instead of casting the wrong
            // tag.
            if (mShowMode == SIMPLE_LIST_MODE) {
                if (convertView.getTag() instanceof ChildListItemViewHolder) {
                    holder = (ChildListItemViewHolder) convertView.getTag();
                } else {
                    convertView = getChildItemView();
                    holder = new ChildListItemViewHolder();
                    holder.checkCloseDevicePush=(CheckBox)convertView.findViewById(R.id.cb_item_close_device);
                    holder.devTypeAndStatus = (ImageView) convertView.findViewById(R.id.iv_dev_type_status);
                    holder.textView = (TextView) convertView.findViewById(R.id.tv_item_device);
                    holder.ivCheckState = (ImageView) convertView.findViewById(R.id.iv_item_device);
                    holder.ivRightArrow = (ImageView) convertView.findViewById(R.id.device_iv_right_arrow);
                    holder.mLlBackground = (LinearLayout) convertView.findViewById(R.id.ll_background);
                    convertView.setTag(holder);
                }
            } else {
                if (convertView.getTag() instanceof ChildGridViewHolder) {
                    gridHolder = (ChildGridViewHolder) convertView.getTag();
                } else {
                    convertView = getChildItemView();
                    gridHolder = new ChildGridViewHolder();
                    gridHolder.gridView = (GridView) convertView.findViewById(R.id.device_gv_channel_grid);
                    convertView.setTag(gridHolder);
                }
            }
        }

        // A missing child still returns a view, because getChildView must not return null; GONE
        // collapses it to zero height.
        if (child == null) {
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        // Reset because a recycled view may have been hidden by an earlier null child.
        convertView.setVisibility(View.VISIBLE);

        if (mShowMode == SIMPLE_LIST_MODE) {
            // Defensive return; every path above assigns holder in list mode.
            if (holder == null) {
                return convertView;
            }

            // Visibility and checked state are set on every bind because recycled rows keep the
            // previous channel's state.
            holder.checkCloseDevicePush.setVisibility((showItemCloseDevice || showTelegramItemCloseDevice) ? View.VISIBLE : View.GONE);
            holder.checkCloseDevicePush.setChecked(child.getSubChannel().isAlarmOpenSwitch());

            SubChannel subChannel = child.getSubChannel();

            // 子类型 7 为报警输入通道
            if (subChannel.getSubType() == SubChannel.SUB_TYPE_ALARM_IN) {
                holder.devTypeAndStatus.setImageResource(subChannel.isShowOnline() ?
                        R.drawable.device_alarm_in_online : R.drawable.device_alarm_in_offline);
            } else {
                if (subChannel.isShowOnline()) {
                    // Collected channels get a distinct icon in both online and offline state;
                    // hasCollectChild guards against the list being null.
                    if (hasCollectChild() && collectChildList.contains(child)) {
                        holder.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channelcollectonline);
                    } else {
                        holder.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channelonline);
                    }
                } else {
                    if (hasCollectChild() && collectChildList.contains(child)) {
                        holder.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channelcollect);
                    } else {
                        holder.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channel);
                    }
                }
            }
            Device device = subChannel.getDevice();
            if (device!= null) {
                LogUtil.e("lenz","=========childPosition====="+childPosition+"=groupPosition=="+groupPosition+"==="+device.getSubChannelList().size()+"==="+device.getChannelNum());

                // 最后一个条目使用底部圆角背景
                if (device.isVdpDevice()) {
                    if (childPosition == (device.getSubChannelList().size())) {
                        holder.mLlBackground.setBackgroundResource(R.drawable.corner_default_bottom_right_d10);
                    } else {
                        holder.mLlBackground.setBackgroundResource(R.color.public_bottom_native_select);
                    }
                } else if (device.isFishDevice()) {
                    if (device.getDeviceAbility().isSupportAlarmIn()) {
                        // Fish devices count shown sub-channels plus one extra row when alarm-in
                        // is supported; with 3 shown channels, position 4 gets the rounded corner.
                        if (childPosition == (device.getShowSubChannelList().size()+1)) {
                            holder.mLlBackground.setBackgroundResource(R.drawable.corner_default_bottom_right_d10);
                        } else {
                            holder.mLlBackground.setBackgroundResource(R.color.public_bottom_native_select);
                        }
                    } else {
                        if (childPosition == (device.getShowSubChannelList().size())) {
                            holder.mLlBackground.setBackgroundResource(R.drawable.corner_default_bottom_right_d10);
                        } else {
                            holder.mLlBackground.setBackgroundResource(R.color.public_bottom_native_select);
                        }
                    }

                } else {
                    if (device.getDeviceAbility().isSupportAlarmIn()) {
                        // With alarm-in support the last row sits one past the sub-channel list;
                        // with 4 sub-channels, position 4 is rounded.
                        if (childPosition == (device.getSubChannelList().size())) {
                            holder.mLlBackground.setBackgroundResource(R.drawable.corner_default_bottom_right_d10);
                        } else {
                            holder.mLlBackground.setBackgroundResource(R.color.public_bottom_native_select);
                        }
                    } else {
                        // Without alarm-in, the last sub-channel is the last row; with 4
                        // sub-channels, position 3 is rounded.
                        if (childPosition == (device.getSubChannelList().size() - 1)) {
                            holder.mLlBackground.setBackgroundResource(R.drawable.corner_default_bottom_right_d10);
                        } else {
                            holder.mLlBackground.setBackgroundResource(R.color.public_bottom_native_select);
                        }
                    }
                }
            }

            // For fish and VDP devices a channel row is labelled with the group title; alarm-in
            // rows and other devices use the channel's own name.
            if (subChannel.getSubType() != SubChannel.SUB_TYPE_ALARM_IN) {

                if (device != null && device.isFishDevice()){
                    holder.textView.setText(group.getTitle());
                }else {
                    if (device != null && device.isVdpDevice()){
                        holder.textView.setText(group.getTitle());
                    }else {
                        holder.textView.setText(child.getSubChannel().getName());
                    }
                }

            } else {
                holder.textView.setText(child.getSubChannel().getName());
            }
            holder.textView.setTextColor(DeviceHelper.getInstance().getChannelNameColor(child.getSubChannel()));
            // In single choice there is nothing to tick, so the arrow shows instead, driven by the
            // flag getGroupView wrote on the device.
            if (choiceMode == ChoiceMode.SINGLE) {
                holder.ivCheckState.setVisibility(View.GONE);
                if (holder.ivRightArrow != null && subChannel.getDevice() != null) {
                    holder.ivRightArrow.setVisibility(
                            subChannel.getDevice().isShowRightArrow() ? View.VISIBLE : View.GONE);

                    // Overrides the flag: the arrow is hidden for offline devices and in telegram
                    // mode, whatever getGroupView set.
                    if (showTelegramItemCloseDevice || !subChannel.getDevice().isShowOnline()){
                        holder.ivRightArrow.setVisibility(View.GONE);
                    }
                }
            } else {
                // Returns false, so a long press on the name is not consumed and falls through to
                // the list's own handling.
                holder.textView.setOnLongClickListener(v -> false);
                holder.ivCheckState.setVisibility(View.VISIBLE);
                holder.ivCheckState.setImageResource(child.isChecked() ? R.drawable.btn_checkbox_pre
                        : R.drawable.btn_checkbox_n);
                // A new listener is attached on each bind so it carries this row's current
                // positions rather than those of the row the view was recycled from.
                holder.ivCheckState.setOnClickListener(new OnChildCheckBoxClick(groupPosition, childPosition));
                if (holder.ivRightArrow != null) {
                    holder.ivRightArrow.setVisibility(View.GONE);
                }
            }

            // Final copy so the anonymous listener below can reach the holder.
            final ChildListItemViewHolder finalChildListItemHolder = holder;

            // A CheckBox has already flipped its state when onClick runs, which is why the undo
            // below flips it back instead of setting a fixed value.
            holder.checkCloseDevicePush.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // With no network the toggle is undone on the spot and the listener is not
                    // called.
                    if (!NetworkUtils.isNetworkAvailable(mInflater.getContext())) {
                        ToastUtils.showL(R.string.key_general_network_unavailable);
                        finalChildListItemHolder.checkCloseDevicePush.setChecked(!finalChildListItemHolder.checkCloseDevicePush.isChecked());
                    } else if (onChildItemCheckListener != null) {
                        onChildItemCheckListener.onItemCheck(groupPosition, childPosition);
                    }

                }
            });
        } else {
            // Defensive return; every path above assigns gridHolder in grid mode.
            if (gridHolder == null) {
                return convertView;
            }

            // In grid mode getChildrenCount returns 1, so this single child row hosts every
            // channel of the group through its own grid adapter.
            ChannelGridAdapter adapter = new ChannelGridAdapter(group, DeviceExpandListAdapter.this);
            gridHolder.gridView.setAdapter(adapter);
            // The grid position is used as the child index, since ChannelGridAdapter is built from
            // the same group.
            gridHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int gridPosition, long id) {
                    if (choiceMode == ChoiceMode.SINGLE) {
                        // Only a toggle that returns true ends the screen with this channel; any
                        // other result leaves the screen open.
                        if (getChild(groupPosition, gridPosition).toggle()) {
                            selectSingleChannel(getChild(groupPosition, gridPosition).getSubChannel());
                        }
                    } else {
                        // Arguments are passed as child then group, matching handleClick's order.
                        handleClick(gridPosition, groupPosition);
                    }
                }
            });
            gridHolder.gridView.setOnItemLongClickListener((gridView, view, position, id) -> {
                final Child pressedChild = getChild(groupPosition, position);
                // Returning true consumes the long press.
                if (mGridItemLongClickListener != null) {
                    mGridItemLongClickListener.onItemLongClick(group, pressedChild);
                }
                return true;
            });
        }
        return convertView;
    }

    /**
     * Wraps the one channel in a single-element ChannelCard list under the extra
     * "selectedDevices", sets the result and closes the screen; with a non-Activity context
     * nothing happens.
     */
    private void selectSingleChannel(SubChannel subChannel) {
        Intent intent = new Intent();
        ArrayList<ChannelCard> channelCard = new ArrayList<>(1);
        channelCard.add(new ChannelCard(subChannel));
        intent.putParcelableArrayListExtra("selectedDevices", channelCard);
        if (context instanceof Activity) {
            ((Activity) context).setResult(201, intent);
            ((Activity) context).finish();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Thumbnail mode reports one child per group, the grid row built in getChildView.
        if (mShowMode == SIMPLE_LIST_MODE) {
            return groupList.get(groupPosition).getChildCount();
        } else {
            return 1;
        }
    }

    public ChoiceMode getChoiceMode() {
        return choiceMode;
    }

    /**
     * Returns the field itself, which is null before setCollectDevicesAndGroup.
     */
    public ArrayList<Child> getCollectChildList() {
        return collectChildList;
    }

    @Override
    public Group getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public RelativeLayout getGroupItemView() {
        return (RelativeLayout) mInflater.inflate(R.layout.item_device_group, null);
    }

    @SuppressLint({"ClickableViewAccessibility", "UseCompatLoadingForDrawables"})
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final Group group = getGroup(groupPosition);
        // Only one group layout exists, so any recycled view can be reused without a tag check.
        if (convertView == null) {
            convertView = getGroupItemView();
        }

        RelativeLayout ll = (RelativeLayout) convertView.findViewById(R.id.rl_devlist_item);

        // Reapplied on each bind; a recycled view may come from another adapter setting.
        ll.setPadding(myPaddingLeft, 0, 0, 0);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_item_device);
        final CheckBox checkCloseDevice = (CheckBox) convertView.findViewById(R.id.cb_item_close_device);

        final TextView textView = (TextView) convertView.findViewById(R.id.tv_item_device);
        textView.setText(group.getTitle());

        ImageView ivGroupIndicator = (ImageView) convertView.findViewById(R.id.iv_groupindicator);

        ImageView ivDevType = (ImageView) convertView.findViewById(R.id.iv_dev_type_status);

        // For SMS alarm lists the indicator is hidden and the background is left untouched;
        // otherwise the expanded state picks both arrow and a top-only or full rounded background.
        if(!isSmsAlarm){
            if (isExpanded){
                ivGroupIndicator.setImageResource(R.drawable.icon_arrowlistdown);
                ll.setBackgroundResource(R.drawable.bg_default_radius_10dp_top);
            }else {
                ivGroupIndicator.setImageResource(R.drawable.icon_arrowlistright);
                ll.setBackgroundResource(R.drawable.bg_default_radius_10dp);
            }
        }else {
            ivGroupIndicator.setVisibility(View.GONE);
        }

        final Device device = group.getDevice();
        // A group with no device or an empty cid gets the collect icon instead of a device
        // category icon.
        if (device == null || device.getCid().isEmpty()) {
            ivDevType.setImageResource(R.drawable.dm_icon_collect);
        } else {
            if (isFromAlarm) {
                // INVISIBLE keeps the indicator's space, so titles stay aligned whether or not the
                // device is an HsCloud device.
                ivGroupIndicator.setVisibility(device.isHsCloudDevice() ?
                        View.VISIBLE : View.INVISIBLE);
            }
            ivDevType.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device));
        }
        // Applied after the alarm and SMS branches, so telegram mode always shows the indicator.
        if (showTelegramItemCloseDevice){
            ivGroupIndicator.setVisibility(View.VISIBLE);
        }

        // The network check runs first so an offline phone never reaches the device or permission
        // checks; each failure path flips the CheckBox back because the click has already toggled
        // it.
        checkCloseDevice.setOnClickListener(v -> {
            if (!NetworkUtils.isNetworkAvailable(mInflater.getContext())) {
                ToastUtils.showL(R.string.key_general_network_unavailable);
                checkCloseDevice.setChecked(!checkCloseDevice.isChecked());
                return;
            }
            if (device != null) {
                // An offline device cannot be switched; its arrow flag is cleared, which hides the
                // arrow on its child rows at the next bind.
                if (!device.isShowOnline()) {
                    device.setShowRightArrow(false);
                    ToastUtils.showS(QvBaseApp.getInstance().getString(R.string.key_device_offline));
                    checkCloseDevice.setChecked(!checkCloseDevice.isChecked());
                } else {
                    // A shared device needs the power "4" on at least one sub-channel, or the "4"
                    // permission together with a non-empty permitted channel list for
                    // IPC/IoT/fish-eye devices without attachments.
                    if (device.isShareDevice()) {
                        // 分享设备需要具备权限 "4" 才能切换
                        for (int i = 0; i < device.getSubChannelList().size(); i++) {
                            if (device.getSubChannelList().get(i).getPowers().contains("4")) {
                                device.setSwitchPermission(true);
                                break;
                            }
                        }

                        if (device.isIpcOrIotOrFishEyeNoAttachDevice() && device.getPermission().contains("4")) {
                            if (SharePermissionUtil.INSTANCE.checkHavePermissionChannelList(device).size() > 0) {
                                device.setSwitchPermission(true);
                            }
                        }
                        // The flag is consumed here, reset before calling the listener, so the
                        // next click checks the permissions again instead of reusing a stale true.
                        if (device.isSwitchPermission()) {
                            device.setSwitchPermission(false);
                            if (onItemCheckListener != null) {
                                onItemCheckListener.onItemCheck(groupPosition);
                            }
                        } else {
                            device.setShowRightArrow(false);
                            checkCloseDevice.setChecked(!checkCloseDevice.isChecked());
                            // The toast depends on why it was denied: no permitted channel period
                            // at all, or a missing download permission.
                            if (device.isIpcOrIotOrFishEyeNoAttachDevice()) {
                                if (SharePermissionUtil.INSTANCE.checkHavePermissionChannelList(device).size() == 0) {
                                    ToastUtils.showS(QvBaseApp.getInstance().getString(R.string.sdk_err_share_no_period));
                                }else {
                                    ToastUtils.showS(QvBaseApp.getInstance().getString(R.string.key_download_nopermission));
                                }
                            }else {
                                ToastUtils.showS(QvBaseApp.getInstance().getString(R.string.key_download_nopermission));
                            }
                        }
                    } else if (onItemCheckListener != null) {
                        onItemCheckListener.onItemCheck(groupPosition);
                    }
                }
            }
        });

        // Attached above, the click listener is not fired by setChecked, so these calls only
        // redraw the state. In telegram mode check state and arrow flag both follow the telegram
        // switch; otherwise the arrow flag is always set and the box is checked only for an online
        // device with the alarm switch on.
        if (device != null) {
            if (showTelegramItemCloseDevice){
                if (device.isTelegramAlarmOpenSwitch() ){
                    device.setShowRightArrow(true);
                    checkCloseDevice.setChecked(true);
                }else {
                    device.setShowRightArrow(false);
                    checkCloseDevice.setChecked(false);
                }
            }else {
                if (device.isAlarmOpenSwitch()&&(device.isShowOnline())) {
                    device.setShowRightArrow(true);
                    checkCloseDevice.setChecked(true);
                } else {
                    device.setShowRightArrow(true);
                    checkCloseDevice.setChecked(false);
                }
            }
        }

        // HsCloud devices never show the alarm checkbox, even in telegram mode, since that
        // override sits only in the other branch.
        if (device != null && device.isHsCloudDevice()) {
            checkCloseDevice.setVisibility(View.GONE);
        } else {
            checkCloseDevice.setVisibility((showItemCloseDevice) ? View.VISIBLE : View.GONE);

            if (showTelegramItemCloseDevice){
                checkCloseDevice.setVisibility(View.VISIBLE);
            }
        }

        textView.setTextColor(DeviceHelper.getInstance().getDeviceNameColor(device));
        if (choiceMode == ChoiceMode.SINGLE) {
            checkBox.setVisibility(View.GONE);
        } else {
            // Maps selection to three states: all selected shows the full drawable, some selected
            // the partial one, none the empty one; e.g. 2 of 5 selected gives the partial drawable
            // and groupChecked true.
            int checkedCount = group.getSelectedChildCount();
            int deviceChildCount = group.getChildCount();
            checkBox.setVisibility(deviceChildCount > 0 ? View.VISIBLE : View.GONE);

            Drawable drawable = null;
            boolean groupChecked = false;
            // The non-zero test keeps a group with no children out of the all-selected state; with
            // 0 of 0 it falls to the last branch and is shown unchecked.
            if (checkedCount == deviceChildCount && deviceChildCount != 0) {
                drawable = QvBaseApp.getInstance().getResources().getDrawable(R.drawable.btn_singlebox_all);
                checkBox.setChecked(true);
                groupChecked = true;
            } else if (checkedCount > 0 && checkedCount < deviceChildCount) {
                checkBox.setChecked(true);
                drawable = QvBaseApp.getInstance().getResources().getDrawable(R.drawable.btn_singlebox_notall);
                groupChecked = true;
            } else if (checkedCount == 0) {
                checkBox.setChecked(false);
                drawable = QvBaseApp.getInstance().getResources().getDrawable(R.drawable.btn_singlebox_n);
            }

            // Syncs the group's own flag with its children on each bind, so GroupCheckBoxClick
            // toggles from the state the user actually sees.
            group.setChecked(groupChecked);
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            checkBox.setOnClickListener(new GroupCheckBoxClick(groupPosition));
        }
        return convertView;
    }

    public int getListCategory() {
        return mListCategory;
    }

    public int getShowMode() {
        return mShowMode;
    }

    /**
     * Returns the live filtered list itself, so changes by a caller are seen by the adapter
     * without a notify call.
     */
    public List<Group> getTreeNode() {
        return groupList;
    }

    /**
     * Notifies the whole list rather than one row, because the group's tri-state checkbox depends
     * on every child.
     */
    public void handleClick(int childPosition, int groupPosition) {
        final Child child = getChild(groupPosition, childPosition);
        child.toggle();
        notifyDataSetChanged();
    }

    public boolean hasCollectChild() {
        return collectChildList != null && collectChildList.size() > 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Empties both lists without notifying; reset does the same and also redraws.
     */
    public void removeAll() {
        allGroupList.clear();
        groupList.clear();
    }

    public void reset() {
        allGroupList.clear();
        groupList.clear();
        notifyDataSetChanged();
    }

    public void setCollectDevicesAndGroup(ArrayList<Child> collectChildList, List<Group> groups) {
        this.collectChildList = collectChildList;
    }

    /**
     * Refilters at once with the new text; a null filter is passed straight to DeviceHelper.
     */
    public void setFilterInfo(String info) {
        this.filterInfo = info;
        showList();
    }

    public void setListCategory(int listCategory) {
        this.mListCategory = listCategory;
    }

    public void setOnChildItemCheckListener(DeviceExpandListAdapter.onChildItemCheckListener onChildItemCheckListener) {
        this.onChildItemCheckListener = onChildItemCheckListener;
    }

    public void setOnGridItemLongClickListener(OnGridItemLongClickListener onGridItemLongClickListener) {
        mGridItemLongClickListener = onGridItemLongClickListener;
    }

    public void setOnItemCheckListener(DeviceExpandListAdapter.OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    private void setShowMode(int mode) {
        mShowMode = mode;
    }

    /**
     * Category 1 copies all groups unchanged; any other category runs DeviceHelper's filter, and
     * groupList is replaced only when the filter reports its result.
     */
    private void showList() {
        if (getListCategory() == 1) {
            groupList.clear();
            groupList.addAll(allGroupList);
            notifyDataSetChanged();
        } else {
            DeviceHelper.getInstance().filterDevice(allGroupList, filterInfo, new DeviceHelper.FilterCallback<Group>() {
                @Override
                public Device getDevice(Group group) {
                    return group.getDevice();
                }

                @Override
                public void onFilterComplete(List<Group> result) {
                    groupList.clear();
                    groupList.addAll(result);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Copies the caller's list into allGroupList, so later changes to the argument do not reach
     * the adapter.
     */
    public void updateGroups(List<Group> groupList) {
        allGroupList.clear();
        allGroupList.addAll(groupList);
        showList();
    }

    /**
     * Skips the redraw when the mode is unchanged; otherwise a notify is needed, since both child
     * count and child layout depend on the mode.
     */
    public void updateShowMode(int mode) {
        if (mShowMode != mode) {
            setShowMode(mode);
            notifyDataSetChanged();
        }
    }

    /**
     * Captures positions at bind time; they stay correct only until groupList is next replaced.
     */
    public class OnChildCheckBoxClick implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;


        OnChildCheckBoxClick(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            handleClick(childPosition, groupPosition);
        }
    }

    /**
     * Caches the list-mode row's views; the checkbox is shared between the push toggle and, by its
     * layout id, the group row.
     */
    static class ChildListItemViewHolder {
        TextView textView;
        ImageView devTypeAndStatus;
        ImageView ivRightArrow;
        ImageView ivCheckState;
        CheckBox checkCloseDevicePush;
        LinearLayout mLlBackground;
    }

    static class ChildGridViewHolder {
        GridView gridView;
    }

    /**
     * Toggles the whole group, then copies the group's new state to each child; in category 0,
     * channels with cctv type 3 are skipped only when selecting, so deselecting still clears them.
     */
    class GroupCheckBoxClick implements View.OnClickListener {
        private int groupPosition;

        GroupCheckBoxClick(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            // In picture mode an IoT group cannot be selected as a whole; a group without a
            // device (favourites) can.
            Device device = groupList.get(groupPosition).getDevice();
            // The device check lets groups with no device through in picture mode.
            if (isPicMode && device != null && device.isIotDevice()) {
                QvToastUtil.showS(R.string.key_can_no_pic_play);
                return;
            }
            groupList.get(groupPosition).toggle();
            int count = groupList.get(groupPosition).getChildCount();
            // Read after toggle so the children receive the group's new state, not the old one.
            boolean isChecked = groupList.get(groupPosition).getChecked();
            for (int k = 0; k < count; k++) {
                Child child = getChild(groupPosition, k);
                // 全选时在列表类别 0 下跳过 cctv 类型为 3 的通道
                if (isChecked && child.getSubChannel().getCctvType() == 3
                        && mListCategory == 0) {
                    continue;
                }
                child.setChecked(isChecked, true);
            }
            // A full redraw updates the group checkbox and every child check icon together.
            notifyDataSetChanged();
        }
    }

    public interface OnGridItemLongClickListener {
        void onItemLongClick(Group group, Child child);
    }

    /**
     * Receives a group position when the group row's alarm checkbox is toggled and allowed.
     */
    public interface OnItemCheckListener {
        void onItemCheck(int groupPosition);
    }

    /**
     * Receives group and child positions when a channel row's alarm checkbox is toggled with
     * network available.
     */
    public interface onChildItemCheckListener {
        void onItemCheck(int groupPosition, int childPosition);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowMode {

    }
}
