package com.taltalia.eye.lfm.ui.view.fragment

import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.taltalia.core.R
import com.taltalia.eye.publico.common.AppVariate
import java.io.File

/**
 * The Files page (route "/lfm/fileList"): the files the app saved on the phone, newest first:
 * captures under AppVariate.getDownloadPicPath, recordings and downloaded clips under
 * AppVariate.getVideoPath. The folders are read again each time the page is shown.
 */
class FileListFragment : Fragment() {

    private var rows: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        showFiles()
        return ScrollView(inflater.context).apply { addView(rows) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) showFiles()
    }

    private fun showFiles() {
        val rows = rows ?: return
        val context = rows.context
        rows.removeAllViews()
        rows.addView(row(getString(R.string.setting_file_manager)))
        val files = listOf(AppVariate.getDownloadPicPath(""), AppVariate.getVideoPath())
            .flatMap { dir -> File(dir).walkTopDown().filter { it.isFile }.toList() }
            .sortedByDescending { it.lastModified() }
        if (files.isEmpty()) rows.addView(row(getString(R.string.file_list_empty)))
        for (file in files) {
            val time = DateFormat.format("yyyy-MM-dd HH:mm:ss", file.lastModified())
            rows.addView(row("${file.name}\n$time  ${Formatter.formatShortFileSize(context, file.length())}"))
        }
    }

    private fun row(text: String) = TextView(requireContext()).apply {
        this.text = text
        setPadding(32, 16, 32, 16)
    }
}
