/*
 * Shows the result of checking whether a scanned device can be added, and routes the user to the
 * matching next step. After the views are bound, processLogic asks the presenter to query the
 * status. The presenter then calls one of the show* callbacks, and each one rewrites the same
 * shared widgets: the querying label, the hint, the bottom button, the status badge, and the
 * animation or category icon. Button handlers call back into the presenter to bind, reconnect or
 * retry, or open another screen and finish this one. The screen state is the shared deviceAddInfo,
 * which supplies the category icon and is forwarded to follow-up screens.
 */
package com.taltalia.eye.device.add.ui.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.Glide;
import com.taltalia.core.export.service.DeviceAddService;
import com.taltalia.core.export.service.DeviceNetConfigService;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.databinding.DaActivityDeviceAddStatusQueryBinding;
import com.taltalia.eye.device.add.entity.DeviceBindQrCodeInfo;
import com.taltalia.eye.device.add.ui.contract.DeviceAddStatusQueryContract;
import com.taltalia.eye.device.add.ui.model.DeviceAddStatusQueryModel;
import com.taltalia.eye.device.add.ui.presenter.DeviceAddStatusQueryPresenter;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvToastUtil;

/**
 * Passive view for the status-query presenter; every callback writes its own visibility set, so
 * the last call made decides what the screen shows.
 */
public class DeviceAddStatusQueryActivity extends BaseDeviceAddActivity<DaActivityDeviceAddStatusQueryBinding, DeviceAddStatusQueryContract.Presenter> implements DeviceAddStatusQueryContract.View {
    /**
     * Filled in by injection and may stay null; showQuerying and showDeviceOffline check it before
     * use.
     */
    @Autowired
    DeviceAddService deviceAddService;
    @Autowired
    DeviceNetConfigService deviceNetConfigService;
    private LottieAnimationView ivStatus;
    private TextView tvQuerying;
    private TextView tvHint;
    private Button btBottom;
    private TextView tvResetHint;
    private ImageView ivStatusStatus;
    private ImageView ivDeviceTypeIcon;
    /**
     * Holds the card from the latest manual-add submit in switchEditMode; each save replaces it.
     */
    private DeviceCard card;

    @Override
    public DeviceAddStatusQueryContract.Presenter createPresenter() {
        // Passes this activity as the view, so the presenter's results arrive through the show*
        // callbacks.
        return new DeviceAddStatusQueryPresenter(new DeviceAddStatusQueryModel(), this);
    }

    @Override
    protected DaActivityDeviceAddStatusQueryBinding getViewBinding() {
        return DaActivityDeviceAddStatusQueryBinding.inflate(getInflater());
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();

        ivStatus = binding.ivStatus;
        tvQuerying = binding.tvQuerying;
        tvHint = binding.tvInfoTip;
        btBottom = binding.btBottom;
        tvResetHint = binding.tvResetHint;
        ivStatusStatus = binding.ivStatusStatus;
        ivDeviceTypeIcon = binding.ivDeviceTypeIcon;

        binding.tvSerial.setText(R.string.key_cloud_id);
        binding.etUname.setText("admin");
        binding.etPwd.setHideLine(true);
        InputCheckHelper.setDeviceNameInputFilter(binding.deviceEtDevName);
        InputCheckHelper.setEditTextDefaultInputFilter(binding.etPwd.getEtInput(), false, 16);
    }

    /**
     * Shared end state for outcomes that block adding. Callers set tvHint's text before calling,
     * because this method only makes the hint visible. The bottom button becomes Exit and closes
     * the screen, and the looping search animation is stopped.
     */
    private void showCannotAddView() {
        tvQuerying.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);

        ivStatusStatus.setVisibility(View.VISIBLE);
        btBottom.setText(R.string.K9474_MFA_Exit);
        btBottom.setOnClickListener(view ->
                finish());
        btBottom.setVisibility(View.VISIBLE);
        showDeviceType(true);

