/*
 * Shows a date as three NumberPickers for day, month and year, placed in the order the locale's
 * long date pattern uses. The selected date is held in the Calendar field. Each picker's listener
 * goes through a property setter into setDate, which clamps year, then month, then day against the
 * min and max bounds and resets every picker through updatePickerRanges. Bound setters clamp a new
 * bound against the opposite one and then re-clamp the selected date. Months use Calendar's
 * zero-based numbering.
 */
package com.rb.rocketbook.ui.custom.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private fun onDayChanged(self: DatePicker, picker: NumberPicker, oldVal: Int, newVal: Int) {
            self.day = newVal
        }

        private fun onMonthChanged(self: DatePicker, picker: NumberPicker, oldVal: Int, newVal: Int) {
            self.month = newVal
        }

        private fun onYearChanged(self: DatePicker, picker: NumberPicker, oldVal: Int, newVal: Int) {
            self.year = newVal
        }

        /**
         * Orders two pattern letters by their first index in the pattern, so for "MMMM d, y" month
         * sorts before day and day before year. A letter that is absent gets index -1 and sorts
         * first.
         */
        private fun compareFormatOrder(it: String, a: String, b: String): Int =
            it.indexOf(a).compareTo(it.indexOf(b))

    }

    private val calendar: Calendar = Calendar.getInstance()

    private var minDay: Int = 1
    private var maxDay: Int = 31

    private var minMonth: Int = Calendar.JANUARY
    private var maxMonth: Int = Calendar.DECEMBER

    private var minYear: Int = 1900
    private var maxYear: Int = 3000

    private var locale: Locale = Locale.getDefault()

    private var monthNames: Array<String> = arrayOf()

    /**
     * Set only while rebuildPickers runs, and addView drops any child added at other times.
     */
    private var isUpdating: Boolean = false

    private val dayPicker: NumberPicker = NumberPicker(context).apply {
        setWrapSelectorWheel(false)
        setOnValueChangedListener { self, oldVal, newVal -> onDayChanged(this@DatePicker, self, oldVal, newVal) }
    }
    private val monthPicker: NumberPicker = NumberPicker(context).apply {
        setWrapSelectorWheel(false)
        setOnValueChangedListener { self, oldVal, newVal -> onMonthChanged(this@DatePicker, self, oldVal, newVal) }
    }
    private val yearPicker: NumberPicker = NumberPicker(context).apply {
        setWrapSelectorWheel(false)
        setOnValueChangedListener { self, oldVal, newVal -> onYearChanged(this@DatePicker, self, oldVal, newVal) }
    }

    private fun getPickerForFormat(formatChar: String): NumberPicker? =
        when(formatChar) {
            "d" -> dayPicker
            "M" -> monthPicker
            "y" -> yearPicker
            else -> null
        }

    // Adds the pickers in the order the locale's date pattern uses.
    private fun rebuildPickers() {
        removeAllViews()
        isUpdating = true
        (DateFormat.getDateInstance(DateFormat.LONG, locale) as SimpleDateFormat).let {
            it.toLocalizedPattern().let { fullPattern ->
                arrayOf("d", "M", "y").sortedWith { a, b -> compareFormatOrder(fullPattern, a, b) }
            }.mapNotNull { formatKey -> getPickerForFormat(formatKey) }.let { pickers ->
                monthNames = it.getDateFormatSymbols().getShortMonths()
                // The labels cover only the month picker's current range, one label for each value
                // from minValue to maxValue.
                monthPicker.setDisplayedValues(monthNames.copyOfRange(monthPicker.minValue, monthPicker.maxValue + 1))
                pickers.forEach { picker -> addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                    gravity = Gravity.CENTER
                }) }
            }
        }
        isUpdating = false
    }

    private fun updatePickerRanges() {
        year.let { y ->
            month.let { m ->
                day.let { d ->
                    val maxM: Int = if (y == maxYear) maxMonth else calendar.getActualMaximum(Calendar.MONTH)
                    val minM: Int = if (y == minYear) minMonth else calendar.getActualMinimum(Calendar.MONTH)
                    // Day limits come from the stored bounds only in the edge year and edge month.
                    // Elsewhere they come from the calendar, which already holds the clamped date,
                    // so February 2023 gives 1 to 28.
                    val maxD: Int = if (y == maxYear && m == maxM) maxDay else calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                    val minD: Int = if (y == minYear && m == minM) minDay else calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
                    dayPicker.apply {
                        maxValue = maxD
                        minValue = minD
                        value = d
                    }
                    monthPicker.apply {
                        // The labels are cleared before the range changes and set again
                        // afterwards, so the old label array is never paired with a range it does
                        // not match.
                        setDisplayedValues(null)
                        maxValue = maxM
                        minValue = minM
                        value = m
                        setDisplayedValues(monthNames.copyOfRange(minM, maxM + 1))
                    }
                    yearPicker.apply {
                        maxValue = maxYear
                        minValue = minYear
                        value = y
                    }
                }
            }
        }
    }

    /**
     * Ignored so the layout stays horizontal. init sets the orientation through super.
     */
    override fun setOrientation(orientation: Int) {}

    // Only the pickers added while rebuilding are accepted.
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (isUpdating)
            super.addView(child, index, params)
    }

    init {
        super.setOrientation(HORIZONTAL)
        rebuildPickers()
        // Runs after rebuildPickers because it reads monthNames, which rebuildPickers fills.
        updatePickerRanges()
    }

    fun getDate(): Date = calendar.getTime()

    fun setDate(date: Date) = Calendar.getInstance().let {
        it.setTime(date)
        setDate(it)
    }

    fun setDate(c: Calendar) {
        setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
    }

    fun setDate(y: Int, m: Int, d: Int) {
        var y: Int = y
        // A scratch calendar set to the first of the month gives the actual month and day limits
        // without touching the selected date.
        Calendar.getInstance().let {
            // With a minimum of 10 June 2000, setDate(2000, 2, 1) keeps 2000, raises month 2 to 5
            // and, because that is the edge month, raises day 1 to 10.
            y = y.coerceIn(minYear, maxYear)
            it.set(y, Calendar.JANUARY, 1)
            val maxM: Int = if (y==maxYear) maxMonth else it.getActualMaximum(Calendar.MONTH)
            val minM: Int = if (y==minYear) minMonth else it.getActualMinimum(Calendar.MONTH)
            val m: Int = m.coerceIn(minM, maxM)
            it.set(y, m, 1)
            val maxD: Int = if (y==maxYear && m==maxM) maxDay else it.getActualMaximum(Calendar.DAY_OF_MONTH)
            val minD: Int = if (y==minYear && m==minM) minDay else it.getActualMinimum(Calendar.DAY_OF_MONTH)
            val d: Int = d.coerceIn(minD, maxD)
            calendar.set(y, m, d)
        }
        updatePickerRanges()
    }

    var day: Int
        get() = calendar.get(Calendar.DAY_OF_MONTH)
        set(newValue) {
            // Each property setter passes the other two current fields back through setDate, so
            // changing one field re-clamps the others.
            setDate(year, month, newValue)
        }

    var month: Int
        get() = calendar.get(Calendar.MONTH)
        set(newValue) {
            setDate(year, newValue, day)
        }

    var year: Int
        get() = calendar.get(Calendar.YEAR)
        set(newValue) {
            setDate(newValue, month, day)
        }

    fun setLocale(value: Locale?) {
        locale = value ?: Locale.getDefault()
        // Only the picker order and the month labels change. Ranges and the selected date stay as
        // they are.
        rebuildPickers()
    }

    fun setMinDate(date: Date) {
        date
            .let { Calendar.getInstance().apply { time = it } }
            .let { setMinDate(it) }
    }

    fun setMinDate(c: Calendar) {
        setMinDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
    }

    fun setMinDate(y: Int, m: Int, d: Int) {
        // The minimum year never exceeds maxYear. Month and day are raised to the calendar's
        // actual minimum and, when min and max share a year or month, capped at the max bound.
        minYear = maxYear.coerceAtMost(y)
        Calendar.getInstance().let {
            it.set(minYear, Calendar.JANUARY, 1)
            minMonth = it.getActualMinimum(Calendar.MONTH).let {
                minM -> minM.coerceAtLeast(m)
            }.let {
                m -> if (maxYear == minYear) maxMonth.coerceAtMost(m) else m
            }
            it.set(minYear, minMonth, 1)
            minDay = it.getActualMinimum(Calendar.DAY_OF_MONTH).let {
                da -> da.coerceAtLeast(d)
            }.let {
                da -> if ((maxYear == minYear) && (maxMonth == minMonth)) maxDay.coerceAtMost(da) else da
            }
        }
        // Re-clamps the selected date into the new range and refreshes the pickers.
        setDate(calendar)
    }

    fun setMinDay(newValue: Int) {
        // Passes the other two current bounds through, so only this field changes before the usual
        // clamping.
        setMinDate(minYear, minMonth, newValue)
    }

    fun setMinMonth(newValue: Int) {
        setMinDate(minYear, newValue, minDay)
    }

    fun setMinYear(newValue: Int) {
        setMinDate(newValue, minMonth, minDay)
    }

    fun setMaxDate(date: Date) {
        date
            .let { Calendar.getInstance().apply { time = it } }
            .let { setMaxDate(it) }
    }

    fun setMaxDate(c: Calendar) {
        setMaxDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
    }

    fun setMaxDate(y: Int, m: Int, d: Int) {
        Calendar.getInstance().let {
            // Works like setMinDate in reverse. For example, setMaxDate(2024, 1, 31) gives
            // maxMonth 1 and maxDay 29, because February 2024 has 29 days.
            maxYear = minYear.coerceAtLeast(y)
            it.set(maxYear, Calendar.JANUARY, 1)
            maxMonth = it.getActualMaximum(Calendar.MONTH).let {
                maxV -> maxV.coerceAtMost(m)
            }.let {
                maxV -> if (maxYear == minYear) minMonth.coerceAtLeast(maxV) else maxV
            }
            it.set(maxYear, maxMonth, 1)
            maxDay = it.getActualMaximum(Calendar.DAY_OF_MONTH).let {
                maxD -> maxD.coerceAtMost(d)
            }.let {
                maxD -> if ((maxYear == minYear) && (maxMonth == minMonth)) minDay.coerceAtLeast(maxD) else maxD
            }
        }
        setDate(calendar)
    }

    fun setMaxDay(newValue: Int) {
        setMaxDate(maxYear, maxMonth, newValue)
    }

    fun setMaxMonth(newValue: Int) {
        setMaxDate(maxYear, newValue, maxDay)
    }

    fun setMaxYear(newValue: Int) {
        setMaxDate(newValue, maxMonth, maxDay)
    }

}
