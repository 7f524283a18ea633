/*
 * Custom View drawing a seven-column grid of square Day cells created by DayManager. The height
 * comes from the number of distinct row positions collected in initView. setSelectList rebuilds
 * dayList and flags every day that matches a TimerBean start date, so onDraw shows a dot on it.
 * onTouchEvent maps a touch to a column and row. On a hit it reports the Day to the listener and
 * records its index in DayManager.
 */
package com.calravia.stu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calravia.o2o.calendar.Day;
import com.calravia.stu.model.bean.DayManager;
import com.calravia.stu.utils.TimeUtils;
import com.calravia.teacher.model.bean.TimerBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalendarView extends View {

    private List<TimerBean> selectList;

    private Paint paint;
    private List<Day> dayList;
    private OnSelectChangeListener listener;
    private Calendar calendar;
    /**
     * Distinct y locations of the days, in first-seen order; its size is the row count used for
     * the height.
     */
    private ArrayList<Integer> mIntegerList = new ArrayList<>();
    private Context context;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public void setSelectList(List<TimerBean> selectList) {
        this.selectList = selectList;
        //比较data
        compareDays(selectList);
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        calendar = Calendar.getInstance();
        Set<Integer> set = new HashSet<>();

        //生成day
        dayList = DayManager.createDayByCalendar(getMeasuredWidth());
        // HashSet.add returns false for a y already seen, so each row enters mIntegerList once.
        // For example, days on rows 1, 1, 2, 2, 3 give [1, 2, 3].
        for (Day day : dayList) {
            int loc_y = day.getLocation_y();
            boolean isloca = set.add(loc_y);
            if (isloca) {
                mIntegerList.add(loc_y);
            }
        }
    }



    /**
     * 高度为行数乘以格子宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // The cell side is width / 7. For example, a width of 700 with 5 distinct rows gives h =
        // 100 and an exact height of 500.
        int h = getMeasuredWidth() / 7;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mIntegerList.size() * h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 绘制日期、背景和小点
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Numbers and backgrounds come from a freshly created day list. Dots come from dayList,
        // which holds the flags set in compareDays.
        List<Day> listDay = DayManager.createDayByCalendar(getMeasuredWidth());
        for (Day day : listDay) {
            day.drawDays(canvas, context, paint);
            day.drawBackground(canvas, paint, mIntegerList);
        }
        //绘制点显示
        for (Day day : dayList) {
            day.drawPoint(canvas, paint, day.getHascontent(), getContext());
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            // For example, with a width of 700, a touch at (250, 130) gives column 2 and row 1,
            // since each cell is 100 wide.
            int locationX = (int) (x * 7 / getMeasuredWidth());
            int locationY = (int) (y / (getMeasuredWidth() / 7));
            // 第0行为星期标题
            if (locationY == 0) return super.onTouchEvent(event);
            if ((locationY) > mIntegerList.size()) return super.onTouchEvent(event);

            // Column 0 maps to the value 1, which is Calendar.SUNDAY.
            calendar.set(Calendar.DAY_OF_WEEK, locationX + 1);
            for (int i = 0; i < dayList.size(); i++) {
                if (locationX == dayList.get(i).getLocation_x() && locationY == dayList.get(i).getLocation_y()) {

                    // The selection index is stored only when a listener is set, but invalidate
                    // runs on any matching cell.
                    if (listener != null) {
                        listener.selectChanged(this, dayList.get(i));
                        DayManager.setSelect(i);
                    }

                    invalidate();

                }
            }

        }
        return super.onTouchEvent(event);
    }


    /**
     * 比较对应日期是否有数据，设置小点颜色
     */
    private void compareDays(List<TimerBean> timers) {
        // dayList is replaced before flagging, and the dots drawn in onDraw come from this new
        // list.
        dayList = DayManager.createDayByCalendar(getMeasuredWidth());
        for (int i = 0; i < timers.size(); i++) {
            // The start string must have at least ten characters, read as yyyy-MM-dd. It is
            // reformatted without zero padding to match Day dates, so a month of 03 and a day of
            // 05 become 3 and 5.
            String beginstr = timers.get(i).getStart_timestr().substring(0, 10);
            SimpleDateFormat s = new SimpleDateFormat("yyyy-M-d");
            Date date = TimeUtils.string2Date(beginstr, "yyyy-MM-dd");
            String time = s.format(date);
            for (Day day : dayList) {
                if (time.equals(day.getDate())) {
                    day.setHascontent(true);
                }
            }
        }
        invalidate();
    }

    public void setSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the view and the tapped Day for each matching ACTION_DOWN.
     */
    public interface OnSelectChangeListener {
        void selectChanged(CalendarView calendarDateView, Day select);
    }

}