        ivStatus.cancelAnimation();
        Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DeviceAddStatusQueryPresenter.REQUEST_ADD_TYPE:
                if (resultCode == 0) {
                    if (data == null) {
                        LogUtil.e("data is null!");
                        return;
                    }
                    // If the extra is absent, the type falls back to 0.
                    int addType = data.getIntExtra(DeviceAddTypeActivity.EXTRA_TYPE_ADD, 0);
                    deviceAddInfo.getDeviceConfigInfo().setConfigDefault(addType);
                    getP().setAddType();
                } else {
                    finish();
                }
            default:
                break;
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().queryStatus();
    }

    /**
     * Maps a category to a default add type. Categories 5 to 11 and 16 give 1, and every other
     * category, including 2 or -100, gives 0. For example, category 7 gives 1 and category 12
     * gives 0. A null info is logged and also gives 0.
     */
    public int getDeviceAddType(DeviceConfigInfo deviceConfigInfo) {
        int configDefault = 0;

        if (deviceConfigInfo != null) {
            switch (deviceConfigInfo.getCategory()) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 16:
                    configDefault = 1;
                    break;
                case 2:
                case 3:
                case 4:
                case 12:
                case 13:
                case -100:
                default:
                    break;
            }
        } else {
            LogUtil.i("device category is null");
        }
        return configDefault;
    }



    /**
     * Chooses the category image that replaces the animation once a result is known. Categories
     * without a case, and a null info, keep the generic online drawable. Category -100 shares the
     * icon of category 2. For example, category 11 falls into the xvr group.
     */
    public int getDeviceAddTypeIcon(DeviceConfigInfo deviceConfigInfo) {
        int icon = R.drawable.device_add_status_online;

        if (deviceConfigInfo != null) {
            switch (deviceConfigInfo.getCategory()) {
                case 0:
                case 1:
                case 3:
                case 4:
                    icon = R.drawable.device_add_status_type_iot;
                    break;
                case 2:
                    icon = R.drawable.device_add_status_type_ids;
                    break;
                case 5:
                case 11:
                    icon = R.drawable.device_add_status_type_xvr;
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    icon = R.drawable.device_add_status_type_ipc;
                    break;
                case 12:
                    icon = R.drawable.device_add_status_type_box;
                    break;
                case 13:
                    icon = R.drawable.device_add_status_type_ods;
                    break;
                case 16:
                    icon = R.drawable.device_add_status_type_ips;
                    break;
                case -100:
                    icon = R.drawable.device_add_status_type_ids;
                    break;
                default:
                    break;
            }
        } else {
            LogUtil.i("device category is null");
        }
        return icon;
    }

    @Override
    public void showBindSuccess(boolean configDevice) {
        if (configDevice) {
            startActivity(DeviceAddConfigActivity.class);
            finish();
        } else {
            backToMain();
        }
    }

    @Override
    public void showChooseConfigWay() {
        QvToastUtil.showS("Currently,Ap configuration is not supported");
    }

    @Override
    public void showConnectDeviceFail(boolean isPwdWrong) {
        tvQuerying.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);

        ivStatusStatus.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.device_add_status_status_offline).into(ivStatusStatus);
        Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
        tvHint.setText(R.string.key_ret_connect_device_fail);
        btBottom.setText(R.string.key_retry);
        btBottom.setOnClickListener(view -> getP().connectDevice(null));
        btBottom.setVisibility(View.VISIBLE);
        tvResetHint.setVisibility(View.GONE);
        showDeviceType(true);

        if (isPwdWrong) {
            showMessage(R.string.taltalia_key_sdk_password_error);
            MyDialog2 dialog = new MyDialog2(mContext);
            dialog.setTitle(R.string.key_enter_password);
            dialog.setEtInputMaxLength(16);
            dialog.setCancelable(false);
            dialog.setShowOrHideEdit(true);
            dialog.setEditHintText(R.string.key_password_length_hint);
            dialog.setPositiveClickListener(R.string.key_confirm, () -> {
                String password = dialog.getEditText();
                if (TextUtils.isEmpty(password)) {
                    return;
                }
                dialog.dismiss();
                getP().connectDevice(password);
            });
            dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
            dialog.show();
        }
    }

    @Override
    public void showDeviceAddAble() {
        tvQuerying.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);

        ivStatusStatus.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.device_add_status_status_online).into(ivStatusStatus);
        tvHint.setText(R.string.key_add_device_add_directly);
        btBottom.setText(R.string.key_add);
        btBottom.setOnClickListener(view -> getP().bindDevice(null));
        btBottom.setVisibility(View.VISIBLE);
        tvResetHint.setVisibility(View.GONE);
        showDeviceType(true);
        Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
    }

    @Override
    public void showDeviceAdded() {
        tvHint.setText(R.string.key_share_device_exist);
        showCannotAddView();
    }
    @SuppressLint("StringFormatInvalid")
    @Override
    public void showDeviceBound(boolean isJoinTeam, String adminName, int userNameAttribute) {
        String hint;
        if (isJoinTeam) {
            hint = adminName != null ?
                    String.format(getString(R.string.key_sdk_device_bind_by_others2), adminName) :
                    getString(R.string.key_sdk_device_bind_by_others_null_name);
        } else {
            hint = adminName != null ?
                    String.format(getString(R.string.key_sdk_device_bind_by_others), adminName) :
                    getString(R.string.key_sdk_device_bind_by_null_name);
        }
        tvHint.setText(hint);
        showCannotAddView();
    }

    @Override
    public void showDeviceNeverOnline() {
        MyDialog2.Builder.GenerateInfoDialog(this, R.string.key_sdk_device_never_online).show();
    }

    /**
     * INVISIBLE, not GONE, keeps both views' layout space, so the animation and the icon swap in
     * place. Pass false while querying and true once a result is shown.
     */
    private void showDeviceType(boolean showDeviceType) {
        ivStatus.setVisibility(showDeviceType ? View.INVISIBLE : View.VISIBLE);
        ivDeviceTypeIcon.setVisibility(showDeviceType ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showDeviceOffline(boolean needBleConfig) {
        ivStatusStatus.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.device_add_status_status_offline).into(ivStatusStatus);

        showDeviceType(true);
        Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);

        if (needBleConfig) {
            if (deviceNetConfigService == null) {
                backToMain();
            } else {
                deviceNetConfigService.configure(this, getIntent());
                finish();
            }
        } else {
            tvQuerying.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            boolean isNetworkConnected = QvNetUtil.isNetworkConnected(this.getContext());
            tvHint.setText(isNetworkConnected ? R.string.key_device_offline : R.string.networkerro);
            btBottom.setText(R.string.key_confirm);
            btBottom.setOnClickListener(view -> backToMain());
            btBottom.setVisibility(View.VISIBLE);
        }

        binding.btOfflineAdd.setVisibility(View.VISIBLE);
        binding.btOfflineAdd.setOnClickListener(view -> {
            startActivity(AddDeviceActivity.class, intent ->
                    intent.putExtra(DeviceBindQrCodeInfo.EXTRA, deviceAddInfo)
            );
            finish();
        });
    }

    @Override
    public void showDeviceOnline(boolean configWifi) {
        ivStatusStatus.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.device_add_status_status_online).into(ivStatusStatus);
        tvQuerying.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        tvHint.setText(R.string.key_add_device_online);
        btBottom.setOnClickListener(view -> getP().bindDevice(null));
        btBottom.setVisibility(View.VISIBLE);
        btBottom.setText(R.string.key_add);
        tvResetHint.setVisibility(configWifi ? View.VISIBLE : View.GONE);
        tvResetHint.setOnClickListener(view -> getP().checkDeviceAddType(true));
        showDeviceType(true);
        Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
    }

    @Override
    public void showDirectAdd() {
        // Navigation waits on QvRxJavaUtils.Wait(2); a screen left or closed by then opens
        // nothing.
        QvRxJavaUtils.Wait(2, () -> {
            if (!isFinishing() && !isDestroyed()) {
                startActivity(AddDeviceActivity.class, intent ->
                        intent.putExtra(DeviceBindQrCodeInfo.EXTRA, deviceAddInfo)
                );
                finish();
            }
        });
    }

    @Override
    public void showPasswordError() {
        showMessage(R.string.taltalia_key_sdk_password_error);
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.key_enter_password);
        dialog.setEtInputMaxLength(16);
        dialog.setShowOrHideEdit(true);
        dialog.setEditHintText(R.string.key_password_length_hint);
        dialog.setPositiveClickListener(R.string.key_confirm, () -> {
            String password = dialog.getEditText();
            if (TextUtils.isEmpty(password)) {
                return;
            }
            dialog.dismiss();
            getP().bindDevice(password);
        });
        dialog.show();
    }

    @Override
    public void showQueryFail() {
        tvHint.setText(R.string.key_ret_connect_service_fail);
        tvHint.setVisibility(View.VISIBLE);
        tvQuerying.setVisibility(View.GONE);

        ivStatusStatus.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.device_add_status_status_offline).into(ivStatusStatus);
        btBottom.setText(R.string.key_retry);
        btBottom.setOnClickListener(view -> getP().queryStatus());
        btBottom.setVisibility(View.VISIBLE);
        showDeviceType(true);
        Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
    }

    @Override
    public void showQuerying() {
        tvQuerying.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.GONE);
        btBottom.setVisibility(View.GONE);
        tvResetHint.setVisibility(View.GONE);
        if(deviceAddService != null) {
            ivStatus.setAnimation(deviceAddService.getLottieSearchRes(deviceAddInfo));
        }
        ivStatus.setRepeatCount(LottieDrawable.INFINITE);
        ivStatus.playAnimation();
        showDeviceType(false);
    }

    @Override
    public void showAccessAddAble() {
        QvRxJavaUtils.Wait(2, ()->{
            if (!isFinishing() && !isDestroyed()) {
                startActivity(AddDeviceActivity.class, intent -> {
                    intent.putExtra(DeviceBindQrCodeInfo.EXTRA, deviceAddInfo);
                    intent.putExtra("intent_support_sfa", true);
                });
                finish();
            }
        });
    }

    @Override
    public void showAccessSwitchStatus(int status, String adminName) {
        String hint = adminName != null ?
                String.format(getString(R.string.key_sdk_device_bind_by_others), adminName) :
                getString(R.string.key_sdk_device_bind_by_null_name);
        tvHint.setText(hint);
        showCannotAddView();

        // status 1: the device can be switched over and added manually
        if (status == 1) {
            // Turns the blocked screen into a manual add form. A save button in the title bar runs
            // switchEditMode, the device serial is prefilled from deviceAddInfo, and Exit and the
            // status badge are hidden.
            setTitlebar(getString(R.string.taltalia_key_adddevice));
            setTitlebarRightBtn(R.drawable.selector_devadd_save, v -> switchEditMode());
            binding.multipleLayout.setVisibility(View.VISIBLE);
            binding.etSerial.setText(deviceAddInfo.getUid());

            btBottom.setVisibility(View.GONE);
            ivStatusStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the manual form and hands a new card to the presenter; showAddDeviceSucceedView
     * reports success. Only the device name is checked for emptiness. The name, serial and
     * username are trimmed, and the password is sent exactly as typed.
     */
    private void switchEditMode(){
        this.hideSoftInput();
        String devName = binding.deviceEtDevName.getText().toString().trim();
        String uid = binding.etSerial.getText().toString().trim();
        String uname = binding.etUname.getText().toString().trim();
        String pwd = binding.etPwd.getInputText().toString();
        if (TextUtils.isEmpty(devName)) {
            showMessage(R.string.key_device_nicknameempty);
            return;
        }
        //添加设备至云
        card = new DeviceCard();
        // The cloud type is fixed at 4 for every card built here.
        card.setCloudType(4);
        card.setDevName(devName);
        card.setuId(uid);
        card.setUsername(uname);
        card.setPassword(pwd);
        getP().multipleAddDevice(card);
    }

    @Override
    public void showAddDeviceSucceedView(@NonNull DeviceCard deviceCard) {
        backToMain();
    }
}
