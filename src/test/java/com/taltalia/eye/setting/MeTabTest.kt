/*
 * Drives the Me tab inside the main activity under Robolectric, checking how logged-in, visitor
 * and logged-out states change its rows, where each row leads, the saved-files list, the pad-mode
 * switch and the visitor upgrade. SettingTestSupport helpers open the tab as a controller and
 * fragment pair, log a user in and reach dialogs and started activities. Login state, AppConfig
 * flags and SpUtil values sit in shared singletons, so setUp calls reset before each test. A state
 * change reaches the tab's views only after an event post or a pause and resume.
 */
package com.taltalia.eye.setting

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.taltalia.core.ui.activity.WebCommonActivity
import com.taltalia.eye.account.ui.view.LoginActivity
import com.taltalia.eye.account.ui.view.RegisterActivity
import com.taltalia.eye.account.ui.view.UserSettingActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.SettingTestSupport.confirm
import com.taltalia.eye.setting.SettingTestSupport.follow
import com.taltalia.eye.setting.SettingTestSupport.idle
import com.taltalia.eye.setting.SettingTestSupport.latestDialog
import com.taltalia.eye.setting.SettingTestSupport.loginAlice
import com.taltalia.eye.setting.SettingTestSupport.openMeTab
import com.taltalia.eye.setting.ui.view.AboutActivity
import com.taltalia.eye.setting.ui.view.PwdProtectActivity
import com.taltalia.eye.setting.ui.view.SettingActivity
import com.taltalia.eye.setting.ui.view.deviceTransfer.fragment.DeviceTransferManageFragment
import com.taltalia.qvweb.standin.CloudStandIn
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The main screen's Me tab: login state, its rows and where they lead. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {

    @Before
    fun setUp() = SettingTestSupport.reset()

    @Test
    fun showsTheLoginStateAndFollowsItsChanges() {
        val (controller, me) = openMeTab()
        val b = me.binding!!
        assertEquals("Not logged in", b.tvName.text.toString())
        assertEquals("Log in / Register", b.btConfigLogout.text.toString())

        // Logging in alone leaves the views as they were; the posted login event refreshes the
        // name, while the account row, sub name and button text wait for the pause and resume
        // below.
        loginAlice()
        EventBus.getDefault().post(MessageLoginChangeEvent())
        assertEquals("alice@example.com", b.tvName.text.toString())

        controller.pause().resume()
        assertEquals(View.VISIBLE, b.llAccount.visibility)
        assertEquals("alice@example.com", b.tvSubName.text.toString())
        assertEquals("Log out", b.btConfigLogout.text.toString())
    }

    @Test
    fun eachRowOpensItsScreen() {
        // Logged in before opening, because logged out the account, share and transfer rows are
        // hidden.
        loginAlice()
        val (controller, me) = openMeTab()
        val main = controller.get()
        val b = me.binding!!
        for ((row, screen) in listOf(
            b.tvDeviceSetting to SettingActivity::class.java,
            b.tvConfigPwdProtect to PwdProtectActivity::class.java,
            b.llAccount to UserSettingActivity::class.java,
            b.tvConfigAbout to AboutActivity::class.java,
        )) {
            // nextStartedActivity removes the intent from Robolectric's queue, so each pass
            // through the loop sees only the activity its own click started.
            row.performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        b.tvConfigHelp.performClick()
        val help = follow(main, WebCommonActivity::class.java).get()
        assertEquals(main.getString(R.string.key_help), help.title)
        // Strips the asset URL prefix, leaving a path that AssetManager.open accepts, so the
        // loaded page's own text can be checked.
        val page = shadowOf(help.webView).lastLoadedUrl.removePrefix("file:///android_asset/")
        assertTrue(help.assets.open(page).reader().readText().contains("<h1>Help</h1>"))

        b.tvManagerShare.performClick()
        // Runs pending main-looper work so the fragment transaction commits before the lookup by
        // tag.
        idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag(AppVariate.fragmentTagShareList)!!.isVisible)
        b.tvDeviceTransfer.performClick()
        idle()
        val transfer = main.supportFragmentManager.findFragmentByTag(AppVariate.fragmentTagDeviceTransfer) as DeviceTransferManageFragment
        assertTrue(transfer.isVisible)
        // Opened from this row, the transfer screen has a pushRequestType of -1.
        assertEquals(-1, transfer.pushRequestType)

        // After logout, a pause and resume turns the button back into the login entry, so clicking
        // it starts LoginActivity.
        UserHelper.getInstance().logout(null)
        controller.pause().resume()
        b.btConfigLogout.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun filesRowListsTheSavedFilesNewestFirst() {
        val (controller, me) = openMeTab()
        val main = controller.get()
        me.binding!!.tvManager.performClick()
        idle()
        val files = main.supportFragmentManager.findFragmentByTag(AppVariate.fragmentTagAlbum)!!
        assertTrue(files.isVisible)
        // With no files saved, the list shows only its title and the empty-state text.
        assertEquals(listOf("Files", "No saved files yet"), texts(files.requireView()))

        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
        assertTrue(me.isVisible)
        // The image goes into the download picture folder for one device and the clip into the
        // video folder; the clip's later modified time (2,000,000 vs 1,000,000) puts it first.
        File(AppVariate.getDownloadPicPath("NVR0001"), "capture.png").apply { writeBytes(ByteArray(10)); setLastModified(1_000_000L) }
        File(AppVariate.getVideoPath(), "clip.mp4").apply { writeBytes(ByteArray(2048)); setLastModified(2_000_000L) }
        me.binding!!.tvManager.performClick()
        idle()
        val rows = texts(files.requireView())
        // drop(1) skips the "Files" title; each row holds the name before a line break, followed
        // by details.
        assertEquals(listOf("clip.mp4", "capture.png"), rows.drop(1).map { it.substringBefore("\n") })
        // 2048 bytes over 1024 gives 2.0, so the clip's row ends with its size "2.0 kB".
        assertTrue(rows[1], rows[1].endsWith("2.0 kB"))
    }

    /**
     * Depth-first walk in child order collecting the text of every TextView, Buttons included; any
     * other leaf view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun padModeSwitchAsksThenStoresTheModeAndRestarts() {
        val (controller, me) = openMeTab()
        val main = controller.get()
        me.binding!!.tvPadMode.performClick()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        // Showing the dialog changes nothing; the mode is stored only on confirm.
        assertFalse(SpUtil.getInstance().isPadMode)

        // Confirming stores pad mode in both SpUtil and AppVariate, then restarts the app: the
        // package's own launch intent is started and the main activity finishes.
        dialog.confirm()
        assertTrue(SpUtil.getInstance().isPadMode)
        assertTrue(AppVariate.isPadMode)
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(main.packageManager.getLaunchIntentForPackage(main.packageName)!!.component, restart.component)
        assertTrue(main.isFinishing)
    }

    @Test
    fun loggedOutHidesTheAccountRowsAndVisitorsCannotOpenTheAccount() {
        val (controller, me) = openMeTab()
        val b = me.binding!!
        for (row in listOf(b.llAccount, b.tvManagerShare, b.tvDeviceTransfer)) {
            assertEquals(View.GONE, row.visibility)
        }

        // With visitor merging on, noLoginInit enters visitor mode; the pause and resume refresh
        // the tab, showing the share row but hiding the account arrow and making the account row
        // unclickable.
        AppConfig.IS_SUPPORT_MERGE_VISITORMODE = true
        UserHelper.getInstance().noLoginInit(false) {}
        controller.pause().resume()
        assertEquals("Visitor", b.tvName.text.toString())
        assertEquals(View.VISIBLE, b.tvManagerShare.visibility)
        assertEquals(View.GONE, b.ivArrow.visibility)
        assertFalse(b.llAccount.isClickable)
    }

    @Test
    fun visitorUpgradeRegistersAndShowsTheNewAccount() {
        // Both flags and visitor mode are set before the tab opens, so the upgrade button and the
        // leave-visitor text appear on first display.
        AppConfig.IS_SUPPORT_MERGE_VISITORMODE = true
        AppConfig.IS_SUPPORT_VISITOR_UPGRADE_ACCOUNT = true
        UserHelper.getInstance().noLoginInit(false) {}
        val (controller, me) = openMeTab()
        val b = me.binding!!
        assertEquals(View.VISIBLE, b.btUpdateVisitor.visibility)
        assertEquals("Leave visitor mode", b.btConfigLogout.text.toString())

        b.btUpdateVisitor.performClick()
        val main = controller.get()
        // Peeking leaves the for-result request in the queue and keeps its intent, so the register
        // result can be handed back to the main activity below.
        val started = shadowOf(main).peekNextStartedActivityForResult()
        val register = follow(main, RegisterActivity::class.java).get()
        register.fields[0].setText("dave@example.com")
        register.fields[1].setText("dave123")
        register.okButton.performClick()
        val result = shadowOf(register)
        shadowOf(main).receiveResult(started.intent, result.resultCode, result.resultIntent)

        assertEquals("dave@example.com", b.tvName.text.toString())
        assertEquals("", com.taltalia.qvweb.publico.utils.SpUtil.getInstance().noLoginUserName)
        assertEquals("dave123", CloudStandIn.getInstance().findAccount("dave@example.com").password)
    }
}
