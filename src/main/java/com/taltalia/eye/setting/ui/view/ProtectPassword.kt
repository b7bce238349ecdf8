package com.taltalia.eye.setting.ui.view

import androidx.annotation.StringRes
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
