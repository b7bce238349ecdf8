/*
 * Turns protection off from a one-field form. If the field does not match the stored password, it
 * shows the wrong-password message and stays open; otherwise it clears the protection state and
 * closes.
 */
package com.taltalia.eye.setting.ui.view

import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R

/** Turns app password protection off after the current password is given. */
class PwdProtectCancelActivity : PwdProtectFormActivity() {
    override val titleId = R.string.setting_pwd_protect_cancel
    override val hints = listOf(R.string.setting_pwd_protect_current)

    override fun submit(values: List<String>) {
        // values[0] is the only field, in the order of hints.
        if (!ProtectPassword.matches(values[0])) {
            showMessage(R.string.setting_pwd_protect_wrong)
            return
        }
        // The flag, the stored password and the biological flag are reset together, so no part of
        // the old protection is left set.
        SpUtil.getInstance().setPasswordProtect(false)
        SpUtil.getInstance().passwordProtectNumber = ""
        SpUtil.getInstance().biologicalPasswordProtect = false
        finish()
    }
}
