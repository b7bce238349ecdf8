/*
 * Drives the app-password protection flow under Robolectric. Each test resets shared state,
 * reaches PwdProtectActivity through the Me tab, then follows each started intent into the set,
 * cancel or start screen with the support helpers. Password state is seeded and read through the
 * SpUtil singleton, so tests check stored values as well as the switches' checked state and
 * visibility. The biometric tests use Robolectric's BiometricManager and BiometricPrompt shadows
 * to choose whether authentication is available and to end a prompt with an error.
 */
package com.taltalia.eye.setting

import android.Manifest
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.taltalia.core.start.StartActivity
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.SettingTestSupport.confirm
import com.taltalia.eye.setting.SettingTestSupport.follow
import com.taltalia.eye.setting.SettingTestSupport.idle
import com.taltalia.eye.setting.SettingTestSupport.latestDialog
import com.taltalia.eye.setting.SettingTestSupport.openMeTab
import com.taltalia.eye.setting.SettingTestSupport.type
import com.taltalia.eye.setting.ui.view.PwdProtectActivity
import com.taltalia.eye.setting.ui.view.PwdProtectCancelActivity
import com.taltalia.eye.setting.ui.view.PwdProtectSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast

/** App password protection: the switch screen, its set/cancel screens and the start's check. */
@RunWith(RobolectricTestRunner::class)
class PwdProtectTest {

    @Before
    fun setUp() = SettingTestSupport.reset()

    /**
     * Clicks the Me tab's password-protection row and builds the activity that click started;
     * follow fails if the started intent names any class other than PwdProtectActivity.
     */
    private fun openProtection() = openMeTab().let { (controller, me) ->
        me.binding!!.tvConfigPwdProtect.performClick()
        follow(controller.get(), PwdProtectActivity::class.java)
    }

    /**
     * Stores a password and turns protection on directly in preferences, skipping the set screen,
     * so a test can begin with protection already on.
     */
    private fun protectWith(password: String) {
        SpUtil.getInstance().passwordProtectNumber = password
        SpUtil.getInstance().setPasswordProtect(true)
    }

    @Test
    fun switchingOnSetsAPasswordThatTheStartAsksFor() {
        val controller = openProtection()
        val screen = controller.get()
        val b = screen.binding
        // With nothing stored after reset, the switch is off and both the modify row and the
        // biometric switch are hidden.
        assertFalse(b.cbConfigPwdProtect.isChecked)
        assertEquals(View.GONE, b.llConfigPwdProtectModify.visibility)
        assertEquals(View.GONE, b.cbConfigPwdProtectBiological.visibility)

        // Clicking the unchecked switch opens the set screen rather than changing stored state.
        b.cbConfigPwdProtect.performClick()
        val set = follow(screen, PwdProtectSettingActivity::class.java).get()
        set.fields[0].setText("1234")
        set.fields[1].setText("1234")
        set.okButton.performClick()
        // Two matching entries store the password and finish the set screen.
        assertTrue(set.isFinishing)
        // The checks that follow pass only if resuming the protection screen reads the stored
        // state again: the switch is on and both hidden rows now show.
        controller.pause().resume()
        assertTrue(b.cbConfigPwdProtect.isChecked)
        assertEquals(View.VISIBLE, b.llConfigPwdProtectModify.visibility)
        assertEquals(View.VISIBLE, b.cbConfigPwdProtectBiological.visibility)

        // The start screen is built from the launcher intent with these runtime permissions
        // already granted; the test then expects the latest dialog to be the password prompt.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val start = Robolectric.buildActivity(StartActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Runs posted main-looper work so the prompt is showing before it is fetched.
        idle()
        val ask = latestDialog()
        assertTrue(ask.isShowing)
        // A wrong password leaves the dialog open; only the stored one closes it and lets the
        // start screen launch its next activity.
        ask.type("9999")
        ask.confirm()
        assertTrue(ask.isShowing)
        ask.type("1234")
        ask.confirm()
        assertFalse(ask.isShowing)
        assertNotNull(shadowOf(start).nextStartedActivity)
    }

    @Test
    fun settingRefusesMismatchedPasswordsAndCancellingNeedsTheCurrentOne() {
        val screen = openProtection().get()
        screen.binding.cbConfigPwdProtect.performClick()
        val set = follow(screen, PwdProtectSettingActivity::class.java).get()
        set.fields[0].setText("1234")
        // Entries that differ in the last digit leave protection off and show the mismatch toast.
        set.fields[1].setText("1235")
        set.okButton.performClick()
        assertFalse(SpUtil.getInstance().passwordProtect)
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast())
        // Eight typed digits come back as six, so the field caps input at six characters.
        set.fields[0].setText("12345678")
        assertEquals("123456", set.fields[0].text.toString())

        // Protection is seeded in storage while the screen has not resumed, so the switch is set
        // checked by hand; the click is then taken as turning protection off and opens the cancel
        // screen.
        protectWith("1234")
        screen.binding.cbConfigPwdProtect.isChecked = true
        screen.binding.cbConfigPwdProtect.performClick()
        val cancel = follow(screen, PwdProtectCancelActivity::class.java).get()
        // A wrong current password leaves protection on; the stored one turns it off and clears
        // the stored number to an empty string.
        cancel.fields[0].setText("9999")
        cancel.okButton.performClick()
        assertTrue(SpUtil.getInstance().passwordProtect)
        cancel.fields[0].setText("1234")
        cancel.okButton.performClick()
        assertFalse(SpUtil.getInstance().passwordProtect)
        assertEquals("", SpUtil.getInstance().passwordProtectNumber)
    }

    @Test
    fun biometricToggleTurnsOffAtOnceAndWithoutEnrolmentOffersTheSettings() {
        // Both the password and biometric unlock start stored as on, so the biometric box opens
        // checked.
        protectWith("1234")
        SpUtil.getInstance().biologicalPasswordProtect = true
        val screen = openProtection().get()
        val box = screen.binding.cbConfigPwdProtectBiological
        assertTrue(box.isChecked)
        // Turning biometrics off needs no prompt: one click clears both the stored flag and the
        // box.
        box.performClick()
        assertFalse(SpUtil.getInstance().biologicalPasswordProtect)
        assertFalse(box.isChecked)

        // A phone with no fingerprint or face enrolled.
        Shadow.extract<ShadowBiometricManager>(screen.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        // With nothing enrolled, turning it on shows a dialog instead of a prompt and stores
        // nothing; confirming it opens the system Settings screen.
        box.performClick()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(SpUtil.getInstance().biologicalPasswordProtect)
        dialog.confirm()
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        // nextStartedActivity removes the intent it returns, so this null shows the dialog started
        // exactly one activity.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun cancellingTheBiometricPromptLeavesTheSwitchOff() {
        protectWith("1234")
        val screen = openProtection().get()
        val box = screen.binding.cbConfigPwdProtectBiological
        // With authentication available, the click checks the box at once while the biometric
        // prompt is still pending.
        Shadow.extract<ShadowBiometricManager>(screen.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        box.performClick()
        assertTrue(box.isChecked)

        // Ends the open prompt session as a user cancel; idle runs the callback on the main
        // looper, which must uncheck the box and leave the flag false.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        idle()

        assertFalse(SpUtil.getInstance().biologicalPasswordProtect)
        assertFalse(box.isChecked)
    }
}
