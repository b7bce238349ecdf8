package com.taltalia.eye.play.ui.view

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The door-phone call screen: a plain screen naming the
 * calling channel. Video comes from the device, which isn't here.
 */
class PreviewCallActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("channel_name") ?: title })
    }
}
