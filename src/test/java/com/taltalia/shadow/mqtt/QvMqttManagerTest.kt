package com.taltalia.shadow.mqtt

import com.taltalia.publico.common.SDKVariates
import com.taltalia.publico.entity.QvDevice
import com.taltalia.qvweb.standin.CloudStandIn
import com.taltalia.qvweb.userauth.QvLocationManager
import com.taltalia.shadow.QvMqttDeviceShadowMessage
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.moquette.broker.security.IAuthenticator
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptConnectMessage
import io.moquette.interception.messages.InterceptDisconnectMessage
import io.moquette.interception.messages.InterceptSubscribeMessage
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Properties
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The push channel against an in-process broker on 127.0.0.1 that admits only the signed-in
 * account's user id with its current access token. RxJava timers run scaled down (1 s of the
 * code's delays takes 5 ms) while the requested delays are recorded as written.
 */
@RunWith(RobolectricTestRunner::class)
class QvMqttManagerTest {

    private val clientId = "C_u1_A1"
    private val usersTopic = "tdk/client_api/users/get/u1/A1/evt"
    private val sysTopic = "tdk/client_api/sys/get/A1"

    private val scheduler = ScaledScheduler()
    /**
     * Interceptor callbacks run on broker threads, so thread-safe queues carry their events back
     * to the test thread.
     */
    private val brokerEvents = LinkedBlockingQueue<String>()
    private val connected = LinkedBlockingQueue<Unit>()
    private val received = LinkedBlockingQueue<Any>()
    private var broker: Server? = null
    private var publisher: MqttClient? = null
    /**
     * Stays fixed for the test, so startBroker can be called again after a stop and the manager
     * reconnects to the same URL.
     */
    private var port = 0
    private lateinit var token: String

    @Before
    fun setUp() {
        // Stops any client left from an earlier test before the state below is replaced.
        QvMqttManager.unInitMqtt()
        CloudStandIn.reset()
        token = CloudStandIn.getInstance().login("alice@example.com", "alice123")
        SDKVariates.ACCOUNT_ID = CloudStandIn.getInstance().currentAccount.userId
        SDKVariates.ALARM_CLIENT_ID = "A1"
        // Binding port 0 gets a free port from the OS; the socket closes at once so the broker can
        // take that port.
        port = ServerSocket(0).use { it.localPort }
        System.setProperty(QvLocationManager.MQTT_URL_PROPERTY, "mqtt://127.0.0.1:$port/")
        // Every computation-scheduler call the manager makes now goes through ScaledScheduler,
        // whose recorded delays the back-off tests compare.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        // The back-off counters and the time of the last handled loss live as long as the process;
        // start every test from a fresh process's values.
        for ((field, value) in listOf("currentWaitTime" to 0, "currentLostWaitTime" to 0, "lastLostRestTime" to 0L)) {
            // A null target works here only because these fields are static.
            QvMqttManager::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        }
        // Connects signal connected; everything else lands in received, with unbind and delete
        // turned into strings the tests compare.
        QvMqttManager.onMqttConnectSuccessListener = { connected.add(Unit) }
        QvMqttManager.onLicenseUnbind = { received.add("unbind $it") }
        QvMqttManager.onDeviceShadowStateChange = { received.add(it) }
        QvMqttManager.onCloudDoorbellInfoChange = { received.add(it) }
        QvMqttManager.onCloudDoorbellEntranceDelete = { house, entrance -> received.add("delete $house $entrance") }
    }

    @After
    fun tearDown() {
        QvMqttManager.unInitMqtt()
        // publisher stays null in tests that never publish.
        publisher?.run { disconnect(0); close() }
        broker?.stopServer()
        // Restores the default schedulers, and the URL property is cleared, so later tests start
        // without the scaled scheduler or this port.
        RxJavaPlugins.reset()
        System.clearProperty(QvLocationManager.MQTT_URL_PROPERTY)
    }

