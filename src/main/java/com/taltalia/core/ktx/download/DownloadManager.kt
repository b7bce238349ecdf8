package com.taltalia.core.ktx.download

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.qvplayer.jni.QvJniApi
import com.taltalia.qvplayer.publico.entity.QvSearchMedia
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors

/**
 * The record-download queue. Files found by a record search (tasks: channel, folder and search
 * parameters) and clips of a time zone are fetched from the devices one at a time on a worker
 * thread; a task leaves the queue when its clip ends. downloadingCount is the number of tasks
 * queued plus clips in progress (it drives the download badge); finished clips are listed in
 * downloadedFiles.
 */
object DownloadManager {

    class Task(val subChannel: SubChannel, val dirPath: String, val searchParam: QvSearchMedia.SearchParam)

    private val tasks = mutableListOf<Task>()
    private var clipsInProgress = 0
    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val count = MutableLiveData(0)
    private val finished = mutableListOf<File>()

    val downloadingCount: LiveData<Int>
        get() = count

    /** The clips downloaded so far, oldest first. */
    val downloadedFiles: List<File>
        get() = synchronized(finished) { finished.toList() }

    /** Queues the file and fetches it; the same file of the same channel is queued once. */
    @Synchronized
    fun addTask(subChannel: SubChannel, dirPath: String, searchParam: QvSearchMedia.SearchParam) {
        if (tasks.any { it.subChannel == subChannel && it.searchParam.startTime == searchParam.startTime }) return
        val task = Task(subChannel, dirPath, searchParam)
        tasks.add(task)
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        fetch(subChannel.cid, subChannel.id, time.parse(searchParam.startTime)!!.time,
                time.parse(searchParam.endTime)!!.time, File(dirPath)) {
            synchronized(this) { tasks.remove(task) }
        }
    }

    @Synchronized
    fun getTasks(): List<Task> = tasks.toList()

    @Synchronized
    fun clear() {
        tasks.clear()
        publish()
    }

    /**
     * Queues the clip of a channel's recordings in [from, to) (epoch milliseconds) into dir.
     * onDone gets the file on the main thread, or null when nothing was recorded there.
     */
    fun addClipTask(uid: String, channelNo: Int, from: Long, to: Long, dir: File, onDone: (File?) -> Unit) {
        synchronized(this) { clipsInProgress++ }
        fetch(uid, channelNo, from, to, dir) { file ->
            synchronized(this) { clipsInProgress-- }
            onDone(file)
        }
    }

    /** Downloads the clip on the worker; ended runs on the main thread, then the count is published. */
    private fun fetch(uid: String, channelNo: Int, from: Long, to: Long, dir: File, ended: (File?) -> Unit) {
        publish()
        worker.execute {
            val file = QvJniApi.devDownloadRecord(uid, channelNo, from, to, dir.path)?.let { File(it) }
            main.post {
                if (file != null) synchronized(finished) { finished.add(file) }
                ended(file)
                publish()
            }
        }
    }

    @Synchronized
    private fun publish() {
        val waiting = tasks.size + clipsInProgress
        if (Looper.myLooper() == Looper.getMainLooper()) count.value = waiting else count.postValue(waiting)
    }
}
