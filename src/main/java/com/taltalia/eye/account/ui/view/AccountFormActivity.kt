package com.taltalia.eye.account.ui.view

import android.text.InputType
import android.widget.EditText
import com.taltalia.eye.publico.base.FormBaseActivity

/** A form of account fields; those at [passwordFields] take passwords. */
abstract class AccountFormActivity : FormBaseActivity() {
    protected open val passwordFields: Set<Int> = emptySet()

    override fun setUpField(index: Int, field: EditText) {
        if (index in passwordFields) field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}