    @Test
    fun startConnectsWithIdAndTokenAndSubscribesBothTopics() {
        startBroker()
        QvMqttManager.initMqttClient()

        awaitConnected()
        // awaitBrokerEvent skips non-matching events: the connect carries the client id, user u1
        // and the current token as password, then one QoS 1 subscription per tree, each filter
        // ending in /#.
        awaitBrokerEvent("connect $clientId u1 $token")
        awaitBrokerEvent("subscribe tdk/client_api/users/get/u1/A1/# 1")
        awaitBrokerEvent("subscribe tdk/client_api/sys/get/A1/# 1")
    }

    @Test
    fun eachMethodReachesItsCallbackAndMalformedOnesAreIgnored() {
        startBroker()
        QvMqttManager.initMqttClient()
        awaitConnected()

        // The malformed payload goes first, so the later callbacks show it did not stop
        // processing.
        publish(usersTopic, "not json")
        // These two carry no device_state block or full deviceInfo and must produce no callback;
        // the closing empty poll checks that.
        publish(usersTopic, """{"method":"device_status_update","payload":{"thingId":"T1"}}""")
        publish(usersTopic, """{"method":"device_info_update","payload":{"userHouseId":"H1","deviceInfo":{"entranceDeviceId":"E1","deviceStatus":"online"}}}""")
        publish(usersTopic, """{"method":"user_house_unbinding","payload":{"userHouseId":"H1"}}""")
        publish(usersTopic, """{"method":"device_status_update","payload":{"thingId":"T1","filed":{"device_state":
            {"f1_state":1,"switch_state":0,"private_mode_state":1,"fisheye_chn_state":2,"disarm_mode":0,"lock_state":1,"alarm_zone_mode":3}}}}""")
        publish(usersTopic, """{"method":"device_info_update","payload":{"userHouseId":"H1","deviceInfo":{"entranceDeviceId":"E1",
            "deviceName":"Front door","userAccess":"0,1,2","deviceStatus":"1","deviceId":"D1","subDeviceList":[{"id":"S1"}],
            "profile":{"k":"v"},"transparentBaseData":"tb","encodeKey":"ek","dynamicPassword":"dp","outAuthCodeDefault":"oad",
            "outAuthCode":"oa","passwordExpired":"1767225600","deviceModel":"DB-1","deviceModelType":"3"}}}""")
        publish(sysTopic, """{"method":"entrance_device_info_delete","payload":{"userHouseId":"H1","entranceDeviceId":"E1"}}""")

        assertEquals("unbind H1", nextReceived())
        // The seven device_state numbers map in order into the message, with null last.
        assertEquals(QvMqttDeviceShadowMessage("T1", 1, 0, 1, 2, 0, 1, 3, null), nextReceived())
        val device = nextReceived() as QvDevice
        // The umid joins deviceId and userHouseId around the separator in the expected string;
        // cloudType is 1 and the status string "1" becomes the Int 1.
        assertEquals("D1\uFFE5H1", device.umid)
        assertEquals(1, device.cloudType)
        assertEquals("Front door", device.devName)
        assertEquals("0,1,2", device.powers)
        assertEquals(1, device.deviceStatus)
        // These eight strings are copied unchanged, in this order.
        assertEquals(listOf("tb", "ek", "dp", "oad", "oa", "1767225600", "DB-1", "3"), listOf(device.transparentBasedata,
            device.dataEncodeKey, device.password, device.defaultOutAuthcode, device.authCode, device.pwdExpiredTime,
            device.model, device.type))
        assertEquals("S1", device.qvDeviceAttachmentInfo.subDeviceList[0]["id"].asString)
        assertEquals("delete H1 E1", nextReceived())
        // Nothing arriving within 200 ms shows the malformed and incomplete messages made no
        // callback.
        assertNull(received.poll(200, TimeUnit.MILLISECONDS))
    }

