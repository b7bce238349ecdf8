package com.taltalia.eye.setting

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.taltalia.core.R as CoreR
import com.taltalia.eye.main.R as MainR
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import androidx.test.core.app.ApplicationProvider
import com.taltalia.eye.publico.entity.AppInfo
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.sdk.SdkManager
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.setting.ui.view.NewConfigFragment
import com.taltalia.qvweb.standin.CloudStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Shared set-up of the Me tab, settings and account tests. */
object SettingTestSupport {

    /** A fresh cloud, signed out, this test's app preferences, default feature switches. */
    fun reset() {
        CloudStandIn.reset()
        com.taltalia.qvweb.publico.utils.SpUtil.reset()
        // These keep the preferences of the first test's app for the whole run.
        for (holder in listOf(SpUtil::class.java, AppInfo::class.java)) {
            holder.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // As the start screen does before anyone signs in.
        SdkManager.getInstance().init(ApplicationProvider.getApplicationContext())
        AppConfig.IS_SUPPORT_MERGE_VISITORMODE = false
        AppConfig.IS_SUPPORT_VISITOR_UPGRADE_ACCOUNT = false
        AppVariate.isPadMode = false
        UserHelper.getInstance().logout(null)
        AppVariate.getUser().mfaTtl = 0
        AppVariate.getUser().mfaTtlState = 0
    }

    fun loginAlice() {
        UserHelper.getInstance().login("alice@example.com", "alice123", null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the main screen and picks its Me tab, as the user does. */
    fun openMeTab(): Pair<ActivityController<MainActivity2>, NewConfigFragment> {
        val controller = Robolectric.buildActivity(MainActivity2::class.java).setup()
        val main = controller.get()
        main.binding.bottomNavigation.selectedItemId = MainR.id.nav_me
        idle()
        val me = main.supportFragmentManager.findFragmentByTag(AppVariate.fragmentTagConfig) as NewConfigFragment
        return controller to me
    }

    /** Starts the activity that [from] started last, with that intent. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent: Intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == cls.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(cls, intent).setup()
    }

    fun latestDialog(): MyDialog2 = ShadowDialog.getLatestDialog() as MyDialog2

    fun MyDialog2.edit(): EditText = findViewById<EditText>(CoreR.id.publico_dialog_edit)!!

    fun MyDialog2.type(text: String) = edit().setText(text)

    fun MyDialog2.pressCancel() {
        findViewById<Button>(CoreR.id.publico_dialog_negative)!!.performClick()
        idle()
    }

    fun MyDialog2.confirm() {
        findViewById<Button>(CoreR.id.publico_dialog_positive)!!.performClick()
        idle()
    }
}
