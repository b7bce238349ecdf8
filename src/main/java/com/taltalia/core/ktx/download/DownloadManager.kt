package com.taltalia.core.ktx.download

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.taltalia.qvplayer.standin.DeviceStandIn
import java.io.File
import java.util.concurrent.Executors

/**
 * The record-download queue: clips are fetched from the devices one at a time on a worker thread.
 * downloadingCount is the number of clips queued or in progress (it drives the download badge);
 * finished files are listed in downloadedFiles.
 */
object DownloadManager {

    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val count = MutableLiveData(0)
    private val finished = mutableListOf<File>()

    val downloadingCount: LiveData<Int>
        get() = count

    /** The clips downloaded so far, oldest first. */
    val downloadedFiles: List<File>
        get() = synchronized(finished) { finished.toList() }

    /**
     * Queues the clip of a channel's recordings in [from, to) (epoch milliseconds) into dir.
     * onDone gets the file on the main thread, or null when nothing was recorded there.
     */
    fun addClipTask(uid: String, channelNo: Int, from: Long, to: Long, dir: File, onDone: (File?) -> Unit) {
        count.value = (count.value ?: 0) + 1
        worker.execute {
            val file = DeviceStandIn.getInstance().downloadClip(uid, channelNo, from, to, dir)
            main.post {
                if (file != null) synchronized(finished) { finished.add(file) }
                count.value = maxOf(0, (count.value ?: 1) - 1)
                onDone(file)
            }
        }
    }
}
