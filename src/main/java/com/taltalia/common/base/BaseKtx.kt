package com.taltalia.common.base

import android.util.Log
import android.view.View

private const val LOG_TAG = "Taltalia"

fun logI(msg: String) {
    Log.i(LOG_TAG, msg)
}

fun logD(msg: String) {
    Log.d(LOG_TAG, msg)
}

fun logE(msg: String) {
    Log.e(LOG_TAG, msg)
}

/** True when a result code means success (0). */
fun retSuccess(ret: Int): Boolean = ret == 0

/** Sets one click listener on every view; block gets the clicked view. */
fun Any.setClickEvent(views: Array<out View?>, block: (View) -> Unit) {
    val listener = View.OnClickListener { v -> block(v) }
    views.forEach { it?.setOnClickListener(listener) }
}
