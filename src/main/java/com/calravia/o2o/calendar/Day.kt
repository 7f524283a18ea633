/*
 * Draws one square cell of a seven-column calendar grid onto a Canvas, placing text by column
 * location_x and row location_y times the cell width and height. drawDays draws the main text and
 * then the lunar line under it with the caller's Paint, which each step reconfigures. drawPoint
 * and drawBackground are separate passes the caller runs as needed.
 */
package com.calravia.o2o.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.calravia.stu.utils.ScreenUtil

class Day (var width:Int, var height:Int) {
    // 当前天的text,农历,日期,在日历中的位置,字体颜色,字体大小,背景尺寸
    // 和 是否有内容的标识符
    var text: String="";var lunar: String="";var date: String = ""
    var location_x: Int = 0; var location_y: Int = 0
    var textColor: Int = 0; var textSize: Float = 0f; var backgroundR: Float = 0f;
    var hascontent: Boolean = false

    fun drawDays(canvas: Canvas,context: Context, paint: Paint) {
        backgroundR = if (width>height) height.toFloat() else width.toFloat()
        drawText(canvas,paint, context)
        drawLunar(canvas,paint,context)
    }
    //农历
    private fun drawLunar(canvas: Canvas,paint: Paint, context: Context) {
        paint.style = Paint.Style.FILL
        val textsize = ScreenUtil.dip2px(context,9f).toFloat()
        paint.textSize = textsize
        val rect = Rect()
        paint.getTextBounds(lunar,0,lunar.length,rect)
        val w = rect.width()
        // x centres the string in its column: width 100, text 40 px wide, column 2 gives 200 + 30
        // = 230.
        val x = location_x * width.toFloat() + (width - w) / 2
        // The baseline falls below the middle so the lunar line sits under the date: height 100
        // and textsize 27 put it 63.5 + 13.5 = 77 px into the row.
        val y = location_y * height.toFloat() + (height + textsize) / 2 + textsize/2
        paint.color = textColor
        canvas.drawText(lunar,x,y,paint)
    }
    //阳历
    private fun drawText(canvas: Canvas, paint: Paint, context: Context) {
        val textSize = ScreenUtil.dip2px(context,12f).toFloat()
        paint.textSize = textSize
        paint.color = textColor
        paint.style = Paint.Style.FILL
        val rect = Rect()
        paint.getTextBounds(text,0,text.length,rect)
        val w = rect.width()
        val x = location_x * width.toFloat() + (width - w) / 2
        var y: Float
        // Row 0 is the weekday header, so its single line is centred. Date rows put the baseline
        // textSize/2 above the middle, leaving room for the lunar line: height 100 and textSize 36
        // give 59 for row 0 and 100 + 50 - 18 = 132 for row 1.
        if (location_y == 0) {
            y = location_y * height.toFloat() + (height + textSize / 2) / 2
        } else {
            y = location_y * height.toFloat() + height / 2 - textSize / 2
        }
        canvas.drawText(text, x, y, paint)
    }

    //画小红点
    fun drawPoint(canvas: Canvas,paint: Paint,isSelect: Boolean,context: Context){
        paint.style =Paint.Style.FILL
        paint.color = Color.parseColor("#FF3163")
        val radius = ScreenUtil.dip2px(context,2f)
        val centerX = location_x * width.toFloat() + width / 2
        // The dot is centred horizontally, 6 dp above the bottom of the row, and is drawn only
        // when isSelect is true.
        val centerY = (location_y + 1 ) * height.toFloat() - ScreenUtil.dip2px(context,6f)
        if (isSelect){
            canvas.drawCircle(centerX,centerY,radius.toFloat(),paint)
        }

    }
    //画周数背景
    fun drawBackground(canvas: Canvas,paint: Paint,list: ArrayList<Int>){
        paint.color = Color.parseColor("#eeeeee")
        paint.style= Paint.Style.STROKE
        paint.strokeWidth = 3f
        // Each entry in list is a row index, and each gets seven outlined rectangles across
        // columns 0 to 6, whatever this Day's own location.
        for (i in list.indices){
            for (j in 0..6){
                val left = width * j.toFloat()
                val top = list[i] * height.toFloat()
                val right = (width * j + width).toFloat()
                val bottom = (list[i] * height + height).toFloat()
                canvas.drawRect(left,top,right,bottom,paint)
            }
        }
    }
}
