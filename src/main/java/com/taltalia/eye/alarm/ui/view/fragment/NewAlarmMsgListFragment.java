/*
 * Shows the alarm message list inside a pull-to-refresh view and leads the user from an alarm to
 * live preview, playback or a recording download. The presenter loads pages with mMsgFilter and
 * calls back through setAlarmMsgList and showAlarmMsgListView. The full list and the shown,
 * VDP-filtered rows are kept apart, so a row position is mapped to a full-list index before any
 * presenter call. A pull refresh, showing the fragment again and a successful login each reset the
 * filter to the current P2P device ids and reload the first page; the filter screen replaces the
 * filter instead. Tapping a row opens a detail dialog whose buttons check the network and the
 * channel's permissions before switching screens through MainService.
 */
package com.taltalia.eye.alarm.ui.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.common.entity.AlarmMsgFilter;
import com.taltalia.core.export.service.MainService;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.databinding.AlarmFragmentAlarmMsgListNewBinding;
import com.taltalia.eye.alarm.databinding.PopScannerAlarmNewBinding;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.ui.adapter.AlarmInfoAdapter;
import com.taltalia.eye.alarm.ui.contract.AlarmMsgListContract;
import com.taltalia.eye.alarm.ui.model.AlarmMsgListModel;
import com.taltalia.eye.alarm.ui.presenter.AlarmMsgListPresenter;
import com.taltalia.eye.alarm.ui.view.SelectAlarmMsgFilterActivity;
import com.taltalia.eye.alarm.ui.view.SelectAlarmSettingChannelActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.base.TitlebarBaseFragment;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceAbility;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.AlarmPushEvent;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.event.MessageLoginOutEvent;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.eye.publico.widget.XRefreshView.listener.OnBottomLoadMoreTime;
import com.taltalia.eye.publico.widget.XRefreshView.listener.OnTopRefreshTime;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/alarm/alarmList")
public class NewAlarmMsgListFragment extends TitlebarBaseFragment<AlarmFragmentAlarmMsgListNewBinding, AlarmMsgListPresenter> implements AlarmMsgListContract.View, View.OnClickListener {
    /**
     * Written by the scroll listener and read by isBottom, so it is 0 until the list has scrolled
     * or laid out once.
     */
    private int mTotalItemCount;
    public Mode mMode;
    /**
     * Full list handed over by the presenter through setAlarmMsgList; the indexes passed to
     * setReadMessage and deleteAlarmMsg refer to this list, not to the shown rows.
     */
    private List<AlarmInfo> mAlarmInfoList = new ArrayList<>();
    /** The rows the adapter shows (VDP alarms may be left out); list positions index it. */
    private List<AlarmInfo> mShownList = new ArrayList<>();
    private AlarmInfoAdapter mAdapter;
    private StickyListHeadersListView lvAlarmInfo;
    /**
     * Created here so showPopup and the pop-view listeners can use it; initPopWindow sets its
     * size, content and touch behaviour.
     */
    private PopupWindow popupWindow = new PopupWindow();
    private PopScannerAlarmNewBinding popScannerBinding;
    private boolean noStop = false;
    private Date startTime;
    private Date endTime;
    private XRefreshView outRefreshView;
    private ImageView ivAlarmSetting, ivSearch;
    private ImageView ivAMore;
    /**
     * The detail dialog shown most recently; its buttons and onPause dismiss it, and it stays null
     * until the first row is tapped.
     */
    private Dialog alertDialog;
    /**
     * Matched in onActivityResult to pick out the result of the filter screen.
     */
    private static final int REQUEST_CODE_MSG_FILTER = 202;
    private boolean isAllSelected = false;
    /**
     * Filter used by every list query; refresh, showing the fragment and login reset it, and the
     * filter screen replaces it with the one it returns.
     */
    private AlarmMsgFilter mMsgFilter;
    /**
     * Injected through ARouter; the jump methods return silently while it is null.
     */
    @Autowired
    MainService mainService;



