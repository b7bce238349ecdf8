package com.taltalia.eye.account.ui.view.mfa

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Two-step verification set-up: a plain screen naming the
 * account (String extra "intent_google_mfa_username"); leaving it returns result 102 (unchanged).
 */
class UserMfaSetupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(102)
        setContentView(TextView(this).apply { text = intent.getStringExtra("intent_google_mfa_username") ?: title })
    }
}
