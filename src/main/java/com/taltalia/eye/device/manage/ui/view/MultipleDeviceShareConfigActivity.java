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

/**
 * Edits share permissions, up to three daily time slots and weekdays, either for one device, where
 * the result goes back to the caller and onto the device, or as the locally stored default when
 * "ISDSC" is set.
 */
public class MultipleDeviceShareConfigActivity extends TitlebarBaseActivity<DmActivityMultipleDeviceShareConfigBinding, SelectMultipleDeviceShareContract.Presenter>
        implements SelectMultipleDeviceShareContract.View,View.OnClickListener {

    private static final int REQUEST_CODE_SEARCH_SHARED_USER = 1;
    private String shareMode;
    public static final int DEVICE_TYPE_VSU = 1; // 普通设备共享 VSU
    public static final int DEVICE_TYPE_VDP = 2; // 智能门铃设备共享 VDP
    public static final int DEVICE_TYPE_IOT = 3; // IOT设备共享
    private boolean isSetDefaultShareConfig;
    private Device device;
    private User modifyUser;
    private String channelNosStr;
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;
    public int deviceType = 1; //设置权限时使用，默认普通设备

    @Override
    public SelectMultipleDeviceSharePresenter createPresenter() {
        return new SelectMultipleDeviceSharePresenter(new SelectMultipleDeviceShareModel(),this);
    }

    @Override
    protected DmActivityMultipleDeviceShareConfigBinding getViewBinding() {
        return DmActivityMultipleDeviceShareConfigBinding.inflate(getInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Picking a shared user ends this screen too, passing OK back without data.
        if (requestCode == REQUEST_CODE_SEARCH_SHARED_USER) {
            // 选择共享用户返回
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Comma-joins text onto sb only when isOpen, with no leading comma; adding "1" then "3" gives
     * "1,3".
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

    private void dealSaveShareConfig() {
        ShareConfigParam shareConfigParam = generateCurrentShareConfigParam();
        // An invalid config keeps the screen open so the user can correct it.
        if (!getP().checkShareConfigParamValid(shareConfigParam)) {
            return;
        }
        // In default mode the screen is not closed here; finishing is left to
        // showSetLocalDefaultShareConfigParamCompleteView. The result intent is set first so the
        // caller still receives the params.
        if (isSetDefaultShareConfig) {
            Intent intent = new Intent();
            intent.putExtra("shareConfigParam", shareConfigParam);
            setResult(RESULT_OK, intent);
            getP().setLocalDefaultShareConfigParam(shareConfigParam);
        } else {
            // device is non-null here, because processLogic finishes the screen when no device
            // matches the uId outside default mode.
            device.shareConfigParam = shareConfigParam;
            Intent intent = new Intent();
            intent.putExtra("shareConfigParam", shareConfigParam);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private ShareConfigParam generateCurrentShareConfigParam() {
        // Starts from a fixed base permission string and overrides single entries from the
        // options. ovPreview is never read, so preview stays as in the base; the two VDP entries
        // are set only for VDP devices.
        QvDevicePermission devicePermission = new QvDevicePermission("0,1,2,3,4,5");
        // deviceType is changed only here and never reset; other devices keep the field default of
        // DEVICE_TYPE_VSU.
        if (device != null && device.isVdpDevice()) {
            deviceType = DEVICE_TYPE_VDP;
            devicePermission.setPermission("5",((DmActivityMultipleDeviceShareConfigBinding) binding).ovTwoWayAudio.isSelected(), deviceType);
            devicePermission.setPermission("1001",((DmActivityMultipleDeviceShareConfigBinding) binding).ovOpenDoor.isSelected(),deviceType);
        }
        devicePermission.setPermission("15",((DmActivityMultipleDeviceShareConfigBinding) binding).ovRemoteConfig.isSelected(),-1);

        devicePermission.setPermission("3", ((DmActivityMultipleDeviceShareConfigBinding) binding).ovPlayback.isSelected());
        devicePermission.setPermission("2", ((DmActivityMultipleDeviceShareConfigBinding) binding).ovPtz.isSelected());
        devicePermission.setPermission("4", ((DmActivityMultipleDeviceShareConfigBinding) binding).ovAlarm.isSelected());
        StringBuilder periodsSb = new StringBuilder();
        // Each slot is stored as start "HH:mm" plus ":00", a dash, then end "HH:mm" plus ":59", so
        // the end minute counts in full; 08:30 to 17:45 gives "08:30:00-17:45:59". Slot 1 is
        // always written; slots 2 and 3 follow, comma-separated, only when their checkbox is
        // selected.
        periodsSb.append(((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart1.getText().toString())
                .append(":00").append("-").append(((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd1.getText().toString())
                .append(":59");
        if (((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod2.isSelected()) {
            periodsSb.append(",").append(((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart2.getText().toString())
                    .append(":00").append("-").append(((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd2.getText().toString())
                    .append(":59");
        }
        if (((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod3.isSelected()) {
            periodsSb.append(",").append(((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart3.getText().toString())
                    .append(":00").append("-").append(((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd3.getText().toString())
                    .append(":59");
        }
        // Weekdays are stored as comma-separated digits, 0 for Sunday through 6 for Saturday;
        // Monday and Wednesday give "1,3". No day selected gives an empty string.
        StringBuilder weeks = new StringBuilder();
        appendInfo(weeks, "0", ((DmActivityMultipleDeviceShareConfigBinding) binding).btSunday.isSelected());
        appendInfo(weeks, "1", ((DmActivityMultipleDeviceShareConfigBinding) binding).btMonday.isSelected());
        appendInfo(weeks, "2", ((DmActivityMultipleDeviceShareConfigBinding) binding).btTuesday.isSelected());
        appendInfo(weeks, "3", ((DmActivityMultipleDeviceShareConfigBinding) binding).btWednesday.isSelected());
        appendInfo(weeks, "4", ((DmActivityMultipleDeviceShareConfigBinding) binding).btThursday.isSelected());
        appendInfo(weeks, "5", ((DmActivityMultipleDeviceShareConfigBinding) binding).btFriday.isSelected());
        appendInfo(weeks, "6", ((DmActivityMultipleDeviceShareConfigBinding) binding).btSaturday.isSelected());

        return new ShareConfigParam(devicePermission.getPermissionInfo(), periodsSb.toString(), weeks.toString());
    }


    /**
     * Closes the screen once the default config has been stored.
     */
    @Override
    public void showSetLocalDefaultShareConfigParamCompleteView() {
        showMessage(R.string.taltalia_key_savesuccessfully);
        finish();
    }


    @Override
    public void processLogic() {
        Intent intent = getIntent();
        String titleName;
        // "ISDSC" selects default-config mode; device and shareMode then stay null, which the null
        // and mode checks below rely on.
        isSetDefaultShareConfig = intent.getBooleanExtra("ISDSC", false);
        if (isSetDefaultShareConfig) {
            titleName = getString(R.string.taltalia_key_share_permission_default);
        } else {
            titleName = getString(R.string.taltalia_key_share_permission_set);
            shareMode = intent.getStringExtra("shareMode");
            String uId = intent.getStringExtra("dev_uId");
            device = DeviceManager.getDevice(uId);
            // Without a matching device there is nothing to configure, so the screen closes at
            // once.
            if (device == null) {
                showResult(-1);
                finish();
                return;
            }
            //处理智能门铃设备的对讲和开锁权限
            if(device.isVdpDevice() && !device.isIotDevice()){
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ovTwoWayAudio.setVisibility(View.VISIBLE);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ovOpenDoor.setVisibility(View.VISIBLE);
            }
            // IP speaker devices get a fixed two-way-audio option, with the no-change icon and
            // ignored in onClick, and lose preview, playback and alarm.
            if(device.isIpsDevice()){
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ovTwoWayAudio.setVisibility(View.VISIBLE);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ovTwoWayAudio.setEndIcon(R.drawable.btn_checkbox_nochange);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ovTwoWayAudio.setSubName(getString(R.string.K9793_IPSpeaker_sharedusertalk));
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ovTwoWayAudio.setName(getString(R.string.K9792_IPSpeaker_TwowayTalk));

                ((DmActivityMultipleDeviceShareConfigBinding) binding).ovPreview.setVisibility(View.GONE);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ovPlayback.setVisibility(View.GONE);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ovAlarm.setVisibility(View.GONE);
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
     * Fills permissions, time slots and weekdays from shareInfo. Empty weekdays select all seven
     * days; otherwise a day is selected when its digit appears anywhere in the string, which holds
     * because only single digits 0 to 6 are stored. Remote config is shown only in default mode or
     * "whole" mode.
     */
    public void showShareInfo(ShareConfigParam shareInfo) {
        String powers = shareInfo.getPowers();
        String periods = shareInfo.getPeriods();
        String weeks = shareInfo.getWeekdays();

        //初始化权限
        DevicePermissionInfo devicePermissionInfo = new DevicePermissionInfo(powers);
        setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovPreview, devicePermissionInfo.allowPreview());
        setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovPlayback, devicePermissionInfo.allowPlayback());
        setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovAlarm, devicePermissionInfo.allowAlarm());
        setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovPtz, devicePermissionInfo.allowPtz());
        setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovTwoWayAudio,devicePermissionInfo.allowTalk());
        setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovOpenDoor,devicePermissionInfo.allowUnlock());
        setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovRemoteConfig,devicePermissionInfo.allowRemoteConfig());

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
                LogUtil.printStackTrace(ex);
            }
        } else {
            // No stored periods: slot 1 covers the whole day and slots 2 and 3 start disabled.
            setDefaultPeriod(1, true);
            setDefaultPeriod(2, false);
            setDefaultPeriod(3, false);
        }

        //初始化星期
        if (TextUtils.isEmpty(weeks)) {
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btMonday.setSelected(true);
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btTuesday.setSelected(true);
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btWednesday.setSelected(true);
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btThursday.setSelected(true);
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btFriday.setSelected(true);
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btSaturday.setSelected(true);
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btSunday.setSelected(true);
        } else {
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btMonday.setSelected(weeks.contains("1"));
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btTuesday.setSelected(weeks.contains("2"));
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btWednesday.setSelected(weeks.contains("3"));
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btThursday.setSelected(weeks.contains("4"));
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btFriday.setSelected(weeks.contains("5"));
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btSaturday.setSelected(weeks.contains("6"));
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btSunday.setSelected(weeks.contains("0"));
        }

        ((DmActivityMultipleDeviceShareConfigBinding) binding).shareBtOk.setText(R.string.key_confirm);
        //远程配置权限仅在设置默认权限或 "whole" 模式下显示
        if(isSetDefaultShareConfig || "whole".equals(shareMode)){
            ((DmActivityMultipleDeviceShareConfigBinding) binding).ovRemoteConfig.setVisibility(View.VISIBLE);
        }else{
            ((DmActivityMultipleDeviceShareConfigBinding) binding).ovRemoteConfig.setVisibility(View.GONE);
        }
    }

    private void setZeroPeriod(int period, boolean isEnable) {
        setPeriod(period, "00:00", "23:59");
        setPeriodEnable(period, isEnable);
    }

    private void setDefaultPeriod(int period, boolean isEnable) {
        setPeriod(period, "00:00:00", "23:59:59");
        setPeriodEnable(period, isEnable);
    }

    /**
     * Only hour and minute are shown: a value with three colon parts such as "17:45:59" is cut to
     * "17:45", while "17:45" passes unchanged. This drops the ":59" added on save, so a saved
     * config reloads to the same display. Period numbers other than 1 to 3 are ignored.
     */
    private void setPeriod(int period, String startP, String endP) {
        LogUtil.i("setPeriod: " + period + " ,start: " + startP + " ,end: " + endP);
        String[] str = startP.split(":");
        if (str.length > 2) {
            startP = str[0] + ":" + str[1];
        }
        str = endP.split(":");
        if (str.length > 2) {
            endP = str[0] + ":" + str[1];
        }
        switch (period) {
            case 1:
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart1.setText(startP);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd1.setText(endP);
                break;
            case 2:
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart2.setText(startP);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd2.setText(endP);
                break;
            case 3:
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart3.setText(startP);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd3.setText(endP);
                break;
        }
    }

    /**
     * Slot 1 uses the no-change icon because onClick never toggles it.
     * generateCurrentShareConfigParam reads the selection of ivPeriod2 and ivPeriod3 to decide
     * whether those slots are saved; disabled slots are greyed and their times can't be tapped.
     */
    private void setPeriodEnable(int period, boolean isEnable) {
        switch (period) {
            case 1:
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod1.setSelected(isEnable);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod1.setImageResource(isEnable ? R.drawable.btn_checkbox_nochange : R.drawable.btn_checkbox_n);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart1.setClickable(isEnable);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart1.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd1.setClickable(isEnable);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd1.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                break;
            case 2:
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod2.setSelected(isEnable);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod2.setImageResource(isEnable ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart2.setClickable(isEnable);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart2.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd2.setClickable(isEnable);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd2.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                break;
            case 3:
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod3.setSelected(isEnable);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod3.setImageResource(isEnable ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart3.setClickable(isEnable);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart3.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd3.setClickable(isEnable);
                ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd3.setTextColor(getResources().getColor(isEnable ? R.color.public_text : R.color.public_text_ash));
                break;
        }
    }

    @Override
    public void setListener() {
        ((DmActivityMultipleDeviceShareConfigBinding) binding).ovPreview.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).ovPlayback.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).ovAlarm.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).ovPtz.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod1.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart1.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd1.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod2.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart2.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd2.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod3.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart3.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd3.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).btMonday.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).btTuesday.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).btWednesday.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).btThursday.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).btFriday.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).btSaturday.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).btSunday.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).shareBtOk.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).ovTwoWayAudio.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).ovRemoteConfig.setOnClickListener(this);
        ((DmActivityMultipleDeviceShareConfigBinding) binding).ovOpenDoor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ov_preview) {
            // 预览权限固定开启，不可切换
        } else if (id == R.id.ov_playback) {
            setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovPlayback, !((DmActivityMultipleDeviceShareConfigBinding) binding).ovPlayback.isSelected());
        } else if (id == R.id.ov_alarm) {
            setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovAlarm, !((DmActivityMultipleDeviceShareConfigBinding) binding).ovAlarm.isSelected());
        } else if (id == R.id.ov_remote_config) {
            setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovRemoteConfig, !((DmActivityMultipleDeviceShareConfigBinding) binding).ovRemoteConfig.isSelected());
        } else if (id == R.id.ov_ptz) {
            setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovPtz, !((DmActivityMultipleDeviceShareConfigBinding) binding).ovPtz.isSelected());
        } else if (id == R.id.iv_period_1) {
            // 第一个时间段固定开启，不可切换
        } else if (id == R.id.tv_period_start_1 || id == R.id.tv_period_end_1) {
            showTimePickView(1, ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart1.getText().toString(),
                    ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd1.getText().toString());
        } else if (id == R.id.iv_period_2) {
            setPeriodEnable(2, !((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod2.isSelected());
        } else if (id == R.id.tv_period_start_2 || id == R.id.tv_period_end_2) {
            showTimePickView(2, ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart2.getText().toString(),
                    ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd2.getText().toString());
        } else if (id == R.id.iv_period_3) {
            setPeriodEnable(3, !((DmActivityMultipleDeviceShareConfigBinding) binding).ivPeriod3.isSelected());
        } else if (id == R.id.tv_period_start_3 || id == R.id.tv_period_end_3) {
            showTimePickView(3, ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodStart3.getText().toString(),
                    ((DmActivityMultipleDeviceShareConfigBinding) binding).tvPeriodEnd3.getText().toString());
        } else if (id == R.id.bt_monday) {
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btMonday.setSelected(!((DmActivityMultipleDeviceShareConfigBinding) binding).btMonday.isSelected());
        } else if (id == R.id.bt_tuesday) {
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btTuesday.setSelected(!((DmActivityMultipleDeviceShareConfigBinding) binding).btTuesday.isSelected());
        } else if (id == R.id.bt_wednesday) {
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btWednesday.setSelected(!((DmActivityMultipleDeviceShareConfigBinding) binding).btWednesday.isSelected());
        } else if (id == R.id.bt_thursday) {
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btThursday.setSelected(!((DmActivityMultipleDeviceShareConfigBinding) binding).btThursday.isSelected());
        } else if (id == R.id.bt_friday) {
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btFriday.setSelected(!((DmActivityMultipleDeviceShareConfigBinding) binding).btFriday.isSelected());
        } else if (id == R.id.bt_saturday) {
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btSaturday.setSelected(!((DmActivityMultipleDeviceShareConfigBinding) binding).btSaturday.isSelected());
        } else if (id == R.id.bt_sunday) {
            ((DmActivityMultipleDeviceShareConfigBinding) binding).btSunday.setSelected(!((DmActivityMultipleDeviceShareConfigBinding) binding).btSunday.isSelected());
        } else if (id == R.id.share_bt_ok) {
            dealSaveShareConfig();
        } else if (id == R.id.share_bt_cancel_share) {
        }else if(id == R.id.ov_two_way_audio){
            // device is null in default mode, so this toggle never fires there; IP speaker devices
            // keep the value loaded in showShareInfo.
            if(device != null && !device.isIpsDevice()) {
                setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovTwoWayAudio, !((DmActivityMultipleDeviceShareConfigBinding) binding).ovTwoWayAudio.isSelected());
            }
        }else if (id == R.id.ov_open_door){
            setPermission(((DmActivityMultipleDeviceShareConfigBinding) binding).ovOpenDoor, !((DmActivityMultipleDeviceShareConfigBinding) binding).ovOpenDoor.isSelected());
        }
    }

    /**
     * The state lives in the view's selection, which generateCurrentShareConfigParam reads on
     * save. Preview and an IP speaker's two-way audio get the no-change icon to mark them as not
     * switchable by the user.
     */
    private void setPermission(MyOptionView ovOption, boolean isSelected) {
        ovOption.setSelected(isSelected);
        if (ovOption == ((DmActivityMultipleDeviceShareConfigBinding) binding).ovPreview) {
            ovOption.setEndIcon(isSelected ? R.drawable.btn_checkbox_nochange : R.drawable.btn_checkbox_n);
        } else if(ovOption == ((DmActivityMultipleDeviceShareConfigBinding) binding).ovTwoWayAudio && device != null && device.isIpsDevice()){
            ovOption.setEndIcon(isSelected ? R.drawable.btn_checkbox_nochange : R.drawable.btn_checkbox_n);
        } else {
            ovOption.setEndIcon(isSelected ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
        }
    }

    private void showTimePickView(int period, String currentStart, String currentEnd) {
        RelativeLayout timePickView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(timePickView);
        // Both texts must have a colon with numeric parts on each side, as setPeriod writes them,
        // or parsing throws. The four time fields are shared by both pickers and are reset on
        // every open, so a dialog closed without confirming changes nothing.
        startHour = Integer.parseInt(currentStart.split(":")[0]);
        startMinute = Integer.parseInt(currentStart.split(":")[1]);
        endHour = Integer.parseInt(currentEnd.split(":")[0]);
        endMinute = Integer.parseInt(currentEnd.split(":")[1]);

        // Platform-internal id of the separator view inside TimePicker, used to recolour it in
        // both pickers.
        int divierId = Resources.getSystem().getIdentifier("divider", "id", "android");

        TimePicker sTimePicker = (TimePicker) timePickView.findViewById(R.id.tp_start);
        // Blocks focus on the picker's inner fields so values are set by scrolling rather than
        // typing.
        sTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        sTimePicker.setCurrentHour(startHour);
        sTimePicker.setCurrentMinute(startMinute);
        sTimePicker.setIs24HourView(true);
        sTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                startHour = hourOfDay;
                startMinute = minute;
            }
        });
        TextView hourSpliter = (TextView) sTimePicker.findViewById(divierId);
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
        TextView hourSpliter2 = (TextView) eTimePicker.findViewById(divierId);
        hourSpliter2.setTextColor(getResources().getColor(R.color.public_text));
        TextView clearBtn = (TextView) timePickView.findViewById(R.id.tv_clear);
        clearBtn.setOnClickListener(v -> {
            // Clear resets this slot to the full day 00:00-23:59 and enables it, without the
            // start/end check.
            setZeroPeriod(period, true);
            dialog.dismiss();
        });
        TextView finishBtn = (TextView) timePickView.findViewById(R.id.tv_confirm);
        finishBtn.setOnClickListener(v -> {
            // End must be strictly after start within one day: 09:00-09:00 and 22:00-06:00 are
            // both rejected, and the slot text is left as it was.
            if (endHour < startHour || (endHour == startHour && endMinute <= startMinute)) {
                showMessage(R.string.key_video_schedule_time_tip);
            } else {
                // Two-digit English-locale formatting keeps ASCII digits, so the text parses again
                // on the next open; 8 and 5 become "08:05".
                setPeriod(period, String.format(Locale.ENGLISH, "%02d", startHour) + ":" + String.format(Locale.ENGLISH, "%02d", startMinute),
                        String.format(Locale.ENGLISH, "%02d", endHour) + ":" + String.format(Locale.ENGLISH, "%02d", endMinute));
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // Called after show(), once the window exists, to stretch the dialog to the display width.
        setDialogWidth(dialog);
    }

    public void setDialogWidth(Dialog dialog) {
        Display displayMetrics = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = displayMetrics.getWidth();
        dialog.getWindow().setAttributes(layoutParams);
    }
}
