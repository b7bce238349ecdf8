package com.taltalia.eye.device.manage.ui.ktx.ipsTalkManage

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Route target of the two-way talk screen: a plain screen with its title.
 */
class IpsTalkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
