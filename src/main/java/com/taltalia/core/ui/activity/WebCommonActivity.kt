package com.taltalia.core.ui.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * A web page screen: loads the String extra "intent_target_url" (nothing when empty) under the
 * title whose string id is the Int extra "intent_title".
 */
class WebCommonActivity : AppCompatActivity() {

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleId = intent.getIntExtra("intent_title", 0)
        if (titleId != 0) setTitle(titleId)
        webView = WebView(this)
        setContentView(webView)
        val url = intent.getStringExtra("intent_target_url")
        if (!url.isNullOrEmpty()) webView.loadUrl(url)
    }
}
