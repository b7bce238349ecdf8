/*
 * Turns protection on from a two-field form holding the new password and its confirmation. If
 * ProtectPassword.check reports an empty, too long or mismatched entry, the form shows that
 * message and stays open.
 */
package com.taltalia.eye.setting.ui.view

import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R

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
        // The password is stored before the flag is switched on, so protection is never on without
        // a stored password.
        SpUtil.getInstance().passwordProtectNumber = values[0]
        SpUtil.getInstance().setPasswordProtect(true)
        finish()
    }
}
