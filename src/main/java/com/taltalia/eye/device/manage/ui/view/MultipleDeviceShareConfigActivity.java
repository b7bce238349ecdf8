/*
 * Lets the user choose which device permissions a share grants, up to three daily time windows and
 * the weekdays, then returns the choice as a ShareConfigParam. processLogic reads the intent
 * extras to pick between editing the stored default config (ISDSC true) and editing one device's
 * config. It loads the initial values and hands them to showShareInfo, which fills the option
 * views, the period rows and the weekday buttons. Clicks toggle the selected state of those views,
 * and the OK button runs dealSaveShareConfig, which reads the views back through
 * generateCurrentShareConfigParam, asks the presenter to validate, then either stores the default
 * or sets the result and closes. The time picker dialog shares the start and end hour and minute
 * fields with its listeners.
 */
package com.taltalia.eye.device.manage.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.databinding.DmActivityMultipleDeviceShareConfigBinding;
import com.taltalia.eye.device.manage.ui.contract.SelectMultipleDeviceShareContract;
import com.taltalia.eye.device.manage.ui.model.SelectMultipleDeviceShareModel;
import com.taltalia.eye.device.manage.ui.presenter.SelectMultipleDeviceSharePresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DevicePermissionInfo;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.publico.entity.QvDevicePermission;
import com.taltalia.qvlib.util.LogUtil;

import java.util.Locale;