    @Test
    fun failBackOffThenReconnectAfterDropThenStop() {
        // No broker yet: every attempt fails and waits 0, 1, ... 10, 10 s before the next.
        QvMqttManager.initMqttClient()
        // Waits up to 10 s of real time for 14 recorded delays; those 14 waits sum to 85 s of the
        // code's time, about 425 ms here.
        val deadline = System.currentTimeMillis() + 10_000
        while (scheduler.delays.size < 14 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(listOf(0L, 0L, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 10L, 10L), scheduler.delays.take(14))

        startBroker()
        awaitConnected()
        // A 300 s period, which at 1/200 scale ticks every 1.5 s of real time.
        assertEquals(listOf(300L), scheduler.periods.distinct()) // the 5-minute beat
        awaitFirstBeat()

        // The broker drops the connection: a reconnect right away, subscribing again (should the
        // broker refuse it while it still ends the old session, the next ones wait 1, 2 ... 10, 10 s).
        val before = scheduler.delays.size
        // disconnectClient returns true only if the broker held a session for clientId.
        assertTrue(broker!!.disconnectClient(clientId))
        awaitConnected()
        val reconnects = scheduler.delays.drop(before)
        // Expected waits are each index capped at 10: one clean reconnect records just [0]; twelve
        // give 0, 1, ... 10, 10.
        assertEquals(reconnects.indices.map { minOf(it, 10).toLong() }, reconnects)
        // Published on the sys topic to show the new session subscribed again.
        publish(sysTopic, """{"method":"user_house_unbinding","payload":{"userHouseId":"H2"}}""")
        assertEquals("unbind H2", nextReceived())

        // Stopping ends the client and schedules nothing more.
        QvMqttManager.unInitMqtt()
        // After stopping, isRun is false, the client reports no connection and the broker logs the
        // disconnect.
        assertFalse(QvMqttManager.isRun)
        assertFalse(QvMqttManager.mClient.connectIsOk())
        awaitBrokerEvent("disconnect $clientId")
        val after = scheduler.delays.size
        Thread.sleep(200) // 40 s of the code's time
        // No delayed task was scheduled during that time.
        assertEquals(after, scheduler.delays.size)
    }

    @Test
    fun aReconnectThatFailsAfterALossKeepsTryingUntilTheBrokerIsBack() {
        startBroker()
        QvMqttManager.initMqttClient()
        awaitConnected()
        awaitFirstBeat()

        // The broker goes away: the reconnect right after the loss fails, and the next ones wait
        // 1, 2 ... s.
        val before = scheduler.delays.size
        // Stopping drops the connection and refuses reconnects; broker is set to null so tearDown
        // does not stop it twice.
        broker!!.stopServer()
        broker = null
        val deadline = System.currentTimeMillis() + 10_000
        while (scheduler.delays.size < before + 3 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // The reconnect right after the loss waits 0 s, then each failure waits 1 and 2 s.
        assertEquals(listOf(0L, 1L, 2L), scheduler.delays.drop(before).take(3))

        // A new broker on the same port lets a pending retry connect.
        startBroker()
        awaitConnected()
    }

    @Test
    fun mqttUrlGoesOverTcpAndMqttsOverTls() {
        // Each scheme is aimed at a plain listening socket, and the first byte the manager sends
        // shows the transport used.
        for ((scheme, firstByte) in listOf("mqtt" to 0x10 /* MQTT CONNECT */, "mqtts" to 0x16 /* TLS handshake */)) {
            ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
                server.soTimeout = 5000
                System.setProperty(QvLocationManager.MQTT_URL_PROPERTY, "$scheme://127.0.0.1:${server.localPort}/")
                QvMqttManager.initMqttClient()
                // The scheme is the assertion message, naming which case failed.
                server.accept().use { assertEquals(scheme, firstByte, it.getInputStream().read()) }
                // Stopped inside the loop so the next scheme starts a fresh client.
                QvMqttManager.unInitMqtt()
            }
        }
    }

    private fun startBroker() {
        // allow_anonymous false makes every connect pass through the authenticator below.
        val props = Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            setProperty("allow_anonymous", "false")
            setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
        }
        val events = object : AbstractInterceptHandler() {
            override fun getID() = "test"
            override fun onSessionLoopError(error: Throwable) = Unit
            override fun onConnect(msg: InterceptConnectMessage) {
                // The password arrives as bytes and is turned into a String so it compares as text
                // against the token.
                brokerEvents.add("connect ${msg.clientID} ${msg.username} ${String(msg.password)}")
            }
            override fun onSubscribe(msg: InterceptSubscribeMessage) {
                brokerEvents.add("subscribe ${msg.topicFilter} ${msg.requestedQos.value()}")
            }
            override fun onDisconnect(msg: InterceptDisconnectMessage) {
                brokerEvents.add("disconnect ${msg.clientID}")
            }
        }
        val auth = IAuthenticator { _, user, password ->
            user == "u1" && password != null && String(password) == CloudStandIn.getInstance().accessToken
        }
        broker = Server().apply { startServer(MemoryConfig(props), listOf(events), null, auth, null) }
    }

