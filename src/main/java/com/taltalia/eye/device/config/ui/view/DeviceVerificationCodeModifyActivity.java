/*
 * Runs the screen for changing a device's verification code or password. processLogic reads the
 * intent extras, passes the modify type to the presenter and attaches input checks. The confirm
 * button is enabled only when both the old-field and new-field checks pass. Confirm and retry
 * check the network before calling the presenter's modify, and showModifySuccess decides how the
 * screen exits. Device-change events are kept in a flag, so a state listener registered after the
 * event still gets its callback.
 */
package com.taltalia.eye.device.config.ui.view;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.device.config.databinding.DcActivityDevVerificationCodeModifyBinding;
import com.taltalia.eye.device.config.ui.contract.DeviceVerificationCodeModifyContract;
import com.taltalia.eye.device.config.ui.model.DeviceVerifyCodeModifyModel;
import com.taltalia.eye.device.config.ui.presenter.DeviceVerifyCodeModifyPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.LanguageUtil;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvSoftKeyBoardListener;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/deviceConfig/passwordModifyActivity")
public class DeviceVerificationCodeModifyActivity extends BaseDeviceActivity<DcActivityDevVerificationCodeModifyBinding, DeviceVerificationCodeModifyContract.Presenter> implements DeviceVerificationCodeModifyContract.View {

    /**
     * Mode codes read from INTENT_MODIFY_TYPE; TYPE_DEVICE is the default when the extra is
     * missing, and only TYPE_INIT is treated differently here.
     */
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_UNLOCK = 1;
    public static final int TYPE_INIT = 3;
    public static final String INTENT_MODIFY_TYPE = "intent_modify_type";
    public static final String INTENT_IS_SHARE_DEVICE = "intent_is_share_device";
    int modifyType;
    /**
     * Validity of the old field and of the new/confirm pair; checkStatus enables confirm only when
     * both are true.
     */
    private boolean statusOld;
    private boolean statusNew;
    /**
     * True only in TYPE_INIT mode; it changes back navigation, title bar style and the exit after
     * success.
     */
    private boolean isInit;
    private boolean isShareDevice;
    private DeviceVerificationCodeModifyContract.DeviceStateChangeListener deviceStateChangeListener;
    /**
     * Latches a matching device-change event until a listener is set, and is cleared on each
     * confirm click.
     */
    private boolean isDeviceChangeMessage;

    @Override
    public DeviceVerificationCodeModifyContract.Presenter createPresenter() {
        return new DeviceVerifyCodeModifyPresenter(new DeviceVerifyCodeModifyModel(), this);
    }

    @Override
    protected DcActivityDevVerificationCodeModifyBinding getViewBinding() {
        return DcActivityDevVerificationCodeModifyBinding.inflate(getInflater());
    }

