package com.taltalia.eye.setting.ui.view

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R

/**
 * Rules of the app protection password, which the start screen asks for (its dialog takes at
 * most [MAX_LENGTH] characters).
 */
object ProtectPassword {
    const val MAX_LENGTH = 6

    /** 0 when password may be set with this confirmation, else the message's string id. */
    @StringRes
    fun check(password: String, confirm: String): Int = when {
        password.isEmpty() -> R.string.setting_pwd_protect_empty
        password.length > MAX_LENGTH -> R.string.setting_pwd_protect_too_long
        password != confirm -> R.string.setting_pwd_protect_mismatch
        else -> 0
    }

    /** True when password is the stored protection password. */
    fun matches(password: String): Boolean = password == SpUtil.getInstance().passwordProtectNumber
}

/** A form of password fields and one button; the plain base of the three screens below. */
abstract class PwdProtectFormActivity : AppCompatActivity() {

    protected abstract val titleId: Int
    protected abstract val hints: List<Int>

    /** The button was pressed with these field texts (trimmed). */
    protected abstract fun submit(values: List<String>)

    lateinit var fields: List<EditText>
    lateinit var okButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(titleId)
        val page = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        page.addView(TextView(this).apply { setText(titleId) })
        fields = hints.map { hint ->
            EditText(this).apply {
                setHint(hint)
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                filters = arrayOf(InputFilter.LengthFilter(ProtectPassword.MAX_LENGTH))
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

    protected fun showMessage(@StringRes id: Int) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
    }
}

/** Turns app password protection on: a new password, typed twice. */
class PwdProtectSettingActivity : PwdProtectFormActivity() {
    override val titleId = R.string.taltalia_key_passwordprotection
    override val hints = listOf(R.string.setting_pwd_protect_new, R.string.setting_pwd_protect_confirm)

    override fun submit(values: List<String>) {
        val error = ProtectPassword.check(values[0], values[1])
        if (error != 0) {
            showMessage(error)
            return
        }
        SpUtil.getInstance().passwordProtectNumber = values[0]
        SpUtil.getInstance().setPasswordProtect(true)
        finish()
    }
}

/** Turns app password protection off after the current password is given. */
class PwdProtectCancelActivity : PwdProtectFormActivity() {
    override val titleId = R.string.setting_pwd_protect_cancel
    override val hints = listOf(R.string.setting_pwd_protect_current)

    override fun submit(values: List<String>) {
        if (!ProtectPassword.matches(values[0])) {
            showMessage(R.string.setting_pwd_protect_wrong)
            return
        }
        SpUtil.getInstance().setPasswordProtect(false)
        SpUtil.getInstance().passwordProtectNumber = ""
        SpUtil.getInstance().biologicalPasswordProtect = false
        finish()
    }
}

/** Changes the protection password: the current one, then the new one twice. */
class PwdProtectModifyActivity : PwdProtectFormActivity() {
    override val titleId = R.string.setting_pwd_protect_modify
    override val hints = listOf(
        R.string.setting_pwd_protect_current,
        R.string.setting_pwd_protect_new,
        R.string.setting_pwd_protect_confirm,
    )

    override fun submit(values: List<String>) {
        if (!ProtectPassword.matches(values[0])) {
            showMessage(R.string.setting_pwd_protect_wrong)
            return
        }
        val error = ProtectPassword.check(values[1], values[2])
        if (error != 0) {
            showMessage(error)
            return
        }
        SpUtil.getInstance().passwordProtectNumber = values[1]
        finish()
    }
}
