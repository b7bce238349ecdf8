package com.taltalia.eye.account.ui.view

import android.app.Activity
import android.content.Intent
import com.taltalia.eye.account.R
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.qvweb.userauth.QvUserAuthApi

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
            showMessage(R.string.account_register_failed)
            return
        }
        SpUtil.getInstance().setIsVisitorLogin(false)
        setResult(Activity.RESULT_OK, Intent().putExtra("email", values[0]).putExtra("userPassword", values[1]))
        finish()
    }
}