    private fun publish(topic: String, payload: String) {
        // Created and connected on first use, then reused; it signs in with u1 and the same token,
        // which the authenticator accepts.
        val client = publisher ?: MqttClient("tcp://127.0.0.1:$port", "test-publisher", MemoryPersistence()).apply {
            connect(MqttConnectOptions().apply { userName = "u1"; password = token.toCharArray() })
            publisher = this
        }
        // Sent at QoS 1 without the retain flag, so only clients subscribed at that moment get it.
        client.publish(topic, payload.toByteArray(), 1, false)
    }

    /**
     * Each connect queues one Unit and a poll consumes it, so awaiting a later reconnect needs a
     * new signal.
     */
    private fun awaitConnected() = assertNotNull("connected", connected.poll(10, TimeUnit.SECONDS))

    /**
     * Waits for the beat's first tick, which runs at once after a connect and finds the connection
     * up. A loss that came while it ran would start a second reconnect beside the lost one.
     */
    private fun awaitFirstBeat() {
        val deadline = System.currentTimeMillis() + 5000
        while (scheduler.ticks.get() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(1)
        assertTrue("beat", scheduler.ticks.get() > 0)
    }

    private fun awaitBrokerEvent(expected: String) {
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            // Once the deadline passes the poll returns null at once and the assertion fails.
            val event = brokerEvents.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            assertNotNull("broker event: $expected", event)
            if (event == expected) return
        }
    }

    /**
     * Returns null if nothing is queued within 5 s.
     */
    private fun nextReceived(): Any? = received.poll(5, TimeUnit.SECONDS)

    /** Runs timers 200 times faster than asked, records what was asked, in seconds, and counts the ticks run. */
    private class ScaledScheduler : Scheduler() {
        // Written from the scheduler thread and read by the test thread, hence copy-on-write lists
        // and an atomic counter.
        val delays = CopyOnWriteArrayList<Long>()
        val periods = CopyOnWriteArrayList<Long>()
        val ticks = AtomicInteger()
        // Schedulers.single runs all delegated work on one thread, in order.
        private val real = Schedulers.single()

        // Work scheduled through workers is neither scaled nor recorded; only the direct calls
        // below are.
        override fun createWorker(): Worker = real.createWorker()

        override fun scheduleDirect(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
            // A 10 s delay is recorded as 10 and runs after 10000 / 200 = 50 ms; toSeconds
            // truncates, so delays under 1 s record as 0.
            delays.add(unit.toSeconds(delay))
            return real.scheduleDirect(run, unit.toMillis(delay) / 200, TimeUnit.MILLISECONDS)
        }

        override fun schedulePeriodicallyDirect(run: Runnable, initialDelay: Long, period: Long, unit: TimeUnit): Disposable {
            periods.add(unit.toSeconds(period))
            // ticks rises only after a run completes, so awaitFirstBeat returns once the first
            // tick has finished.
            return real.schedulePeriodicallyDirect({ run.run(); ticks.incrementAndGet() }, unit.toMillis(initialDelay) / 200, unit.toMillis(period) / 200, TimeUnit.MILLISECONDS)
        }
    }
}
