package com.taltalia.eye.setting.ui.view

import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import com.taltalia.eye.publico.base.FormBaseActivity

/** A form of protection password fields, each of at most [ProtectPassword.MAX_LENGTH] characters. */
abstract class PwdProtectFormActivity : FormBaseActivity() {

    override fun setUpField(index: Int, field: EditText) {
        field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        field.filters = arrayOf(InputFilter.LengthFilter(ProtectPassword.MAX_LENGTH))
    }
}
