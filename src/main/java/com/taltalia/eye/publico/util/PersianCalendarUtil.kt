package com.taltalia.eye.publico.util

import com.taltalia.eye.publico.common.AppConfig
import io.github.persiancalendar.calendar.CivilDate
import io.github.persiancalendar.calendar.PersianDate

/** Conversions between Gregorian "yyyy-MM-dd" texts and the Persian calendar. */
object PersianCalendarUtil {

    /**
     * The date as the app shows it: unchanged, or in Persian mode with its leading "yyyy-MM-dd"
     * turned into the Persian date (the rest kept). Text that is no date stays as it is.
     */
    fun toMatchDateStr(gregorianDate: String): String {
        if (!AppConfig.IS_USE_PERSIAN_CALENDAR || gregorianDate.length < 10) return gregorianDate
        val parts = gregorianDate.substring(0, 10).split("-")
        if (parts.size != 3) return gregorianDate
        return try {
            val persian = PersianDate(CivilDate(parts[0].toInt(), parts[1].toInt(), parts[2].toInt()).toJdn())
            DateUtil.toStandFormat(persian.year, persian.month, persian.dayOfMonth) + gregorianDate.substring(10)
        } catch (e: NumberFormatException) {
            gregorianDate
        }
    }

    /** The Gregorian "yyyy-MM-dd" of a Julian day number. */
    fun toGregorianDateStr(jdn: Long): String {
        val civil = CivilDate(jdn)
        return DateUtil.toStandFormat(civil.year, civil.month, civil.dayOfMonth)
    }

    /** The Gregorian dates "yyyy-MM-dd" of every day of the Persian month, in order. */
    fun toGregorianMonthRange(persianYear: Int, persianMonth: Int): List<String> {
        val dates = ArrayList<String>()
        var jdn = PersianDate(persianYear, persianMonth, 1).toJdn()
        while (PersianDate(jdn).month == persianMonth) {
            dates.add(toGregorianDateStr(jdn))
            jdn++
        }
        return dates
    }
}
