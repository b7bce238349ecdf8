package com.taltalia.eye.publico.widget.persiancalendar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import io.github.persiancalendar.calendar.AbstractDate
import io.github.persiancalendar.calendar.PersianDate

/**
 * A Persian (Solar Hijri) month: six rows of seven days, weeks starting on Saturday. Days are
 * Julian day numbers. Days in the event set are marked, the selected day filled. A tap selects
 * a day and calls onDayClicked; whenever the shown month changes, onMonthSelected is called.
 * Paging is not animated.
 */
class CalendarPager(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var onDayClicked: ((Long) -> Unit)? = null
    var onMonthSelected: (() -> Unit)? = null

    private val cells = Array(ROWS) { arrayOfNulls<TextView>(COLUMNS) }
    private var events: Set<Long> = emptySet()
    private var selectedJdn: Long = -1
    private var highlight = true

    /** The first day of the shown month. */
    var selectedMonth: AbstractDate = firstOfMonth(todayJdn())
        private set

    init {
        orientation = VERTICAL
        for (r in 0 until ROWS) {
            val row = LinearLayout(context)
            for (c in 0 until COLUMNS) {
                val cell = TextView(context)
                cell.gravity = Gravity.CENTER
                cell.minHeight = dp(36)
                cell.setOnClickListener { v ->
                    val jdn = v.tag as? Long ?: return@setOnClickListener
                    selectedJdn = jdn
                    highlight = true
                    showMonth()
                    onDayClicked?.invoke(jdn)
                }
                cells[r][c] = cell
                row.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        showMonth()
    }

    /** Marks these days (Julian day numbers). */
    fun setMonthEventSet(jdns: HashSet<Long>) {
        events = HashSet(jdns)
        showMonth()
    }

    /**
     * Selects the day and shows its month. The flags after highlight (jump to the month, paging,
     * smooth scroll) are taken for the callers' sake: the day's month is always shown, unanimated.
     */
    fun setSelectedDay(jdn: Long, highlight: Boolean, jumpToMonth: Boolean, fromPaging: Boolean, smoothScroll: Boolean) {
        selectedJdn = jdn
        this.highlight = highlight
        moveToMonth(firstOfMonth(jdn))
    }

    fun scrollToPreMonth(smoothScroll: Boolean) {
        moveToMonth(firstOfMonth(selectedMonth.toJdn() - 1))
    }

    fun scrollToNextMonth(smoothScroll: Boolean) {
        moveToMonth(firstOfMonth(selectedMonth.toJdn() + 31))
    }

    private fun moveToMonth(first: AbstractDate) {
        val changed = first.toJdn() != selectedMonth.toJdn() || !shownOnce
        selectedMonth = first
        shownOnce = true
        showMonth()
        if (changed) onMonthSelected?.invoke()
    }

    private var shownOnce = false

    private fun showMonth() {
        val first = selectedMonth.toJdn()
        val month = selectedMonth.month
        // (jdn + 1) % 7 is 0 on Sunday; Saturday starts the Persian week.
        val offset = ((first + 1) % 7 + 1) % 7
        for (r in 0 until ROWS) for (c in 0 until COLUMNS) {
            val cell = cells[r][c]!!
            val jdn = first - offset + r * COLUMNS + c
            val date = PersianDate(jdn)
            if (date.month != month) {
                cell.tag = null
                cell.text = ""
                cell.background = null
                continue
            }
            cell.tag = jdn
            cell.text = date.dayOfMonth.toString()
            val marked = jdn in events
            cell.setTypeface(null, if (marked) Typeface.BOLD else Typeface.NORMAL)
            cell.background = when {
                highlight && jdn == selectedJdn -> GradientDrawable().apply { setColor(Color.rgb(0x21, 0x96, 0xF3)) }
                marked -> GradientDrawable().apply { setStroke(dp(1), Color.rgb(0x21, 0x96, 0xF3)) }
                else -> null
            }
        }
    }

    private fun dp(value: Int): Int = Math.round(value * resources.displayMetrics.density)

    companion object {
        private const val ROWS = 6
        private const val COLUMNS = 7

        private fun firstOfMonth(jdn: Long): AbstractDate {
            val date = PersianDate(jdn)
            return PersianDate(jdn - date.dayOfMonth + 1)
        }

        private fun todayJdn(): Long {
            val now = java.util.Calendar.getInstance()
            return io.github.persiancalendar.calendar.CivilDate(
                now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH)
            ).toJdn()
        }
    }
}
