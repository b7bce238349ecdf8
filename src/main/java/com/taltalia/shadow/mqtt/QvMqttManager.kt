package com.taltalia.shadow.mqtt

import com.google.gson.GsonBuilder
import com.taltalia.publico.common.SDKVariates
import com.taltalia.publico.entity.QvDevice
import com.taltalia.publico.entity.QvObservable
import com.taltalia.publico.utils.QvDeviceHelper
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvweb.oauth.QvOAuthManager
import com.taltalia.qvweb.publico.utils.OkHttpUtil
import com.taltalia.qvweb.publico.utils.RxJavaUtils
import com.taltalia.qvweb.userauth.QvLocationManager
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp
import com.taltalia.shadow.QvMqttDeviceShadowMessage
import com.taltalia.shadow.mqtt.entity.QvMqttCommonMessage
import com.taltalia.shadow.mqtt.entity.QvShadowDeviceStateInfo
import com.taltalia.shadow.mqtt.entity.QvShadowInfo
import com.taltalia.shadow.mqtt.entity.cloud.doorbell.QvCloudDoorbellEntranceDeleteShadowInfo
import com.taltalia.shadow.mqtt.entity.cloud.doorbell.QvCloudDoorbellShadowInfo
import com.taltalia.shadow.mqtt.entity.cloud.doorbell.QvUserHouseUnbindingShadowInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLSocketFactory
import org.eclipse.paho.client.mqttv3.MqttMessage

object QvMqttManager {

    private val gson by lazy { GsonBuilder().serializeNulls().create() }
    val mClient by lazy { QvMqttClient() }

    /**
     * Delay in seconds for the next fail reconnect. It is 0 after a success and is raised by
     * setFailReconnect up to 10.
     */
    private var currentWaitTime: Int = 0
    /**
     * Delay in seconds for the next lost reconnect. Besides timing, a non-zero value makes
     * onConnectFail pick the lost backoff.
     */
    private var currentLostWaitTime: Int = 0
    /**
     * Time in milliseconds of the last connection loss that was acted on, used to drop repeated
     * losses within LAST_RESET_TIME.
     */
    private var lastLostRestTime: Long = 0
    /**
     * Stop token of the pending delayed connect. realDisconnect and unInitMqtt stop it so a late
     * timer or token reply does not connect.
     */
    private var observableConnect: QvObservable? = null
    /**
     * Stop token of the running heartbeat, replaced on each connect success.
     */
    private var observableMqttBeat: QvObservable? = null

    /**
     * Set by connect and cleared by unInitMqtt. While it is false, the fail, lost and message
     * callbacks and both reconnect setters return at once.
     */
    var isRun: Boolean = false
    private val currentRequestId = AtomicInteger(0)
    private val compositeDisposable = CompositeDisposable()

    /**
     * Built on each read, so a changed account or client id takes effect at the next initMqtt; for
     * example, account 42 and client 7 give C_42_7.
     */
    private val mqttClientId: String get() = "C_" + SDKVariates.ACCOUNT_ID + "_" + SDKVariates.ALARM_CLIENT_ID

    // Wraps back to 0 once the id passes 65530
    private val requestId: Int get() {
        val id = currentRequestId.incrementAndGet()
        if (id > 65530) currentRequestId.set(0)
        return id
    }

    /**
     * Callbacks filled by handleMessage. When a callback is null, that message kind is parsed and
     * logged but dropped.
     */
    var onDeviceShadowStateChange: ((QvMqttDeviceShadowMessage) -> Unit)? = null
    var onLicenseUnbind: ((userHouseId: String) -> Unit)? = null
    var onCloudDoorbellEntranceDelete: ((userHouseId: String,entranceDeviceId:String) -> Unit)? = null
    var onCloudDoorbellInfoChange: ((QvDevice) -> Unit)? = null
    var onMqttConnectSuccessListener: (() -> Unit)? = null

