package com.taltalia.eye.publico.widget.persiancalendar.utils

import android.content.Context

/** The application context the Persian calendar widgets read their resources from; set by initUtils. */
var calendarContext: Context? = null
    private set

/** Prepares the Persian calendar widgets; call once before showing one. */
fun initUtils(context: Context) {
    calendarContext = context.applicationContext ?: context
}
