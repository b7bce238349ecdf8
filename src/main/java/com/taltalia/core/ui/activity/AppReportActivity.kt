/*
 * Sets the window title and the only content, a text view, to the same feedback string, so the
 * page shows nothing else.
 */
package com.taltalia.core.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.taltalia.core.R

/** The feedback screen: a plain page with its title. */
class AppReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting_feedback)
        setContentView(TextView(this).apply { setText(R.string.setting_feedback) })
    }
}
