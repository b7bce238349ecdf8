/*
 * Drives the main screen by keeping device online state, the device list and pending shares in
 * step between the model and the view. When a user is logged in, the constructor registers
 * mListener with the model. It then asks the P2P manager for the status of every uid in the local
 * card database and keeps those uids in uIds for the listener to walk.
 * refreshDevListAndCheckNewShare reloads the device list off the main thread, groups pending
 * shares by sharer and may show a share dialog. The share-status methods send an accept or reject
 * to the model and refresh on agreement.
 */
package com.taltalia.eye.main.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvCore;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.main.entity.MultiShareManager;
import com.taltalia.eye.main.ui.contract.MainContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.dbHelper.DBManager;
import com.taltalia.eye.publico.dbHelper.DeviceCardInfo;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceList;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.userauth.bean.json.request.ShareDeviceInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainContract.Model, MainContract.View> implements MainContract.Presenter{

    /**
     * Set only by addDeviceListStatusQuery, so it stays null when no login was present at
     * construction.
     */
    private ArrayList<String> uIds = null;

    /**
     * Keyed by sharer account id, and rebuilt from scratch on each refresh that finds pending
     * shares.
     */
    private Map<String, MultiShareManager> shareDeviceMap = new HashMap<>();

    public MainPresenter(MainContract.Model m, MainContract.View v) {
        super(m, v);
        if(AppVariate.isLoginSuccess()){
            // mListener is already set here, because field initializers run after super returns
            // and before the rest of the constructor body.
            getM().addDeviceOnlineStatusListener(mListener);
            addDeviceListStatusQuery();
        }
    }

    /**
     * 添加设备列表状态查询
     */
    private void addDeviceListStatusQuery() {
        uIds = new ArrayList<>();
        List<DeviceCardInfo> cardList = DBManager.getInstance(QvBaseApp.getInstance()).query();
        for (int i = 0; i < cardList.size(); i++) {
            String uid = cardList.get(i).getUId();
            uIds.add(uid);
        }

        // toArray fills the presized array, so ids holds the uids in database order. When there
        // are no cards, no status query is sent.
        String ids[] = new String[uIds.size()];
        ids = uIds.toArray(ids);
        // 设置离线查询
        if (ids.length > 0) {
            SDKVariates.getP2PManager().addDeviceListStatusQuery(ids);
        }
    }

    QvOnlineDeviceHelper.DeviceOnlineStatusListener mListener = status -> {
        // Removes itself through QvCore before walking the stored uids. Each uid's state is read
        // fresh from the native query.
        QvCore.getInstance().removeOnlineListener(this.mListener);

        for (int i = 0; i < uIds.size(); i++) {
            /** online*/
            int state = QvJniApi.devStateQuery(uIds.get(i));
            // A state above zero counts as online, and the stored card's fields are copied into a
            // new DeviceCard for the model. Otherwise the card is read again, and its bind state
            // is set to 5 only when its bind status is 0.
            if (state > 0) {
                DeviceCardInfo cardInfo = DBManager.getInstance(QvBaseApp.getInstance()).queryForUid(uIds.get(i));
                DeviceCard deviceCard = new DeviceCard();
                deviceCard.setuId(uIds.get(i));
                deviceCard.setDevName(cardInfo.getDevName());
                deviceCard.setUsername(cardInfo.getUsername());
                deviceCard.setStreamPort(cardInfo.getStreamPort());
                deviceCard.setHttpPort(cardInfo.getHttpPort());
                deviceCard.setHttpsPort(cardInfo.getHttpsPort());
                deviceCard.setChannelNum(cardInfo.getChannelNum());
                deviceCard.setOutAuthCode(cardInfo.getOutAuthCode());
                deviceCard.setDeviceCategory(cardInfo.getDeviceCategory());
                deviceCard.setCloudType(cardInfo.getCloudType());

                getM().addDevice(deviceCard);

            } else if (DBManager.getInstance(QvBaseApp.getInstance())
                    .queryForUid(uIds.get(i))
                    .getDeviceBindStatus() == 0) {
                // 离线
                DBManager.getInstance(QvBaseApp.getInstance()).updateDeviceBindState(5, uIds.get(i));
            }
        }
    };

    @Override
    public void init() {

    }

    @Override
    public void refreshDevListAndCheckNewShare(boolean isNewShare, String devInfo) {
        if (!isViewAttached()) {
            return;
        }
        // The list query runs on an io thread, and its result is delivered on the main thread,
        // where the view may be touched.
        getV().showLoading();
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this) {
                    @Override
                    public void onCustomNext(AppComResult<List<Device>> result) {
                        super.onCustomNext(result);
                        // Checked again because the view can detach while the request is in
                        // flight.
                        if(!isViewAttached()){
                            return;
                        }
                        getV().refresh();
                        getV().hideLoading();
                        // The view is refreshed and loading hidden before any share work, so an
                        // empty pending-share list ends the call here.
                        if (DeviceManager.getWaitAcceptShareDevList().size() <= 0) {
                            return;
                        }
                        shareDeviceMap.clear();
                        //获取有新分享的设备列表信息
                        String[] dev = devInfo.split(";");
                        for (Device device : DeviceManager.getWaitAcceptShareDevList()){
                            //0为未接受分享，1为已接受分享
                            if(device.getShareStatus() == 0){
                                // Pending devices from one account share a MultiShareManager. A
                                // new manager enters the map only once one of its devices matches,
                                // so unmatched sharers are dropped. A cid listed twice is added
                                // twice.
                                MultiShareManager shareManager = shareDeviceMap.get(device.getAccountId());
                                //同一个分享者发来的所有分享设备
                                if(shareManager == null){
                                    shareManager = new MultiShareManager();
                                    shareManager.deviceList = new ArrayList<>();
                                    shareManager.userId = device.getAccountId();
                                    shareManager.srcName = device.getMemoName();
                                }
                                if(dev.length > 1){
                                    for (int i = 1; i < dev.length; i++) {
                                        if(!dev[i].split(":")[0].equals(device.getCid())){
                                            continue;
                                        }
                                        shareManager.deviceList.add(device);
                                        shareDeviceMap.put(device.getAccountId(),shareManager);
                                    }
                                }
                            }
                        }

                        // Only one dialog is shown per call, for the first key the HashMap
                        // iterator returns. That order is not defined, so which sharer comes first
                        // is not fixed.
                        if(!shareDeviceMap.isEmpty() && isNewShare){
                            Iterator<String> iterator = shareDeviceMap.keySet().iterator();
                            String accountId = iterator.next();
                            MultiShareManager shareManager = shareDeviceMap.get(accountId);
                            getV().showDeviceListShareDialog(getContext(),shareManager);
                        }
                    }
                });
    }

    @Override
    public void setDeviceListShareStatus(List<Device> list, boolean agree) {
        getV().showLoading();
        // Builds one entry per device: devFromType is 1 when isHsCloudDevice is true and 0
        // otherwise, shareaudit is 1 to agree and 0 to reject, and the device name is sent as the
        // memo.
        List<ShareDeviceInfo> infos = new ArrayList<>();
        for (int i = 0;i<list.size();i++){
            ShareDeviceInfo info = new ShareDeviceInfo();
            Device device = list.get(i);
            info.setDevFromType(device.isHsCloudDevice() ? 1 : 0);
            info.setDeviceId(device.getCid());
            info.setShareMemo(device.getDeviceName());
            info.setShareaudit(agree ? 1:0);
            infos.add(info);
        }
        getM().setDeviceListShareStatus(infos,errorCode -> {
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();
            // An errorCode of 0 means success. Any other code is turned into an SDK message for
            // the view and ends the callback.
            if (errorCode != 0) {
                String sdkErrorMessage = QvSdkErrorUtil.getSdkResult(errorCode);
                getV().showMessage(sdkErrorMessage);
                return;
            }
            if(agree){
                // With isNewShare false and an empty devInfo, the list reloads but the share
                // dialog never reopens.
                refreshDevListAndCheckNewShare(false, "");
            }
        });
    }

    @Override
    public void setDeviceShareStatus(final String deviceId, final boolean accept) {

        getV().showLoading();
        getM().setDeviceShareStatus(deviceId, accept, errorCode -> {
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();
            if (errorCode != 0) {
                String sdkErrorMessage = QvSdkErrorUtil.getSdkResult(errorCode);
                getV().showMessage(sdkErrorMessage);
                return;
            }
            // On success the device is removed from the card database, DeviceManager's list and
            // map, and DeviceList.mList, whether the share was accepted or rejected. The break
            // stops the loop right after the removal, so the shifted list is not walked further.
            DBManager.getInstance(QvBaseApp.getInstance()).delete(deviceId);
            for(int i=0;i<DeviceManager.getDeviceList().size();i++){
                Device dev=DeviceManager.getDeviceList().get(i);
                if(dev.getCid().equals(deviceId)){
                    DeviceManager.getDeviceList().remove(dev);
                    DeviceList.mList.remove(dev);
                    DeviceManager.getDeviceMap().remove(deviceId);
                    break;
                }
            }
            if(accept){
                refreshDevListAndCheckNewShare(false, "");
            }
        });
    }


    @Override
    public User getUser() {
        return getM().getUser();
    }

}
