/*
 * Builds Day cells for a calendar grid: a weekday header row, then dates from today through the
 * Saturday after about a month ahead. Each date's day-of-month and lunar label are also appended
 * in order to the shared dayArray and lunarArray, and the cell at list position select gets the
 * highlight colour.
 */
package com.calravia.stu.model.bean

import android.graphics.Color
import com.calravia.o2o.calendar.Day
import com.calravia.stu.utils.LunarCalendarUtil
import java.util.Calendar
import java.util.Date

class DayManager {
    companion object {
        @JvmStatic var currentTime: String? =null;@JvmStatic var current : Int = -1;@JvmStatic var tempcurrent = -1;
        /**
         * Index into the returned list, header included, so the default 7 is the first date cell,
         * today.
         */
        @JvmStatic var select :Int = 7
        @JvmStatic val limit:Int = 30
        @JvmStatic val weeks = Array( 7, {
            val num = it
            when(num){
            0 -> "日"
            1-> "一"
            2-> "二"
            3-> "三"
            4-> "四"
            5-> "五"
            else -> "六"
         }})

        // 储存所有的天。
        @JvmStatic var dayArray = ArrayList<Int>()
        @JvmStatic var lunarArray = ArrayList<String>()

        @JvmStatic
        fun createDayByCalendar(width: Int): List<Day> {
            val days = mutableListOf<Day>()
            // Cells are square, one seventh of the given width.
            val daywidth: Int = width / 7
            val dayheight = daywidth
        for (i in 0..6){
                val day = Day(daywidth,dayheight)
                day.location_x = i
                day.location_y = 0
                day.text = weeks[i]
                day.textColor = Color.parseColor("#999999")
                days.add(day)
            }
            val calen = Calendar.getInstance()
            val date = Date()
            calen.setTime(date)
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so leftdays counts the days
            // after today in this week: on a Wednesday begin is 4, leftdays 3, and 32 dates are
            // made.
            val begin = calen.get(Calendar.DAY_OF_WEEK)
            val leftdays = 7 - begin
            val currCount = limit + leftdays - 1
            for (i in 0..currCount - 1){
                val calendar = Calendar.getInstance()
                // Adding i to the day of month relies on Calendar rolling past the month's end.
                calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + i)
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH) + 1
                val date1 = calendar.get(Calendar.DAY_OF_MONTH)
                val lunars = LunarCalendarUtil.getChinaDate(year,month,date1)
                var lunar: String
                // On the first day of a lunar month the first element is shown instead of the
                // second.
                when(lunars[1]){
                    "初一" -> lunar = lunars[0]
                    else -> lunar = lunars[1]
                }
                lunarArray.add(lunar)
                dayArray.add(date1)
                val day = Day(daywidth,dayheight)
                if (date1 == 1) {
                    day.text = "$month" + "月"
                } else {
                    day.text = "$date1"
                }
                day.text = "$date1"
                day.lunar = lunar
                day.date = "$year-$month-$date1"
                calendar.set(Calendar.DAY_OF_MONTH,date1)
                // Sunday maps to column 0, matching the header order in weeks.
                day.location_x = calendar.get(Calendar.DAY_OF_WEEK) - 1
                val moncanlen = calendar.clone() as Calendar
                moncanlen.set(Calendar.DAY_OF_MONTH,moncanlen.get(Calendar.DAY_OF_MONTH))
                // With leftdays 3, i 0–3 fill row 1, 4–10 row 2, and 25–31 row 5.
                if (i <= leftdays){
                    day.location_y = 1
                }else if (i > leftdays && i <= leftdays + 7){
                    day.location_y = 2
                }else if (i > leftdays + 7 && i <= leftdays + 14){
                    day.location_y = 3
                }else if (i > leftdays + 14 && i <= leftdays + 21){
                    day.location_y = 4
                }else{
                    day.location_y = 5
                }
                day.textColor = if (i + 7 == select) Color.parseColor("#0791fd") else Color.parseColor("#999999")
                days.add(day)
            }
            return days
        }
    }
}
