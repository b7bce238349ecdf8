/*
 * Lists DownloadManager.downloadedFiles one name per line in a scrolling text view. The list is
 * rebuilt each time downloadingCount changes, because observing that count is the only place show
 * is called.
 */
package com.taltalia.core.ktx.download.ui.list

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.taltalia.core.ktx.download.DownloadManager

/** The downloaded clips, one file name a line, and how many are still downloading. */
class FileDownloadListActivity : AppCompatActivity() {

    private lateinit var list: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = TextView(this).apply { setPadding(32, 32, 32, 32) }
        setContentView(ScrollView(this).apply { addView(list) })
        DownloadManager.downloadingCount.observe(this) { show(it ?: 0) }
    }

    private fun show(downloading: Int) {
        val names = DownloadManager.downloadedFiles.joinToString("\n") { it.name }
        // Files a and b with 2 downloading give "a\nb\n… 2"; a count of 0, or null mapped to 0,
        // leaves just the names.
        list.text = if (downloading > 0) "$names\n… $downloading" else names
    }
}
