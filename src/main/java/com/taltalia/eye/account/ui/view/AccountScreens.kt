package com.taltalia.eye.account.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.taltalia.common.base.retSuccess
import com.taltalia.eye.account.R
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.entity.AppInfo
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.qvweb.userauth.QvUserAuthApi
import org.greenrobot.eventbus.EventBus

/**
 * What UserSettingActivity's logout button hands to UserHelper.logout (which tells the app the
 * login changed): hides the loading dialog, shows a failure, or on success clears the visitor
 * flag, starts a visitor session in merged visitor mode (telling the app of that login too) and
 * closes the screen.
 */
class UserSettingLogoutCallback(private val activity: UserSettingActivity) : UserHelper.LogoutCallback {
    override fun onLogout(ret: Int) {
        activity.hideLoading()
        if (!retSuccess(ret)) {
            activity.showResult(ret)
            return
        }
        SpUtil.getInstance().setIsVisitorLogin(false)
        if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
            UserHelper.getInstance().noLoginInit(false) {}
            EventBus.getDefault().post(MessageLoginChangeEvent())
        }
        activity.finish()
    }
}

/** A plain form of text fields and one button. */
abstract class AccountFormActivity : AppCompatActivity() {
    protected abstract val titleId: Int
    protected abstract val hints: List<Int>
    protected open val passwordFields: Set<Int> = emptySet()
    protected abstract fun submit(values: List<String>)

    lateinit var fields: List<EditText>
    lateinit var okButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(titleId)
        val page = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        page.addView(TextView(this).apply { setText(titleId) })
        fields = hints.mapIndexed { i, hint ->
            EditText(this).apply {
                setHint(hint)
                if (i in passwordFields) inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                page.addView(this)
            }
        }
        okButton = Button(this).apply {
            setText(R.string.key_confirm)
            setOnClickListener { submit(fields.map { it.text.toString().trim() }) }
        }
        page.addView(okButton)
        setContentView(page)
    }

    protected fun toast(id: Int) = Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
}

/** Changes the account password in the cloud: the current one, then the new one twice. */
class UserPwdModifyActivity : AccountFormActivity() {
    override val titleId = R.string.account_modify_password
    override val hints = listOf(R.string.account_password_current, R.string.account_password_new, R.string.account_password_confirm)
    override val passwordFields = setOf(0, 1, 2)

    override fun submit(values: List<String>) {
        if (values[1].isEmpty() || values[1] != values[2]) {
            toast(R.string.account_password_mismatch)
            return
        }
        if (QvUserAuthApi.getInstance().modifyPassword(values[0], values[1]) != QvUserAuthApi.RET_OK) {
            toast(R.string.account_password_wrong)
            return
        }
        AppInfo.getInstance().updatePassword(values[1])
        finish()
    }
}

/**
 * Registers an account (route "/account/register"); a signed-in visitor is upgraded. Returns
 * RESULT_OK with the String extras "email" and "userPassword".
 */
class RegisterActivity : AccountFormActivity() {
    override val titleId = R.string.account_register
    override val hints = listOf(R.string.account_email, R.string.account_password_new)
    override val passwordFields = setOf(1)

    override fun submit(values: List<String>) {
        if (QvUserAuthApi.getInstance().register(values[0], values[1]) != QvUserAuthApi.RET_OK) {
            toast(R.string.account_register_failed)
            return
        }
        SpUtil.getInstance().setIsVisitorLogin(false)
        setResult(Activity.RESULT_OK, Intent().putExtra("email", values[0]).putExtra("userPassword", values[1]))
        finish()
    }
}

/** Deletes the signed-in account for good, then signs out. */
class PermanentDeleteAccountActivity : AppCompatActivity() {
    lateinit var deleteButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.account_delete)
        deleteButton = Button(this).apply {
            setText(R.string.account_delete)
            setOnClickListener {
                if (QvUserAuthApi.getInstance().deleteAccount() == QvUserAuthApi.RET_OK) {
                    UserHelper.getInstance().logout(null)
                    finish()
                }
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.account_delete_tip) })
            addView(deleteButton)
        })
    }
}