public class MultipleDeviceShareConfigActivity extends TitlebarBaseActivity<DmActivityMultipleDeviceShareConfigBinding, SelectMultipleDeviceShareContract.Presenter>
        implements SelectMultipleDeviceShareContract.View,View.OnClickListener {

    /**
     * Request code checked in onActivityResult; a RESULT_OK for it is passed straight back to this
     * screen's caller and the screen closes.
     */
    private static final int REQUEST_CODE_SEARCH_SHARED_USER = 1;
    /**
     * The "shareMode" extra, read only when not in default mode; the value "whole" makes the
     * initial config come from the intent and shows the remote config option.
     */
    private String shareMode;
    public static final int DEVICE_TYPE_VSU = 1; // 普通设备共享 VSU
    public static final int DEVICE_TYPE_VDP = 2; // 智能门铃设备共享 VDP
    public static final int DEVICE_TYPE_IOT = 3; // IOT设备共享
    /**
     * True when the intent extra ISDSC is set; then no device is loaded, device stays null, and
     * saving stores the config as the local default instead of on a device.
     */
    private boolean isSetDefaultShareConfig;
    /**
     * Looked up by the dev_uId extra in processLogic; it is null in default mode, so its uses
     * check for null first.
     */
    private Device device;
    private User modifyUser;
    private String channelNosStr;
    /**
     * Working values of the time picker dialog: showTimePickView seeds them from the row's text,
     * the picker listeners overwrite them, and the confirm button validates them and writes them
     * back.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;
    /**
     * Passed as the third argument of the two VDP permission calls;
     * generateCurrentShareConfigParam switches it to DEVICE_TYPE_VDP for VDP devices, and nothing
     * shown sets it back.
     */
    public int deviceType = DEVICE_TYPE_VSU; //设置权限时使用，默认普通设备

    @Override
    public SelectMultipleDeviceSharePresenter createPresenter() {
        return new SelectMultipleDeviceSharePresenter(new SelectMultipleDeviceShareModel(),this);
    }

    @Override
    protected DmActivityMultipleDeviceShareConfigBinding getViewBinding() {
        return DmActivityMultipleDeviceShareConfigBinding.inflate(getInflater());
    }

    /**
     * Views come from the binding; set-up happens in processLogic and setListener.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored and the screen stays open.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_SEARCH_SHARED_USER) {
            // 选择共享用户返回
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Adds text to a comma-separated list only when isOpen, with no leading comma before the first
     * entry; e.g. after "1" and "3" are added the builder holds "1,3".
     */
    private void appendInfo(StringBuilder sb, String text, boolean isOpen) {
        if (!isOpen) {
            return;
        }
        if (sb.length() == 0) {
            sb.append(text);
        } else {
            sb.append(",").append(text);
        }
    }

    /**
     * Validation is delegated to the presenter; if it rejects the param, nothing is saved and the
     * screen stays open.
     */
    private void dealSaveShareConfig() {
        ShareConfigParam shareConfigParam = generateCurrentShareConfigParam();
        if (!getP().checkShareConfigParamValid(shareConfigParam)) {
            return;
        }
        // In default mode the result is set here but the activity is not finished; closing is left
        // to showSetLocalDefaultShareConfigParamCompleteView, which shows the saved message and
        // finishes.
        if (isSetDefaultShareConfig) {
            Intent intent = new Intent();
            intent.putExtra("shareConfigParam", shareConfigParam);
            setResult(RESULT_OK, intent);
            getP().setLocalDefaultShareConfigParam(shareConfigParam);
        } else {
            // The param is attached to the Device object obtained from DeviceManager and also
            // returned in the result intent under "shareConfigParam".
            device.shareConfigParam = shareConfigParam;
            Intent intent = new Intent();
            intent.putExtra("shareConfigParam", shareConfigParam);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Reads the current view state into a ShareConfigParam: a permission string, a periods string
     * and a weekdays string. Periods are "HH:MM:00-HH:MM:59" entries joined by commas; e.g. row 1
     * showing 08:00 to 12:30 with row 2 off gives "08:00:00-12:30:59". Row 1 is always included
     * because onClick never switches its checkbox off.
     */
    private ShareConfigParam generateCurrentShareConfigParam() {
        QvDevicePermission devicePermission = new QvDevicePermission("0,1,2,3,4,5");
        // Talk and unlock are written into the permission only for VDP devices; otherwise the
        // state of those views is not recorded.
        if (device != null && device.isVdpDevice()) {
            deviceType = DEVICE_TYPE_VDP;
            devicePermission.setPermission("5",binding.ovTwoWayAudio.isSelected(), deviceType);
            devicePermission.setPermission("1001",binding.ovOpenDoor.isSelected(),deviceType);
        }
        // Remote config is written for every device type, with -1 as the device type argument.
        devicePermission.setPermission("15",binding.ovRemoteConfig.isSelected(),-1);

        devicePermission.setPermission("3", binding.ovPlayback.isSelected());
        devicePermission.setPermission("2", binding.ovPtz.isSelected());
        devicePermission.setPermission("4", binding.ovAlarm.isSelected());
        StringBuilder periodsSb = new StringBuilder();
        periodsSb.append(binding.tvPeriodStart1.getText().toString())
                .append(":00").append("-").append(binding.tvPeriodEnd1.getText().toString())
                .append(":59");
        if (binding.ivPeriod2.isSelected()) {
            periodsSb.append(",").append(binding.tvPeriodStart2.getText().toString())
                    .append(":00").append("-").append(binding.tvPeriodEnd2.getText().toString())
                    .append(":59");
        }
        if (binding.ivPeriod3.isSelected()) {
            periodsSb.append(",").append(binding.tvPeriodStart3.getText().toString())
                    .append(":00").append("-").append(binding.tvPeriodEnd3.getText().toString())
                    .append(":59");
        }
        // Weekdays are numbered 0 for Sunday through 6 for Saturday and added in that order; e.g.
        // Monday, Wednesday and Saturday selected give "1,3,6", and no day selected gives an empty
        // string.
        StringBuilder weeks = new StringBuilder();
        appendInfo(weeks, "0", binding.btSunday.isSelected());
        appendInfo(weeks, "1", binding.btMonday.isSelected());
        appendInfo(weeks, "2", binding.btTuesday.isSelected());
        appendInfo(weeks, "3", binding.btWednesday.isSelected());
        appendInfo(weeks, "4", binding.btThursday.isSelected());
        appendInfo(weeks, "5", binding.btFriday.isSelected());
        appendInfo(weeks, "6", binding.btSaturday.isSelected());

        return new ShareConfigParam(devicePermission.getPermissionInfo(), periodsSb.toString(), weeks.toString());
    }


    @Override
    public void showSetLocalDefaultShareConfigParamCompleteView() {
        // Shows the saved message and closes the screen; in default mode this is the only place
        // that finishes after saving.
        showMessage(R.string.taltalia_key_savesuccessfully);
        finish();
    }


    @Override
    public void processLogic() {
        Intent intent = getIntent();
        String titleName;
        isSetDefaultShareConfig = intent.getBooleanExtra("ISDSC", false);
        if (isSetDefaultShareConfig) {
            titleName = getString(R.string.taltalia_key_share_permission_default);
        } else {
            titleName = getString(R.string.taltalia_key_share_permission_set);
            shareMode = intent.getStringExtra("shareMode");
            String uId = intent.getStringExtra("dev_uId");
            device = DeviceManager.getDevice(uId);
            // For an unknown device, report failure through showResult(-1) and close; the return
            // keeps the code below from running on a null device.
            if (device == null) {
                showResult(-1);
                finish();
                return;
            }
            //处理智能门铃设备的对讲和开锁权限
            if(device.isVdpDevice() && !device.isIotDevice()){
                binding.ovTwoWayAudio.setVisibility(View.VISIBLE);
                binding.ovOpenDoor.setVisibility(View.VISIBLE);
            }
            // IPS devices show talk with the fixed-state icon and different texts, and hide
            // preview, playback and alarm; onClick then ignores taps on talk for these devices.
            if(device.isIpsDevice()){
                binding.ovTwoWayAudio.setVisibility(View.VISIBLE);
                binding.ovTwoWayAudio.setEndIcon(R.drawable.btn_checkbox_nochange);
                binding.ovTwoWayAudio.setSubName(getString(R.string.K9793_IPSpeaker_sharedusertalk));
                binding.ovTwoWayAudio.setName(getString(R.string.K9792_IPSpeaker_TwowayTalk));

                binding.ovPreview.setVisibility(View.GONE);
                binding.ovPlayback.setVisibility(View.GONE);
                binding.ovAlarm.setVisibility(View.GONE);
            }
        }
        setTitlebar(titleName);

        // Initial values come from the locally stored default in default mode, from the passed
        // params in "whole" mode, and from a new ShareConfigParam in any other mode or when
        // none is found.
        ShareConfigParam scp = null;
        if (isSetDefaultShareConfig) {
            scp = getP().getLocalDefaultShareConfigParam();
        } else if ("whole".equals(shareMode)) {
            scp = intent.getParcelableExtra("shareConfigParam");
        }
        if (scp == null) {
            scp = new ShareConfigParam();
        }
        showShareInfo(scp);
    }

    /**
     * Pushes a ShareConfigParam into the views: permissions through DevicePermissionInfo, then the
     * three period rows, then the weekday buttons, then the remote config visibility. processLogic
     * always passes a non-null param.
     */
    public void showShareInfo(ShareConfigParam shareInfo) {
        String powers = shareInfo.getPowers();
        String periods = shareInfo.getPeriods();
        String weeks = shareInfo.getWeekdays();

        //初始化权限
        DevicePermissionInfo devicePermissionInfo = new DevicePermissionInfo(powers);
        // Each option gets its selected state and matching icon through setPermission, whether or
        // not the option is visible.
        setPermission(binding.ovPreview, devicePermissionInfo.allowPreview());
        setPermission(binding.ovPlayback, devicePermissionInfo.allowPlayback());
        setPermission(binding.ovAlarm, devicePermissionInfo.allowAlarm());
        setPermission(binding.ovPtz, devicePermissionInfo.allowPtz());
        setPermission(binding.ovTwoWayAudio,devicePermissionInfo.allowTalk());
        setPermission(binding.ovOpenDoor,devicePermissionInfo.allowUnlock());
        setPermission(binding.ovRemoteConfig,devicePermissionInfo.allowRemoteConfig());

        //初始化时间段
        if (!TextUtils.isEmpty(periods)) {
            try {
                String[] periodsArr = periods.split(",");
                for (int i = 1; i <= 3; i++) {
                    setPeriodEnable(i, true);
                    if (i <= periodsArr.length) {
                        String[] periodArr = periodsArr[i - 1].split("-");
                        if (periodArr.length >= 2) {
                            setPeriod(i, periodArr[0], periodArr[1]);
                            continue;
                        }
                        setDefaultPeriod(i, true);
                        continue;
                    }
                    setDefaultPeriod(i, false);
                }
            } catch (Exception ex) {
                // An exception stops the loop and is only logged; rows not yet reached keep their
                // earlier state.
                LogUtil.printStackTrace(ex);
            }
        } else {
            // With no periods, only row 1 is on, and it covers the whole day.
            setDefaultPeriod(1, true);
            setDefaultPeriod(2, false);
            setDefaultPeriod(3, false);
        }

        //初始化星期
        if (TextUtils.isEmpty(weeks)) {
            // No stored weekdays means every day is selected.
            binding.btMonday.setSelected(true);
            binding.btTuesday.setSelected(true);
            binding.btWednesday.setSelected(true);
            binding.btThursday.setSelected(true);
            binding.btFriday.setSelected(true);
            binding.btSaturday.setSelected(true);
            binding.btSunday.setSelected(true);
        } else {
            // Each digit is matched with contains on the whole string, which fits the
            // comma-separated single digits that generateCurrentShareConfigParam writes; e.g.
            // "1,3" selects Monday and Wednesday only.
            binding.btMonday.setSelected(weeks.contains("1"));
            binding.btTuesday.setSelected(weeks.contains("2"));
            binding.btWednesday.setSelected(weeks.contains("3"));
            binding.btThursday.setSelected(weeks.contains("4"));
            binding.btFriday.setSelected(weeks.contains("5"));
            binding.btSaturday.setSelected(weeks.contains("6"));
            binding.btSunday.setSelected(weeks.contains("0"));
        }

        binding.shareBtOk.setText(R.string.key_confirm);
        //远程配置权限仅在设置默认权限或 "whole" 模式下显示
        if(isSetDefaultShareConfig || "whole".equals(shareMode)){
            binding.ovRemoteConfig.setVisibility(View.VISIBLE);
        }else{
            binding.ovRemoteConfig.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the clear button. It writes "00:00" to "23:59" directly, while setDefaultPeriod
     * passes seconds that setPeriod strips; both end up showing the same text.
     */
    private void setZeroPeriod(int period, boolean isEnable) {
        setPeriod(period, "00:00", "23:59");
        setPeriodEnable(period, isEnable);
    }

    private void setDefaultPeriod(int period, boolean isEnable) {
        setPeriod(period, "00:00:00", "23:59:59");
        setPeriodEnable(period, isEnable);
    }

    /**
     * Accepts "HH:MM" or "HH:MM:SS" and keeps only hours and minutes, e.g. "23:59:59" becomes
     * "23:59". The texts must stay "HH:MM" because showTimePickView parses them and
     * generateCurrentShareConfigParam extends them. A period number other than 1 to 3 is ignored.
     */
    private void setPeriod(int period, String startP, String endP) {
        LogUtil.i("setPeriod: " + period + " ,start: " + startP + " ,end: " + endP);
        String[] timeParts = startP.split(":");
        if (timeParts.length > 2) {
            startP = timeParts[0] + ":" + timeParts[1];
        }
        timeParts = endP.split(":");
        if (timeParts.length > 2) {
            endP = timeParts[0] + ":" + timeParts[1];
        }
        switch (period) {
            case 1:
                binding.tvPeriodStart1.setText(startP);
                binding.tvPeriodEnd1.setText(endP);
                break;
            case 2:
                binding.tvPeriodStart2.setText(startP);
                binding.tvPeriodEnd2.setText(endP);
                break;
            case 3:
                binding.tvPeriodStart3.setText(startP);
                binding.tvPeriodEnd3.setText(endP);
                break;
        }
    }

    /**
     * The checkbox's selected state is what generateCurrentShareConfigParam reads for rows 2 and
     * 3. Disabling also makes the time texts unclickable and greys them. Row 1 uses the
     * fixed-state icon.
     */
    private void setPeriodEnable(int period, boolean isEnable) {
        switch (period) {
            case 1:
                binding.ivPeriod1.setSelected(isEnable);
                binding.ivPeriod1.setImageResource(isEnable ? R.drawable.btn_checkbox_nochange : R.drawable.btn_checkbox_n);
                binding.tvPeriodStart1.setClickable(isEnable);
                binding.tvPeriodStart1.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                binding.tvPeriodEnd1.setClickable(isEnable);
                binding.tvPeriodEnd1.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                break;
            case 2:
                binding.ivPeriod2.setSelected(isEnable);
                binding.ivPeriod2.setImageResource(isEnable ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
                binding.tvPeriodStart2.setClickable(isEnable);
                binding.tvPeriodStart2.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                binding.tvPeriodEnd2.setClickable(isEnable);
                binding.tvPeriodEnd2.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                break;
            case 3:
                binding.ivPeriod3.setSelected(isEnable);
                binding.ivPeriod3.setImageResource(isEnable ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
                binding.tvPeriodStart3.setClickable(isEnable);
                binding.tvPeriodStart3.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                binding.tvPeriodEnd3.setClickable(isEnable);
                binding.tvPeriodEnd3.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                break;
        }
    }

    @Override
    public void setListener() {
        binding.ovPreview.setOnClickListener(this);
        binding.ovPlayback.setOnClickListener(this);
        binding.ovAlarm.setOnClickListener(this);
        binding.ovPtz.setOnClickListener(this);
        binding.ivPeriod1.setOnClickListener(this);
        binding.tvPeriodStart1.setOnClickListener(this);
        binding.tvPeriodEnd1.setOnClickListener(this);
        binding.ivPeriod2.setOnClickListener(this);
        binding.tvPeriodStart2.setOnClickListener(this);
        binding.tvPeriodEnd2.setOnClickListener(this);
        binding.ivPeriod3.setOnClickListener(this);
        binding.tvPeriodStart3.setOnClickListener(this);
        binding.tvPeriodEnd3.setOnClickListener(this);
        binding.btMonday.setOnClickListener(this);
        binding.btTuesday.setOnClickListener(this);
        binding.btWednesday.setOnClickListener(this);
        binding.btThursday.setOnClickListener(this);
        binding.btFriday.setOnClickListener(this);
        binding.btSaturday.setOnClickListener(this);
        binding.btSunday.setOnClickListener(this);
        binding.shareBtOk.setOnClickListener(this);
        binding.ovTwoWayAudio.setOnClickListener(this);
        binding.ovRemoteConfig.setOnClickListener(this);
        binding.ovOpenDoor.setOnClickListener(this);
    }

    /**
     * Permission and weekday views toggle their selected state; the checkboxes of periods 2 and 3
     * toggle their row; the time texts open the picker with the row's current text; OK saves.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ov_preview) {
            // 预览权限固定开启，不可切换
        } else if (id == R.id.ov_playback) {
            setPermission(binding.ovPlayback, !binding.ovPlayback.isSelected());
        } else if (id == R.id.ov_alarm) {
            setPermission(binding.ovAlarm, !binding.ovAlarm.isSelected());
        } else if (id == R.id.ov_remote_config) {
            setPermission(binding.ovRemoteConfig, !binding.ovRemoteConfig.isSelected());
        } else if (id == R.id.ov_ptz) {
            setPermission(binding.ovPtz, !binding.ovPtz.isSelected());
        } else if (id == R.id.iv_period_1) {
            // 第一个时间段固定开启，不可切换
        } else if (id == R.id.tv_period_start_1 || id == R.id.tv_period_end_1) {
            // Both the start text and the end text open the same dialog, which edits the whole
            // row.
            showTimePickView(1, binding.tvPeriodStart1.getText().toString(),
                    binding.tvPeriodEnd1.getText().toString());
        } else if (id == R.id.iv_period_2) {
            setPeriodEnable(2, !binding.ivPeriod2.isSelected());
        } else if (id == R.id.tv_period_start_2 || id == R.id.tv_period_end_2) {
            showTimePickView(2, binding.tvPeriodStart2.getText().toString(),
                    binding.tvPeriodEnd2.getText().toString());
        } else if (id == R.id.iv_period_3) {
            setPeriodEnable(3, !binding.ivPeriod3.isSelected());
        } else if (id == R.id.tv_period_start_3 || id == R.id.tv_period_end_3) {
            showTimePickView(3, binding.tvPeriodStart3.getText().toString(),
                    binding.tvPeriodEnd3.getText().toString());
        } else if (id == R.id.bt_monday) {
            binding.btMonday.setSelected(!binding.btMonday.isSelected());
        } else if (id == R.id.bt_tuesday) {
            binding.btTuesday.setSelected(!binding.btTuesday.isSelected());
        } else if (id == R.id.bt_wednesday) {
            binding.btWednesday.setSelected(!binding.btWednesday.isSelected());
        } else if (id == R.id.bt_thursday) {
            binding.btThursday.setSelected(!binding.btThursday.isSelected());
        } else if (id == R.id.bt_friday) {
            binding.btFriday.setSelected(!binding.btFriday.isSelected());
        } else if (id == R.id.bt_saturday) {
            binding.btSaturday.setSelected(!binding.btSaturday.isSelected());
        } else if (id == R.id.bt_sunday) {
            binding.btSunday.setSelected(!binding.btSunday.isSelected());
        } else if (id == R.id.share_bt_ok) {
            dealSaveShareConfig();
        } else if (id == R.id.share_bt_cancel_share) {
        }else if(id == R.id.ov_two_way_audio){
            // Talk can be toggled only when a device is loaded and it is not an IPS device, so in
            // default mode, where device is null, it keeps the state loaded in showShareInfo.
            if(device != null && !device.isIpsDevice()) {
                setPermission(binding.ovTwoWayAudio, !binding.ovTwoWayAudio.isSelected());
            }
        }else if (id == R.id.ov_open_door){
            setPermission(binding.ovOpenDoor, !binding.ovOpenDoor.isSelected());
        }
    }

    /**
     * Sets the selected state, which generateCurrentShareConfigParam reads back, and picks the
     * icon. Preview and talk on IPS devices get the fixed-state icon, the rest get the normal
     * checked icon, and any unselected option gets the unchecked icon.
     */
    private void setPermission(MyOptionView ovOption, boolean isSelected) {
        ovOption.setSelected(isSelected);
        if (ovOption == binding.ovPreview) {
            ovOption.setEndIcon(isSelected ? R.drawable.btn_checkbox_nochange : R.drawable.btn_checkbox_n);
        } else if(ovOption == binding.ovTwoWayAudio && device != null && device.isIpsDevice()){
            ovOption.setEndIcon(isSelected ? R.drawable.btn_checkbox_nochange : R.drawable.btn_checkbox_n);
        } else {
            ovOption.setEndIcon(isSelected ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
        }
    }

    /**
     * Opens a bottom dialog with start and end pickers in 24-hour mode, seeded from the row's
     * texts; e.g. "08:30" gives startHour 8 and startMinute 30. Both texts must be "HH:MM", as
     * setPeriod keeps them, or split or parseInt throws here.
     */
    private void showTimePickView(int period, String currentStart, String currentEnd) {
        RelativeLayout timePickView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(timePickView);
        startHour = Integer.parseInt(currentStart.split(":")[0]);
        startMinute = Integer.parseInt(currentStart.split(":")[1]);
        endHour = Integer.parseInt(currentEnd.split(":")[0]);
        endMinute = Integer.parseInt(currentEnd.split(":")[1]);

        // Looks up the platform's own id for the picker's hour/minute divider so that its colour
        // can be set below.
        int dividerId = Resources.getSystem().getIdentifier("divider", "id", "android");

        TimePicker sTimePicker = (TimePicker) timePickView.findViewById(R.id.tp_start);
        // Blocking descendant focus keeps the pickers' number fields from taking focus.
        sTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        sTimePicker.setCurrentHour(startHour);
        sTimePicker.setCurrentMinute(startMinute);
        sTimePicker.setIs24HourView(true);
        // The listeners only store the latest values in the fields; nothing is written to the row
        // until confirm.
        sTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                startHour = hourOfDay;
                startMinute = minute;
            }
        });
        TextView hourSpliter = (TextView) sTimePicker.findViewById(dividerId);
        hourSpliter.setTextColor(getResources().getColor(R.color.public_text));
        TimePicker eTimePicker = (TimePicker) timePickView.findViewById(R.id.tp_end);
        eTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        eTimePicker.setCurrentHour(endHour);
        eTimePicker.setCurrentMinute(endMinute);
        eTimePicker.setIs24HourView(true);
        eTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endHour = hourOfDay;
                endMinute = minute;
            }
        });
        TextView hourSpliter2 = (TextView) eTimePicker.findViewById(dividerId);
        hourSpliter2.setTextColor(getResources().getColor(R.color.public_text));
        TextView clearBtn = (TextView) timePickView.findViewById(R.id.tv_clear);
        clearBtn.setOnClickListener(v -> {
            // Clear resets the row to the full day, 00:00 to 23:59, and enables it.
            setZeroPeriod(period, true);
            dialog.dismiss();
        });
        TextView finishBtn = (TextView) timePickView.findViewById(R.id.tv_confirm);
        finishBtn.setOnClickListener(v -> {
            // The end must be strictly after the start on the same day: 09:30 to 09:30 and 22:00
            // to 06:00 are both rejected with a message, and the dialog stays open.
            if (endHour < startHour || (endHour == startHour && endMinute <= startMinute)) {
                showMessage(R.string.key_video_schedule_time_tip);
            } else {
                // Values are zero-padded under the English locale so the text is always ASCII
                // "HH:MM", e.g. 7 and 5 give "07:05".
                setPeriod(period, String.format(Locale.ENGLISH, "%02d", startHour) + ":" + String.format(Locale.ENGLISH, "%02d", startMinute),
                        String.format(Locale.ENGLISH, "%02d", endHour) + ":" + String.format(Locale.ENGLISH, "%02d", endMinute));
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // Width is applied after show, based on the window's current attributes.
        setDialogWidth(dialog);
    }

    /**
     * Makes the dialog as wide as the default display, using the display's width in pixels.
     */
    public void setDialogWidth(Dialog dialog) {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        dialog.getWindow().setAttributes(layoutParams);
    }
}
