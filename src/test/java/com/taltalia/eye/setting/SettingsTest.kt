/*
 * Tests the general settings screen reached from the Me tab's device-setting row. It checks shown
 * values, a toggle written to preferences, two choice pages whose picks reach the screen, the
 * alarm-notification page, and the camera-permission path to the scan screen. Each test starts
 * reset and signed out; two sign in first, because the alarm row shows only then. Child screens
 * are built from the intents the settings screen started, and the PTZ result is handed back with
 * receiveResult.
 */
package com.taltalia.eye.setting

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.SettingTestSupport.follow
import com.taltalia.eye.setting.SettingTestSupport.loginAlice
import com.taltalia.eye.setting.SettingTestSupport.openMeTab
import com.taltalia.eye.setting.ui.view.AlarmNotificationSettingActivity
import com.taltalia.eye.setting.ui.view.PtzStepActivity
import com.taltalia.eye.setting.ui.view.SettingActivity
import com.taltalia.eye.setting.ui.view.StartUpSettingActivity
import com.taltalia.qvcode.ScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The general settings screen, opened from the Me tab. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun setUp() = SettingTestSupport.reset()

    /**
     * Clicks the Me tab's device-setting row and builds SettingActivity from the intent that click
     * started.
     */
    private fun openSettings(): org.robolectric.android.controller.ActivityController<SettingActivity> {
        val (controller, me) = openMeTab()
        me.binding!!.tvDeviceSetting.performClick()
        return follow(controller.get(), SettingActivity::class.java)
    }

    @Test
    fun showsStoredValuesStoresTogglesAndReadsThePtzStepBack() {
        val controller = openSettings()
        val settings = controller.get()
        val b = settings.binding
        // After reset the stored PTZ step shows 5 and the start-up option shows Disabled.
        assertEquals("5", b.tvConfigPtzStep.text.toString())
        assertEquals("Disabled", b.tvStartUpSetting.text.toString())

        // One click turns the stored hard-decoding flag off, so after reset it is on.
        b.tvConfigHardDecoding.performClick()
        assertFalse(SpUtil.getInstance().isOpenHardDecoding)

        b.llConfigPtzStep.performClick()
        // peekNextStartedActivityForResult leaves the intent queued so follow can still take it;
        // the peeked request is kept to answer the settings screen later.
        val request = shadowOf(settings).peekNextStartedActivityForResult()
        val step = follow(settings, PtzStepActivity::class.java).get()
        // Checking id 7 alone sets an OK result on the step page; passing that result back makes
        // the settings screen show 7.
        step.group.check(7)
        val result = shadowOf(step)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(settings).receiveResult(request.intent, result.resultCode, result.resultIntent)
        assertEquals("7", b.tvConfigPtzStep.text.toString())

        b.llStartupSettings.performClick()
        val startup = follow(settings, StartUpSettingActivity::class.java).get()
        // Start-up choice 2 is stored with no result sent back; the settings screen shows its
        // label only after it resumes.
        startup.group.check(2)
        controller.pause().resume()
        assertEquals("Play the favourite group", b.tvStartUpSetting.text.toString())
    }

    @Test
    fun alarmNotificationPageStoresWhatANotificationOpens() {
        // The alarm row is hidden when signed out, so this test signs in first.
        loginAlice()
        val settings = openSettings().get()
        settings.binding.tvConfigAlarmSetting.performClick()
        val page = follow(settings, AlarmNotificationSettingActivity::class.java).get()
        // The page opens with id 1 checked; checking 2 stores Live and finishes the page, and a
        // reopened page shows 2 checked, so it reads the stored choice back.
        assertEquals(1, page.group.checkedRadioButtonId)
        page.group.check(2)
        assertEquals("Live", SpUtil.getInstance().alarmNotificationType)
        assertTrue(page.isFinishing)

        settings.binding.tvConfigAlarmSetting.performClick()
        val again = follow(settings, AlarmNotificationSettingActivity::class.java).get()
        assertEquals(2, again.group.checkedRadioButtonId)
        again.group.check(3)
        assertEquals("PlayBack", SpUtil.getInstance().alarmNotificationType)
    }

    @Test
    fun passwordRetrievalAsksForTheCameraThenOpensTheScanScreen() {
        val settings = openSettings().get()
        // The retrieval row first requests only the camera permission; the test grants it and
        // reports the grant to the screen by hand.
        settings.binding.tvDevicePwdRetrieve.performClick()
        val asked = shadowOf(settings).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(settings.application).grantPermissions(Manifest.permission.CAMERA)
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        // After the grant the screen starts the scan screen for a result with request code 206 and
        // a type extra of 5, and that intent resolves to a declared activity.
        val scan = shadowOf(settings).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(206, scan.requestCode)
        assertEquals(5, scan.intent.getIntExtra("type", 0))
        assertNotNull(settings.packageManager.resolveActivity(scan.intent, 0))
    }

    @Test
    fun alarmRowShowsOnlyWhenLoggedIn() {
        // Signed out, the alarm row is hidden; a screen built after sign-in shows both the row and
        // its divider.
        assertEquals(View.GONE, openSettings().get().binding.tvConfigAlarmSetting.visibility)
        loginAlice()
        val b = openSettings().get().binding
        assertEquals(View.VISIBLE, b.tvConfigAlarmSetting.visibility)
        assertEquals(View.VISIBLE, b.vAlarmSettingCutLine.visibility)
    }
}