    private void checkStatus() {
        binding.btConfirm.setEnabled(statusOld && statusNew);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Starts disabled because neither status flag has been reported yet.
        binding.btConfirm.setEnabled(false);
        binding.cevOld.setHideLine(true);
        binding.cevNew.setHideLine(true);
        binding.cevConfirm.setHideLine(true);

        if(LanguageUtil.isRussian()){
            binding.cevConfirm.setEtHintTextSize(10);
        }

        //未查询过设备能力信息时先查询
        if (!getDevice().haveQueryConfigAbilityInfo()) {
            DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), new LoadListener<QvDeviceAllInfo>() {
                @Override
                public void onResult(QvResult<QvDeviceAllInfo> qvResult) {
                    // The query result is only logged here.
                    LogUtil.e("shen", "==77==qvResult==========" + qvResult.getResult());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // In init mode, back goes to the main screen instead of the previous one.
        if (isInit){
            backToMain();
        }else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceChangeMessage");
        // Ignores events for other devices by comparing this device's cid with the event uid.
        if (device.getCid().equals(event.getUid())) {
            isDeviceChangeMessage = true;
            if (null != deviceStateChangeListener) {
                deviceStateChangeListener.onChange();
            }
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // A missing extra falls back to TYPE_DEVICE, and a missing share flag to false.
        modifyType = getIntent().getIntExtra(INTENT_MODIFY_TYPE, TYPE_DEVICE);
        isShareDevice = getIntent().getBooleanExtra(INTENT_IS_SHARE_DEVICE, false);

        getP().setDevice(modifyType);

        // Shared by the new and confirm fields; it updates statusNew only, so statusOld still
        // gates the button.
        InputCheckHelper.OnCheckListener listener = ret -> {
            statusNew = ret;
            checkStatus();
        };

        // VDP and IoT devices use password wording for all three field hints.
        if(this.device.isVdpDevice()||this.device.isIotDevice()){
            binding.cevOld.setHint(R.string.taltalia_key_oldpassword);
            binding.cevNew.setHint(R.string.K0944_New_Passwd);
            binding.cevConfirm.setHint(R.string.K9160_ChangePassword);
        }

        // Both branches attach the same new/confirm check. Outside init, the hint is hidden and
        // the title depends on the device kind; in init mode, the hint shows the initial-password
        // text.
        if (modifyType != TYPE_INIT) {
            InputCheckHelper.setDeviceVerificationCodeCheck(device, binding.cevNew, binding.cevConfirm, listener);
            if (!this.device.isVdpDevice() && !this.device.isIotDevice()) {
                binding.tvHint.setText(R.string.key_modify_check_code);
                binding.tvHint.setVisibility(View.GONE);
                setTitlebar(getString(R.string.key_modify_check_code));
            } else {  //Vdp/Iot
                binding.tvHint.setText(R.string.key_modify_check_code);
                binding.tvHint.setVisibility(View.GONE);
                setTitlebar(getString(R.string.K9158_ChangePassword));
            }
        } else {
            isInit = true;
            InputCheckHelper.setDeviceVerificationCodeCheck(device, binding.cevNew, binding.cevConfirm, listener);
            binding.tvHint.setText(R.string.key_check_code_init_pwd_hint);
        }
        // In init mode the title bar is not transparent and gains a right back button.
        setTransparentTitleBar(!isInit);
        if (isInit) {
            setRightBackBtn();
        }
    }

    @Override
    public void setDeviceStateChangeListener(DeviceVerificationCodeModifyContract.DeviceStateChangeListener deviceStateChangeListener) {
        this.deviceStateChangeListener = deviceStateChangeListener;
        //如果已经收到消息则立即回调
        if (isDeviceChangeMessage) {
            deviceStateChangeListener.onChange();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Scrolls the form to the bottom while the keyboard is open so the fields stay visible,
        // and back to the top when it closes.
        QvSoftKeyBoardListener.SetListener(this, (isOpen, keyboardHeight) -> {
            if (isOpen) {
                binding.svWindow.smoothScrollTo(0, binding.svWindow.getHeight());
            } else {
                binding.svWindow.smoothScrollTo(0, 0);
            }
        });
        binding.btConfirm.setOnClickListener(v -> {
            // Clearing the flag first means only events received after this submit count toward
            // the listener.
            isDeviceChangeMessage = false;
            // When offline, shows the overlay; its touch listener returns true, which consumes
            // touches so the form underneath can't be used.
            if (!QvNetUtil.isNetworkConnected(mContext)) {
                showMessage(R.string.key_network_unavailable);
                binding.clNetworkUnavailable.getRoot().setVisibility(View.VISIBLE);
            } else {
                getP().modify(binding.cevOld.getInputText(), binding.cevNew.getInputText());
            }
        });
        binding.llBackground.setOnClickListener(v -> hideSoftInput());
        binding.clNetworkUnavailable.getRoot().setOnTouchListener((view, event) -> true);
        // Retry repeats the network check, hides the overlay once online and resubmits the current
        // field contents.
        binding.clNetworkUnavailable.btRetry1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!QvNetUtil.isNetworkConnected(mContext)) {
                    showMessage(R.string.key_network_unavailable);
                    binding.clNetworkUnavailable.getRoot().setVisibility(View.VISIBLE);
                } else {
                    binding.clNetworkUnavailable.getRoot().setVisibility(View.GONE);
                    getP().modify(binding.cevOld.getInputText(), binding.cevNew.getInputText());
                }
            }
        });
    }

    @Override
    public void showModifySuccess() {
        showMessage(R.string.key_modify_success);
        // Shared devices just finish. Init mode returns to main. Other cases report RESULT_OK to
        // the caller before finishing.
        if (isShareDevice) {
            finish();
        } else {
            if (isInit) {
                backToMain();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void showOrHideOldPassword(boolean isShow) {
        // When the old field is hidden, statusOld is forced true so only the new/confirm check
        // decides the button. When it is shown, the field must be non-empty.
        binding.cevOld.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            InputCheckHelper.setNotEmptyCheck(binding.cevOld, ret -> {
                statusOld = ret;
                checkStatus();
            });
        } else {
            statusOld = true;
        }
    }

    @Override
    public boolean useEventBus() {
        // onDeviceChangeMessage is subscribed with EventBus and relies on this returning true.
        return true;
    }
}
