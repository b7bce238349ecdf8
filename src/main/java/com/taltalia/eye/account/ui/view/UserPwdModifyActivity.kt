/*
 * Checks the new password locally before asking the cloud to change it. After the cloud accepts
 * the change, it stores the new password through AppInfo and closes.
 */
package com.taltalia.eye.account.ui.view

import com.taltalia.eye.account.R
import com.taltalia.eye.publico.entity.AppInfo
import com.taltalia.qvweb.userauth.QvUserAuthApi

/** Changes the account password in the cloud: the current one, then the new one twice. */
class UserPwdModifyActivity : AccountFormActivity() {
    override val titleId = R.string.account_modify_password
    override val hints = listOf(R.string.account_password_current, R.string.account_password_new, R.string.account_password_confirm)
    override val passwordFields = setOf(0, 1, 2)

    override fun submit(values: List<String>) {
        // An empty new password, or a confirmation that differs such as "abc1" against "abc2",
        // stops here with no cloud call.
        if (values[1].isEmpty() || values[1] != values[2]) {
            showMessage(R.string.account_password_mismatch)
            return
        }
        if (QvUserAuthApi.getInstance().modifyPassword(values[0], values[1]) != QvUserAuthApi.RET_OK) {
            showMessage(R.string.account_password_wrong)
            return
        }
        // Stored only after RET_OK, so a failed change keeps the old saved password.
        AppInfo.getInstance().updatePassword(values[1])
        finish()
    }
}
