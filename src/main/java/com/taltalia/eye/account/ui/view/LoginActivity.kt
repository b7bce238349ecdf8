/*
 * Builds a vertical form in code: an account field, a masked password field and a login button. A
 * click passes the trimmed account and the password, exactly as typed, to UserHelper.login. A
 * return of 0 posts a MessageLoginChangeEvent on the default EventBus and closes the screen. Any
 * other return shows a short failure toast and keeps the input.
 */
package com.taltalia.eye.account.ui.view

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.taltalia.eye.account.R
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.helper.UserHelper
import org.greenrobot.eventbus.EventBus

/**
 * The login screen (route "/account/login"): account and
 * password, checked by the cloud; a sign-in is stored for the next start.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = EditText(this).apply { setHint(R.string.key_account) }
        val password = EditText(this).apply {
            setHint(R.string.key_password)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val login = Button(this).apply { setText(R.string.key_login) }
        login.setOnClickListener {
            val name = account.text.toString().trim()
            val pwd = password.text.toString()
            // The return of login is read directly on the click, and 0 is the only value taken as
            // success.
            if (UserHelper.getInstance().login(name, pwd, null) == 0) {
                EventBus.getDefault().post(MessageLoginChangeEvent())
                finish()
            } else {
                Toast.makeText(this, R.string.key_login_failed, Toast.LENGTH_SHORT).show()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(account)
            addView(password)
            addView(login)
        })
    }
}
