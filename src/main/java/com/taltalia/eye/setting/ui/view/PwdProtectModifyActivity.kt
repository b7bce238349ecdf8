/*
 * Changes the protection password from a three-field form: current, new and confirm, in the order
 * of hints. The current password is checked first, then the new pair through
 * ProtectPassword.check; any failure shows its message and keeps the form open.
 */
package com.taltalia.eye.setting.ui.view

import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R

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
        // For example, a new password of "1234567" returns the too-long message before the
        // confirmation is compared.
        val error = ProtectPassword.check(values[1], values[2])
        if (error != 0) {
            showMessage(error)
            return
        }
        // Only the stored password changes; the on/off flag keeps its current value.
        SpUtil.getInstance().passwordProtectNumber = values[1]
        finish()
    }
}