    @Override
    public AlarmMsgListPresenter createPresenter() {
        // The presenter gets its model and this fragment as its view, so its results come back
        // through the AlarmMsgListContract.View methods below.
        return new AlarmMsgListPresenter(new AlarmMsgListModel(), this);
    }

    @Override
    protected AlarmFragmentAlarmMsgListNewBinding getViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // attachToRoot is false, so the inflated layout is not added to the container here.
        return AlarmFragmentAlarmMsgListNewBinding.inflate(inflater, container, false);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void processLogic() {

    }

    /**
     * Fills the detail dialog for one alarm and wires its four buttons. Visibility is decided in
     * three passes, and the later passes win: alarm-in or probe events hide preview and playback,
     * fish devices hide playback and download, and VDP devices then show or hide playback and
     * download from their permission and ability. For example, an alarm-in event on a VDP device
     * that allows playback still shows the playback and download buttons.
     */
    private void initDialogView(View view, String title, final AlarmInfo info) {
        TextView tv_dialog_alarm_title = view.findViewById(R.id.tv_dialog_alarm_title);
        TextView tv_dialog_alarmInfo = view.findViewById(R.id.tv_dialog_alarmInfo);
        TextView tv_dialog_alarm_previewFrg = view.findViewById(R.id.tv_dialog_alarm_previewFrg);
        TextView tv_dialog_alarm_playBackFrg = view.findViewById(R.id.tv_dialog_alarm_playBackFrg);
        TextView tv_dialog_alarm_download = view.findViewById(R.id.tv_dialog_alarm_download);
        TextView tv_dialog_alarm_cancel = view.findViewById(R.id.tv_dialog_alarm_cancel);
        TextView tv_dialog_alarmTime = view.findViewById(R.id.tv_dialog_alarmTime);
        ImageView iv_dialog_playback_bottomView = view.findViewById(R.id.tv_dialog_playback_bottomview);
        ImageView iv_dialog_download_bottomView = view.findViewById(R.id.tv_dialog_download_bottomview);
        tv_dialog_alarmTime.setVisibility(View.VISIBLE);
        tv_dialog_alarm_title.setText(getString(R.string.key_alarm));
        tv_dialog_alarmTime.setText(info.getTime());
        // Only preview and playback are hidden here; the download button keeps its layout
        // visibility.
        boolean isAlarmInOrProbe = AlarmHelper.getInstance().isAlarmInOrProbeEvent(info.getEvent());
        tv_dialog_alarmInfo.setText(info.getChName() + " [" + title + "]");
        tv_dialog_alarm_previewFrg.setVisibility(isAlarmInOrProbe ? View.GONE : View.VISIBLE);
        tv_dialog_alarm_playBackFrg.setVisibility(isAlarmInOrProbe ? View.GONE : View.VISIBLE);
        //是否支持回看
        Device device1 = DeviceManager.getDevice(info.getDevId());
        if (device1 != null && device1.isFishDevice()) {
                tv_dialog_alarm_playBackFrg.setVisibility(View.GONE);
                iv_dialog_playback_bottomView.setVisibility(View.GONE);
                tv_dialog_alarm_download.setVisibility(View.GONE);
                iv_dialog_download_bottomView.setVisibility(View.GONE);
        }
        // The VDP block runs after the fish block, so for a device that is both, the playback
        // permission decides what is shown.
        Device device = DeviceManager.getDevice(info.getDevId());
        if (device != null && device.isVdpDevice()) {
            DeviceAbility deviceAbility = device.getDeviceAbility();
            // Playback and download are shown together, so both need the device to allow playback
            // and to support it.
            if (device.getDevicePermissionInfo().allowPlayback() && deviceAbility.isSupportPlayback()) {
                tv_dialog_alarm_playBackFrg.setVisibility(View.VISIBLE);
                iv_dialog_playback_bottomView.setVisibility(View.VISIBLE);
                tv_dialog_alarm_download.setVisibility(View.VISIBLE);
                iv_dialog_download_bottomView.setVisibility(View.VISIBLE);
            } else {
                tv_dialog_alarm_playBackFrg.setVisibility(View.GONE);
                iv_dialog_playback_bottomView.setVisibility(View.GONE);
                tv_dialog_alarm_download.setVisibility(View.GONE);
                iv_dialog_download_bottomView.setVisibility(View.GONE);
            }
        }

        tv_dialog_alarm_previewFrg.setOnClickListener(v -> {
            // The network check comes before ClickFilter, so a tap made while offline shows the
            // message and is not counted by the filter.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showMessage(getString(R.string.key_general_network_unavailable));
                return;
            }
            if (ClickFilter.filter(v.getId())) {
                return;
            }
            alertDialog.dismiss();
            jumpToPreviewView(info);
        });
        tv_dialog_alarm_playBackFrg.setOnClickListener(v -> {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showMessage(getString(R.string.key_general_network_unavailable));
                return;
            }
            if (ClickFilter.filter(v.getId())) {
                return;
            }
            alertDialog.dismiss();
            // The dialog is closed before the storage permission request, and playback opens only
            // once the permission callback runs.
            QvPermissionUtils.externalStorage(getActivity(), () -> jumpToPlaybackView(info));
        });
        tv_dialog_alarm_cancel.setOnClickListener(v -> {
            if (ClickFilter.filter(v.getId())) {
                return;
            }
            alertDialog.dismiss();
        });
        tv_dialog_alarm_download.setOnClickListener(v -> {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showMessage(getString(R.string.key_general_network_unavailable));
                return;
            }
            // The download does not start here: the presenter searches for the recording and hands
            // the result to showQueryRecordSuccess, which queues it.
            getP().queryAlarmRecord(info);
            alertDialog.dismiss();
        });
    }

    /**
     * Binds the three popup menu entries; each one dismisses the popup after starting its action.
     */
    private void initPopView(PopScannerAlarmNewBinding popScannerAlarmNewBinding) {
        popScannerAlarmNewBinding.tvSearchAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSelectAlarmMsgFilterView();
                popupWindow.dismiss();
            }
        });
        popScannerAlarmNewBinding.tvDeleteAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog2 myDialog = new MyDialog2(mContext);
                myDialog.setMessage(R.string.taltalia_key_deleteall);
                myDialog.setPositiveClickListener(R.string.key_ok, new MyDialog2.onPositiveClickListener() {
                    @Override
                    public void onClick() {
                        myDialog.dismiss();
                        // With an empty list the confirmation only closes and no delete request is
                        // sent.
                        if (!mAlarmInfoList.isEmpty()) {
                            getP().deleteAllAlarmMsg();
                        }
                    }
                });
                myDialog.setNegativeClickListener(R.string.key_cancel, new MyDialog2.onNegativeClickListener() {
                    @Override
                    public void onClick() {
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
                // The popup is closed right after the confirmation opens, so the dialog stays on
                // screen alone.
                popupWindow.dismiss();
            }
        });
        popScannerAlarmNewBinding.tvAlarmSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectAlarmSettingChannelActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    private void initPopWindow() {
        popScannerBinding = PopScannerAlarmNewBinding.inflate(LayoutInflater.from(getActivity()));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a background drawable let a tap outside or
        // the back key close the popup, which runs the dismiss listener that restores the window
        // alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(popScannerBinding.getRoot());

        initPopView(popScannerBinding);
    }

    /**
     * Sets ivAMore, which showPopup uses as its anchor; if the title bar or its custom view is
     * missing, the method returns and ivAMore stays unset.
     */
    private void setTitlebarRightCustomView() {
        if (mTitlebar == null) {
            return;
        }
        View titlebarCustomLayout = mTitlebar.getRightCustomView();
        if (titlebarCustomLayout == null) {
            return;
        }
        ivAMore = titlebarCustomLayout.findViewById(R.id.titlebar_iv_right_second);
        ivAMore.setImageResource(R.drawable.device_selector_device_more);
        ivAMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    /**
     * Does nothing when isClear is false; when it is true it shows the no-record message and ends
     * the refresh.
     */
    private void showNothing(boolean isClear) {
        if (isClear) {
            showMessage(R.string.key_no_record);
            stopRefresh();
        }
    }

    /**
     * Ends both pull states and saves the last refresh time in AppVariate, so setListener can
     * restore it when the view is built again.
     */
    private void stopRefresh() {
        LogUtil.e("stopRefresh");
        outRefreshView.clearOffset();
        outRefreshView.stopRefresh();
        AppVariate.alarmInfoLastRefreshTime = outRefreshView.getLastRefreshTime();
        // Load-more is stopped only while a pull-up is in progress.
        if (outRefreshView.mPullLoading) {
            outRefreshView.stopLoadMore();
        }
    }

    public AlarmMsgFilter getmMsgFilter() {
        // Creates the filter on first use, so callers never get null from this getter.
        return mMsgFilter == null ? mMsgFilter = new AlarmMsgFilter() : mMsgFilter;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        outRefreshView = rootView.findViewById(R.id.out_refreshview);
        lvAlarmInfo = rootView.findViewById(R.id.lv_alarm);
        ivAlarmSetting = rootView.findViewById(R.id.iv_alarm_setting);
        ivSearch = rootView.findViewById(R.id.iv_search);
        setTitlebar(getString(R.string.key_alarm), false);
        // The popup is built before the title bar anchor is set; showPopup needs both.
        initPopWindow();
        setTitlebarRightCustomView();
        mMode = Mode.Normal;
        mMsgFilter = new AlarmMsgFilter();
    }


    @Override
    public void jumpToPlaybackView(AlarmInfo info) {
        if (info == null) {
            return;
        }
        if (mainService == null) {
            return;
        }
        // The device and the sub-channel are checked apart, so an alarm from a removed device and
        // one from a channel missing on a shared device give different messages.
        String qvDeviceId = info.getDevId();
        Device device = DeviceManager.getDevice(qvDeviceId);
        if (device == null) {
            showMessage(R.string.key_sdk_device_no_exist);
            return;
        }
        SubChannel subChannel = DeviceManager.getSubChannel(qvDeviceId, info.getChNum());
        if (subChannel == null) {
            // A shared device can lack the channel because of its permissions, so it gets the
            // no-permission message rather than no-device.
            if (device.isSubShareDevice()) {
                showMessage(R.string.key_download_nopermission);
            } else {
                showMessage(R.string.key_sdk_device_no_exist);
            }
            return;
        }
        if (subChannel.getSubDevicePermissionInfo().allowPlayback()) {
            ArrayList<ChannelCard> channelCards = new ArrayList<>(1);
            channelCards.add(new ChannelCard(subChannel));
            // A single card is passed, with the alarm time as the playback start. Back from
            // playback then returns to the alarm list.
            if (mainService.switchPlaybackFragment(channelCards, null, info.getTime())) {
                AppVariate.isAlarmToPlayBack = true;
            }
        } else {
            showMessage(R.string.key_download_nopermission);
        }
    }

    @Override
    public void jumpToPreviewView(AlarmInfo info) {
        if (info == null) {
            return;
        }
        if (mainService == null) {
            return;
        }
        String qvDeviceId = info.getDevId();
        Device device = DeviceManager.getDevice(qvDeviceId);
        if (device == null) {
            showMessage(R.string.key_sdk_device_no_exist);
            return;
        }
        // The lookup follows the same order as jumpToPlaybackView: device, then channel, then
        // permission.
        SubChannel subChannel = DeviceManager.getSubChannel(qvDeviceId, info.getChNum());
        if (subChannel == null) {
            if (device.isSubShareDevice()) {
                showMessage(R.string.key_download_nopermission);
            } else {
                showMessage(R.string.key_sdk_device_no_exist);
            }
            return;
        }
        if (subChannel.getSubDevicePermissionInfo().allowPreview()) {
            ArrayList<ChannelCard> channelCards = new ArrayList<>();
            // A fish device previews every sub-channel that has fish-eye enabled, not only the
            // alarmed one; if none is enabled, an empty list is passed.
            if (device.isFishDevice()){
                device.getSubChannelList().forEach(channel -> {
                    if (channel.isFishEyeEnable) {
                        channelCards.add(new ChannelCard(channel));
                    }
                });
            }else {
                channelCards.add(new ChannelCard(subChannel));
            }
            // The flag is set only when MainService reports that the switch succeeded.
            boolean isSwitchSuccess = mainService.switchPreviewFragment(channelCards);
            if (isSwitchSuccess) {
                AppVariate.isFromAlarmOrDeviceFrg = true;
            }
        } else {
            showMessage(R.string.key_download_nopermission);
        }
    }

    @Override
    public void jumpToSelectAlarmMsgFilterView() {
        Intent intent = new Intent(getActivity(), SelectAlarmMsgFilterActivity.class);
        intent.putExtra("choiceMode", ChoiceMode.SINGLE);
        intent.putExtra("isFromAlarm",true);
        intent.putExtra("alarmMsgFilter", (Serializable) mMsgFilter);
        startActivityForResult(intent, REQUEST_CODE_MSG_FILTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a null Intent leaves the current filter and list unchanged.
        if (requestCode == REQUEST_CODE_MSG_FILTER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                noStop = true;
                // The refresh header is shown first, then the returned filter replaces mMsgFilter
                // and the first page is queried with it, so a search survives until the next
                // reset.
                outRefreshView.startRefresh(false);
                mMsgFilter = data.getParcelableExtra("alarmMsgFilter");
                getP().queryAlarmMsgList(true, mMsgFilter);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == ivAlarmSetting) {
            Intent intentAlarmSetting = new Intent(getActivity(), SelectAlarmSettingChannelActivity.class);
            startActivity(intentAlarmSetting);
        } else if (view == ivSearch) {
            jumpToSelectAlarmMsgFilterView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding is treated as a pause, which closes any open detail dialog; showing resets the
        // filter to all current P2P devices and reloads the first page before calling onResume.
        if (hidden) {
            onPause();
        } else {
            mMsgFilter.reset();
            mMsgFilter.setQvDevIdList(DeviceManager.getQvP2pDeviceUidList());
            outRefreshView.startRefresh(false);
            getP().queryAlarmMsgList(true, mMsgFilter);
            onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageLoginChangeEvent(MessageLoginChangeEvent sdkLoginChangeMsg) {
        // A failed login leaves the filter and list unchanged.
        if (AppVariate.isLoginSuccess()) {
            mMsgFilter.reset();
            mMsgFilter.setQvDevIdList(DeviceManager.getQvP2pDeviceUidList());
            // The reload runs only while this list is visible, and starts again from the first page.
            if (isVisible()) {
                getP().queryAlarmMsgList(true, mMsgFilter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageLoginOutEvent(MessageLoginOutEvent messageLoginOutEvent) {
        // A new list replaces mShownList, so row positions and the adapter are both empty after
        // logout; the adapter also gets an empty node name.
        mShownList = new ArrayList<>();
        mAdapter.setData(mShownList, "");
        stopRefresh();
    }

    @Override
    public void onPause() {
        // Closes the detail dialog so it does not stay open over another screen.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void setAlarmMsgList(List<AlarmInfo> mAlarmInfoList) {
        // Only the field is replaced; the adapter receives its rows through showAlarmMsgListView.
        this.mAlarmInfoList = mAlarmInfoList;
    }

    @Override
    public void setListViewLoadMoreEnable(boolean isEnable) {
        // Disabling load-more also tells the user that no more data is left.
        outRefreshView.setPullLoadEnable(isEnable);
        if (!isEnable) {
            showMessage(R.string.key_no_more_data);
        }
    }

    @Override
    public void setListener() {
        // The adapter starts on the full list; showAlarmMsgListView later gives it the filtered
        // rows.
        mAdapter = new AlarmInfoAdapter(getActivity(), mAlarmInfoList, mMode);
        mAdapter.setOnItemSelectorListener(new AlarmInfoAdapter.OnItemSelectClickListener() {
            @Override
            public void onItemSelected(int position, String title, AlarmInfo info) {
                // The read mark is sent with the index of info in the full list; indexOf compares
                // with equals and gives -1 when info is not in that list.
                getP().setReadMessage(mAlarmInfoList.indexOf(info));
                showAlarmMsgDetailDialog(title, info);
            }
        });
        lvAlarmInfo.setAdapter(mAdapter);
        lvAlarmInfo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final MyDialog2 myDialog = new MyDialog2(mContext);
                myDialog.setMessage(R.string.key_delete_hint);
                myDialog.setPositiveClickListener(R.string.key_ok, new MyDialog2.onPositiveClickListener() {
                    @Override
                    public void onClick() {
                        myDialog.dismiss();
                        // The long-pressed position is read in mShownList and then mapped to its
                        // index in the full list, which is what deleteAlarmMsg receives.
                        getP().deleteAlarmMsg(mAlarmInfoList.indexOf(mShownList.get(position)));
                    }
                });
                myDialog.setNegativeClickListener(R.string.key_cancel, new MyDialog2.onNegativeClickListener() {
                    @Override
                    public void onClick() {
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
                return true;
            }
        });
        lvAlarmInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes the shown rows; the presenter's calls index the whole list.
                AlarmInfo info = mShownList.get(position);
                getP().setReadMessage(mAlarmInfoList.indexOf(info));
                showAlarmMsgDetailDialog(AlarmHelper.getInstance().getAlarmEventName(QvBaseApp.getInstance(), info.getEvent()), info);
            }
        });
        lvAlarmInfo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mTotalItemCount = totalItemCount;
            }
        });
        // Load-more stays off until showAlarmMsgListView gets a first page long enough to turn it
        // on.
        outRefreshView.setPullLoadEnable(false);
        outRefreshView.restoreLastRefreshTime(AppVariate.alarmInfoLastRefreshTime);
        outRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore() {
                // false asks for the next page with the current filter, while a refresh passes
                // true for the first page.
                getP().queryAlarmMsgList(false, mMsgFilter);
            }

            @Override
            public void onRefresh() {
                // A pull refresh drops any search and queries all current P2P devices again.
                mMsgFilter.reset();
                mMsgFilter.setQvDevIdList(DeviceManager.getQvP2pDeviceUidList());
                if (AppVariate.isLoginSuccess()) {
                    getP().queryAlarmMsgList(true, mMsgFilter);
                } else {
                    // Without a login no query is sent; the no-record message is shown and the
                    // refresh ends.
                    showNothing(true);
                }
            }
        });
        outRefreshView.setOnTopRefreshTime(new OnTopRefreshTime() {
            @Override
            public boolean isTop() {
                // A pull-down counts as a refresh only when the first row is visible.
                return lvAlarmInfo.getFirstVisiblePosition() == 0;
            }
        });
        outRefreshView.setOnBottomLoadMoreTime(new OnBottomLoadMoreTime() {
            @Override
            public boolean isBottom() {
                // For example, with 20 rows the list is at the bottom when row 19 is the last one
                // visible.
                return lvAlarmInfo.getLastVisiblePosition() == mTotalItemCount - 1;
            }
        });
        outRefreshView.setAutoRefresh(true);
        ivAlarmSetting.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    /**
     * Normal mode clears the adapter and shows the setting and search buttons, and any other mode
     * hides them; the adapter is told the new mode last.
     */
    public void setMode(Mode mode) {
        this.mMode = mode;
        if (mMode == Mode.Normal) {
            mAdapter.clear();
            showNormalMode();
        } else {
            showEditMode();
        }
        mAdapter.setMode(mode);
    }

    public void setmMsgFilter(AlarmMsgFilter mMsgFilter) {
        this.mMsgFilter = mMsgFilter;
    }

    @Override
    public void showAlarmMsgDetailDialog(String title, final AlarmInfo info) {
        // The dialog is rebuilt for each tap and replaces alertDialog, so onPause dismisses only
        // the newest one.
        LinearLayout layout = (LinearLayout) getInflater().inflate(R.layout.alarm_info_select_type_dialog, null);
        initDialogView(layout, title, info);
        alertDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        alertDialog.setContentView(layout);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer arithmetic multiplies before dividing; a 1080 by 2400 screen gives a 810 by 800
        // dialog.
        lp.width = ScreenUtils.getScreenW(getActivity()) * 3 / 4;
        lp.height = ScreenUtils.getScreenH(getActivity()) / 3;
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    @Override
    public void showAlarmMsgListView(int loadType, List<AlarmInfo> infoList) {
        // Emptiness is checked on the server's page before filtering, so a page whose rows are all
        // filtered out shows no message.
        showNothing(infoList.isEmpty());
        // Alarms from VDP devices are kept only when SpUtil reports VDP support, and alarms from
        // unknown devices are always kept.
        List<AlarmInfo> filterList = infoList.stream().filter(alarmInfo -> {
            Device device = DeviceManager.getDevice(alarmInfo.getDevId());
            if (device != null && device.isVdpDevice()) {
                return SpUtil.getInstance().isSupportVdp();
            }
            return true;
        }).collect(Collectors.toList());
        // mShownList is replaced before the adapter gets the rows, so click positions and
        // presenter indexes stay mapped to the same rows.
        mShownList = filterList;
        mAdapter.setData(filterList, mMsgFilter.getNodeName());
        switch (loadType) {
            // A first-page load also sets load-more and posts AlarmPushEvent(false).
            case 1:
                stopRefresh();
                // Load-more is enabled only when the server's page holds 15 or more items, however
                // many VDP alarms the filter then leaves out.
                outRefreshView.setPullLoadEnable(infoList.size() >= AlarmMsgListPresenter.PAGE_SIZE);
                EventBus.getDefault().post(new AlarmPushEvent(false));
                break;
            // A next-page load only ends the pull; any other loadType leaves the refresh state as
            // it is.
            case 2:
                stopRefresh();
                break;
        }
    }

    public void showEditMode() {
        ivAlarmSetting.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
    }

    public void showNormalMode() {
        ivAlarmSetting.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.VISIBLE);
    }

    public void showPopup() {
        // measure(0, 0) measures the content unconstrained; a popup narrower than 30% of the
        // screen is widened to it, for example to 324 pixels on a 1080-pixel-wide screen.
        popupWindow.getContentView().measure(0, 0);
        if (popupWindow.getContentView().getMeasuredWidth() < ScreenUtils.getScreenWidth(getContext()) * 0.3) {
            popupWindow.setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * 0.3));
        }
        //获取当前activity的Window
        Window mWindow = requireActivity().getWindow();
        //获取当前Window的属性（LayoutParams就是Window的属性类）
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        //设置背景透明度
        lp.alpha = 0.5f;
        //设置对当前Window生效
        mWindow.setAttributes(lp);
        // The dismiss listener sets the alpha back to 1.0 on the same attributes object, undoing
        // the dimming however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                mWindow.setAttributes(lp);
            }
        });
        // Drops below the more icon, aligned to its end and shifted by -35 and 35 pixels.
        popupWindow.showAsDropDown(ivAMore, -35, 35, Gravity.END);
    }

    @Override
    public void showQueryRecordSuccess(String devId, int channelNum, QvSearchMedia qvSearchMedia) {
        // Returns without downloading when the channel is gone.
        SubChannel subChannel = DeviceManager.getSubChannel(devId, channelNum);
        if (subChannel == null) {
            return;
        }
        Device device = DeviceManager.getDevice(devId);
        // For VDP and IoT devices the channel number in the search parameters is raised by one
        // before the task is queued, so a chNo of 0 is sent as 1.
        if (device != null && (device.isVdpDevice() || device.isIotDevice())) {
            qvSearchMedia.getSearchParam().chNo = qvSearchMedia.getSearchParam().chNo + 1;
        }
        DownloadManager.INSTANCE.addTask(subChannel, AppVariate.getVideoPath(), qvSearchMedia.getSearchParam());
    }
}