    /**
     * Parses the outer message, then parses its payload string again into a type chosen by method.
     * Unknown methods are ignored, and any parse or field error is caught and logged, so no
     * callback fires for that message.
     */
    private fun handleMessage(topic: String, result: String) {
        try {
            val messageBean: QvMqttCommonMessage = gson.fromJson(result, QvMqttCommonMessage::class.java)
            when (messageBean.method) {
                "user_house_unbinding" -> {
                    val bean = gson.fromJson(messageBean.payload, QvUserHouseUnbindingShadowInfo::class.java)
                    LogUtil.i("topic:$topic \n content:$messageBean \n $bean")
                    onLicenseUnbind?.invoke(bean.userHouseId)
                }
                "device_status_update" -> {
                    val responseBean = gson.fromJson(messageBean.payload, QvShadowInfo::class.java)
                    // device_state is itself a JSON string, so it is parsed a third time before
                    // its fields are copied into the callback message.
                    val stateBean = gson.fromJson(responseBean.filed.device_state, QvShadowDeviceStateInfo::class.java)
                    LogUtil.i("topic:$topic \n content:$messageBean \n $responseBean \n $stateBean")
                    onDeviceShadowStateChange?.invoke(
                        QvMqttDeviceShadowMessage(
                            responseBean.thingId,
                            stateBean.f1_state,
                            stateBean.switch_state,
                            stateBean.private_mode_state,
                            stateBean.fisheye_chn_state,
                            stateBean.disarm_mode,
                            stateBean.lock_state,
                            stateBean.alarm_zone_mode,
                            stateBean.smart_relay
                        )
                    )
                }
                "device_info_update" -> {
                    val cloudDoorbellCompatManager = SDKVariates.getQvCloudDoorbellCompatManager()
                    val bean = gson.fromJson(messageBean.payload, QvCloudDoorbellShadowInfo::class.java)
                    LogUtil.i("topic:$topic \n content:$messageBean \n $bean")
                    val deviceInfo = bean.deviceInfo
                    // The id joins the entrance device id and the house id with the ￥ sign; for
                    // example, E1 and H9 give E1￥H9.
                    val umid = deviceInfo.entranceDeviceId +  "￥" + bean.userHouseId
                    val qvDevice = QvDevice(umid)
                    qvDevice.cloudType = 1
                    qvDevice.devName = deviceInfo.deviceName
                    qvDevice.powers = cloudDoorbellCompatManager.convertToQvDevicePower(deviceInfo.userAccess)
                    // Status is copied only when present; otherwise the QvDevice keeps its own
                    // default.
                    deviceInfo.deviceStatus?.toInt()?.let { qvDevice.deviceStatus = it }
                    // When a device id is present, it replaces the entrance id in umid, and
                    // credentials, model and attachment info are filled in. Without it, only the
                    // name, powers and status are set.
                    if (deviceInfo.deviceId != null) {
                        //房屋门铃的数据解析
                        val deviceId = deviceInfo.deviceId + "￥" + bean.userHouseId
                        val contentBean = GetSubDeviceListResp.ContentBean().apply {
                            subdevlist = deviceInfo.subDeviceList
                            profile = deviceInfo.profile
                            duid = deviceId
                        }
                        // Attachment info is derived from a ContentBean built from the shadow's
                        // sub device list and profile, with duid set to the combined id.
                        val deviceAttachmentInfo =
                            QvDeviceHelper.getInstance().getAttachmentInfo(contentBean, true)
                        qvDevice.umid = deviceId
                        qvDevice.transparentBasedata = deviceInfo.transparentBaseData
                        qvDevice.dataEncodeKey = deviceInfo.encodeKey
                        qvDevice.password = deviceInfo.dynamicPassword
                        qvDevice.defaultOutAuthcode = deviceInfo.outAuthCodeDefault
                        qvDevice.authCode = deviceInfo.outAuthCode
                        qvDevice.pwdExpiredTime = deviceInfo.passwordExpired
                        qvDevice.qvDeviceAttachmentInfo = deviceAttachmentInfo
                        qvDevice.model = deviceInfo.deviceModel
                        qvDevice.type = deviceInfo.deviceModelType
                    }
                    onCloudDoorbellInfoChange?.invoke(qvDevice)
                }
                "entrance_device_info_delete" -> {
                    val bean = gson.fromJson(messageBean.payload, QvCloudDoorbellEntranceDeleteShadowInfo::class.java)
                    LogUtil.i("topic:$topic \n content:$messageBean \n $bean")
                    onCloudDoorbellEntranceDelete?.invoke(bean.userHouseId,bean.entranceDeviceId)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Only a url containing ssl gets an SSL socket factory, and it is the CA variant when isCaUrl
     * is set. initMqttClient produces such urls from mqtts addresses.
     */
    private fun initMqtt(serverUrl: String, isCaUrl:Boolean) {
        mClient.apply {
            setClientId(mqttClientId)
            val sslSocketFactory: SSLSocketFactory? = if (serverUrl.contains("ssl")) {
                if (isCaUrl) OkHttpUtil.sslSocketFactoryWithCA else OkHttpUtil.sslSocketFactory
            } else {
                null
            }
            setSslSocketFactory(sslSocketFactory)
            setServiceUrl(serverUrl)
            setConnectStatusListener(object : QvMqttClient.ConnectStatusListener {
                // Clears both backoffs so the next failure starts again at 0 s, then restarts the
                // heartbeat before notifying the listener.
                override fun onConnectSuccess() {
                    LogUtil.i("mqtt connect success: ${QvLocationManager.getInstance().getCurrentUrl(2)}")
                    currentWaitTime = 0
                    currentLostWaitTime = 0
                    startMqttBeat()
                    onMqttConnectSuccessListener?.invoke()
                }

                override fun onConnectFail(e: Throwable?) {
                    if (!isRun) return
                    LogUtil.i("mqtt connect error: ${QvLocationManager.getInstance().getCurrentUrl(2)}, currentWaitTime: $currentWaitTime: ")
                    e?.printStackTrace()
                    // A non-zero lost counter means this was a lost-triggered reconnect since the
                    // last success, so the lost backoff tries again instead of the fail backoff.
                    if (currentLostWaitTime != 0) setLostReconnect() else setFailReconnect()
                }

                override fun onConnectionLost(e: Throwable?) {
                    if (!isRun) return
                    val currentTimeMillis = System.currentTimeMillis()
                    // A loss within LAST_RESET_TIME milliseconds of the last handled one, or while
                    // the client still reports connected, is ignored, so one outage starts one
                    // reconnect chain.
                    if (currentTimeMillis - lastLostRestTime < LAST_RESET_TIME || mClient.connectIsOk()) return
                    lastLostRestTime = currentTimeMillis
                    LogUtil.i("mqtt connection Lost")
                    // The pending connect and the beat are stopped first so that neither starts a
                    // second reconnect alongside the lost one.
                    observableConnect?.stop()
                    observableMqttBeat?.stop()
                    setLostReconnect()
                }
            })
            setMessageListener(object : QvMqttClient.MessageListener {
                override fun onMessage(topic: String, message: MqttMessage) {
                    if (!isRun) return
                    handleMessage(topic, message.toString())
                }

                override fun onDeliveryComplete() {
                }

            })
            // init runs before the subscriptions, and both subscriptions are set up before connect
            // starts the first attempt.
            init()
            subscribe("tdk/client_api/users/get/${SDKVariates.ACCOUNT_ID}/${SDKVariates.ALARM_CLIENT_ID}/#", 1)
            subscribe("tdk/client_api/sys/get/${SDKVariates.ALARM_CLIENT_ID}/#", 1)
        }
        // This is the manager's connect, outside the apply block. It sets isRun and begins
        // realConnect with no delay.
        connect()
    }

    /**
     * Each call cancels the previous attempt through realDisconnect, then waits waitTime seconds,
     * fetches an access token and connects with it as the password. The stop token is checked both
     * before the token request and before connect, so cancelling at any stage prevents the
     * connect.
     */
    private fun realConnect(waitTime: Int) {
        LogUtil.i("realConnect: $waitTime")
        realDisconnect()
        val observableStop = QvObservable()
        Observable.timer(waitTime.toLong(), TimeUnit.SECONDS)
            .flatMap { if (observableStop.isStop) Observable.just("") else QvOAuthManager.getInstance().getAccessToken() }
            .subscribe(object : Observer<String> {
                // A token fetch error counts as a connect failure and schedules the next attempt
                // through the fail backoff.
                override fun onError(e: Throwable) {
                    observableStop.stop()
                    setFailReconnect()
                    LogUtil.i("realConnect onError")
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) = Unit
                override fun onComplete() = Unit

                override fun onNext(newToken: String) {
                    if (!observableStop.isStop) {
                        mClient.apply {
                            // The password is set only when the token has changed.
                            if (newToken != password) setPassword(newToken)
                            connect()
                        }
                    }
                }
            })
        // Stored only after subscribing; the next realConnect or unInitMqtt stops this token.
        observableConnect = observableStop
    }

    /**
     * Does not stop the heartbeat; callers that need that stop observableMqttBeat themselves.
     */
    private fun realDisconnect() {
        LogUtil.i("realDisconnect")
        observableConnect?.stop()
        mClient.disconnect()
    }

    /**
     * Looks up the MQTT service address again and re-initialises the client after 3 seconds.
     */
    private fun researchP2PLocal() {
        LogUtil.i("researchP2PLocal")
        // Clearing first cancels any earlier pending re-initialisation, so at most one wait is
        // queued, and unInitMqtt can cancel this one too.
        compositeDisposable.clear()
        QvLocationManager.getInstance().researchCurrentService(2)
        RxJavaUtils.WaitEx2(3000) {
            LogUtil.i("researchP2PLocal, start")
            initMqttClient()
        }.attachCompositeDisposable(compositeDisposable)
    }

    private fun setFailReconnect() {
        if (!isRun) return
        // The delay is read before incrementing and capped at 10 s: successive failures wait 0, 1,
        // 2 … 10, 10 seconds. onConnectSuccess resets it to 0. It is raised before the connect
        // starts: a 0 s connect can fail at once on another thread and read it there.
        val waitTime = currentWaitTime
        if (currentWaitTime < 10) currentWaitTime++
        realConnect(waitTime)
    }

    /**
     * Uses the same capped 0, 1, 2 … 10 s steps as setFailReconnect but with its own counter, so
     * losses and failures back off separately.
     */
    private fun setLostReconnect() {
        if (!isRun) return
        val waitTime = currentLostWaitTime
        if (currentLostWaitTime < 10) currentLostWaitTime++
        realConnect(waitTime)
    }

    private fun startMqttBeat() {
        LogUtil.i("start mqtt beat")
        // Stopping the previous beat keeps only one active check even if success fires twice.
        observableMqttBeat?.stop()
        val observableStop = QvObservable()
        // The first tick is immediate, then every 300 s. On the first tick that finds the client
        // disconnected, the beat stops itself and hands over to the fail reconnect; a new beat
        // starts only on the next connect success. A stopped beat's timer ends at its next tick.
        Observable.interval(0, 5 * 60, TimeUnit.SECONDS).takeWhile { !observableStop.isStop }.subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) = Unit
            override fun onComplete() = Unit

            override fun onNext(t: Long) {
                if (!observableStop.isStop && !mClient.connectIsOk()) {
                    observableStop.stop()
                    LogUtil.i("mqttBeat Fail")
                    setFailReconnect()
                }
            }

            override fun onError(e: Throwable) {
                observableStop.stop()
                LogUtil.i("mqttBeat onError")
                e.printStackTrace()
            }
        })

        observableMqttBeat = observableStop
    }

    /**
     * isRun must be true before realConnect, since the reconnect setters and listeners return
     * early while it is false.
     */
    fun connect(){
        isRun = true
        realConnect(0)
    }

    /**
     * Fully releases the old client first, so calling it again restarts from a clean state.
     */
    fun initMqttClient(){
        unInitMqtt()
        LogUtil.i("init Mqtt Client")
        val url = QvLocationManager.getInstance().getCurrentUrl(2)
        val urlCa = QvLocationManager.getInstance().getCurrentUrlNeedCA(2)
        try {
            val endIndex = url.lastIndex
            val startIndex = url.indexOf("://") + "://".length
            val cloudServerUrl = url.substring(startIndex, endIndex)
            val stringBuilder = StringBuilder()
            if (url.contains("mqtts")) {
                stringBuilder.append("ssl://")
                stringBuilder.append(cloudServerUrl)
            } else {
                stringBuilder.append("tcp://")
                stringBuilder.append(cloudServerUrl)
            }
            initMqtt(stringBuilder.toString(),urlCa)
        } catch (e: Exception) {
            researchP2PLocal()
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Stops the pending connect, the heartbeat and any queued re-initialisation before releasing
     * the client, then clears isRun so callbacks already in flight return early.
     */
    fun unInitMqtt(){
        LogUtil.i("unInit mqtt")
        observableConnect?.stop()
        observableMqttBeat?.stop()
        compositeDisposable.clear()
        mClient.release()
        isRun = false
    }

    /**
     * Milliseconds, compared with the gap since the last handled connection loss.
     */
    const val LAST_RESET_TIME: Long = 3001000
}
