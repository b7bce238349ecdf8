package com.taltalia.eye.setting

import android.hardware.biometrics.BiometricManager
import android.view.View
import com.taltalia.common.helper.RouterCenter
import com.taltalia.eye.account.ui.view.UserSettingActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.SettingTestSupport.pressCancel
import com.taltalia.eye.setting.SettingTestSupport.confirm
import com.taltalia.eye.setting.SettingTestSupport.edit
import com.taltalia.eye.setting.SettingTestSupport.follow
import com.taltalia.eye.setting.SettingTestSupport.latestDialog
import com.taltalia.eye.setting.SettingTestSupport.loginAlice
import com.taltalia.eye.setting.SettingTestSupport.openMeTab
import com.taltalia.eye.setting.SettingTestSupport.type
import com.taltalia.qvweb.standin.CloudStandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowToast

/** The account and security screen (route "/account/userSetting"). */
@RunWith(RobolectricTestRunner::class)
class UserSettingTest {

    /**
     * Filled by onLoginChange; JUnit creates a new instance per test, so each test starts with it
     * empty.
     */
    private val loginChanges = mutableListOf<MessageLoginChangeEvent>()

    @Subscribe
    fun onLoginChange(event: MessageLoginChangeEvent) {
        loginChanges.add(event)
    }

    @Before
    fun setUp() {
        // Reset signs out, then the account signs in, and registration comes last, so any event
        // posted by that sign-in is not counted.
        SettingTestSupport.reset()
        loginAlice()
        EventBus.getDefault().register(this)
    }

    /**
     * The default bus outlives the test, so an instance left registered would keep collecting
     * events from later tests.
     */
    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    /** Opens the account screen from the Me tab's account row, or by route with the logout button. */
    private fun openAccount(withLogout: Boolean = false): UserSettingActivity {
        val (controller, me) = openMeTab()
        val main = controller.get()
        if (withLogout) {
            RouterCenter.navigationSettingActivity(main, "/account/userSetting", true)
        } else {
            me.binding!!.llAccount.performClick()
        }
        // Both paths start UserSettingActivity from the main activity, which follow builds from
        // that intent.
        return follow(main, UserSettingActivity::class.java).get()
    }

    @Test
    fun showsTheAccountAndChangesTheNickname() {
        val screen = openAccount()
        val b = screen.binding
        assertEquals("alice@example.com", b.configTvAccount.text.toString())
        assertEquals("Alice", b.configTvNickName.text.toString())
        assertEquals(View.VISIBLE, b.tvMfaState.visibility)
        assertEquals(View.GONE, b.llMfaDate.visibility)
        // Opened by a click on the account row, the screen hides the logout button.
        assertEquals(View.GONE, b.btConfigLogout.visibility)

        b.accountLlNickName.performClick()
        val dialog = latestDialog()
        // A confirmed name must reach the user object, the screen and the cloud account, and post
        // exactly one login-change event.
        dialog.type("Ally")
        dialog.confirm()
        assertEquals("Ally", AppVariate.getUser().nickName)
        assertEquals("Ally", b.configTvNickName.text.toString())
        assertEquals("Ally", CloudStandIn.getInstance().findAccount("alice@example.com").nickname)
        assertEquals(1, loginChanges.size)
    }

    @Test
    fun nicknameDialogRefusesEmptyAndOverlongNames() {
        val screen = openAccount()
        screen.binding.accountLlNickName.performClick()
        val dialog = latestDialog()
        // Whitespace only counts as empty: the dialog stays open and toasts.
        dialog.type("   ")
        dialog.confirm()
        assertTrue(dialog.isShowing)
        assertEquals("Enter a nickname", ShadowToast.getTextOfLatestToast())

        // Seventy-two typed characters come back as sixty letters, so the angle brackets are
        // dropped and the rest is cut to sixty; nothing is confirmed, so the name stays and no
        // event is posted.
        dialog.type("<" + "a".repeat(70) + ">")
        assertEquals("a".repeat(60), dialog.edit().text.toString())
        assertEquals("Alice", AppVariate.getUser().nickName)
        assertTrue(loginChanges.isEmpty())
    }

    @Test
    fun logoutReturnsToNotLoggedIn() {
        val screen = openAccount(withLogout = true)
        val b = screen.binding
        assertEquals(View.VISIBLE, b.btConfigLogout.visibility)
        b.btConfigLogout.performClick()
        assertFalse(AppVariate.isLoginSuccess())
        assertNull(CloudStandIn.getInstance().currentAccount)
        assertTrue(screen.isFinishing)
        assertEquals(1, loginChanges.size)
    }

    @Test
    fun biometricToggleTurnsOffAtOnceAndAsksWhenNoneIsEnrolled() {
        // Starts with biometric unlock stored as on; one click turns it off without a prompt and
        // toasts Disabled.
        SpUtil.getInstance().biologicalPasswordProtect = true
        val screen = openAccount()
        val box = screen.binding.cbConfigPwdProtectBiological
        assertTrue(box.isChecked)
        box.performClick()
        assertFalse(SpUtil.getInstance().biologicalPasswordProtect)
        assertEquals("Disabled", ShadowToast.getTextOfLatestToast())

        // With nothing enrolled, turning it on shows a dialog; cancelling it leaves both the box
        // and the flag off.
        Shadow.extract<ShadowBiometricManager>(screen.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        box.performClick()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        dialog.pressCancel()
        assertFalse(box.isChecked)
        assertFalse(SpUtil.getInstance().biologicalPasswordProtect)
    }
}
