package com.taltalia.eye.account.ui.view.mfa

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Route target of the two-step verification screen ("/account/googleVerity"): a plain screen naming the account to verify.
 */
class GoogleVerificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("account") ?: title })
    }
}
