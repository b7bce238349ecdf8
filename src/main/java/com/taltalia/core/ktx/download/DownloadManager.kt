package com.taltalia.core.ktx.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.qvplayer.publico.entity.QvSearchMedia

/**
 * The queue of recordings to fetch from devices. A task names the channel, the folder to save to
 * and the file's search parameters; the count of waiting tasks drives the download badge.
 */
object DownloadManager {

    class Task(val subChannel: SubChannel, val dirPath: String, val searchParam: QvSearchMedia.SearchParam)

    private val tasks = mutableListOf<Task>()
    private val downloadingCount = MutableLiveData(0)

    /** Queues the file; the same file of the same channel is queued once. */
    @Synchronized
    fun addTask(subChannel: SubChannel, dirPath: String, searchParam: QvSearchMedia.SearchParam) {
        if (tasks.any { it.subChannel == subChannel && it.searchParam.startTime == searchParam.startTime }) return
        tasks.add(Task(subChannel, dirPath, searchParam))
        downloadingCount.postValue(tasks.size)
    }

    @Synchronized
    fun getTasks(): List<Task> = tasks.toList()

    @Synchronized
    fun clear() {
        tasks.clear()
        downloadingCount.postValue(0)
    }

    fun getDownloadingCount(): LiveData<Int> = downloadingCount
}
