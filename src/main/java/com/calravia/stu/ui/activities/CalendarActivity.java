/*
 * Lets the user pick lesson slots from a teacher's timetable and move on to checkout. onCreate
 * reads the teacher from the "teacher" extra, sets up the time grid and asks the presenter for
 * that teacher's slots. showResult splits those slots into booked and bookable and builds today's
 * grid. Picking a calendar day rebuilds the grid for that day. Tapping a cell toggles it in
 * selectList and sends the list through mHandler, which updates the lesson count, the total price,
 * the pay button and the calendar. The pay button leads to login when there is no user id,
 * otherwise to CashierOneActivity with the teacher and the selection.
 */
package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravia.o2o.calendar.Day;
import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.bean.C2CBean;
import com.calravia.stu.model.bean.DayManager;
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.presenter.ChooseTimePresenter;
import com.calravia.stu.presenter.contract.ChooseTimeContract;
import com.calravia.stu.ui.adapters.TimerAdapter;
import com.calravia.stu.utils.TimeUtils;
import com.calravia.stu.widget.CalendarView;
import com.calravia.stu.widget.HeaderView;
import com.calravia.teacher.model.bean.TimerBean;
import com.fenrilio.helper.util.UtilToast;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择上课时间
 * */
public class CalendarActivity extends BaseActivity implements ChooseTimeContract.View {
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static CalendarActivity instance = null;
    @BindView(R.id.btnSend)
    HeaderView mHeaderView;
    @BindView(R.id.apply_group_title)
    TextView tvTotalMoney;
    @BindView(R.id.group_mem_title)
    ProgressBar loadingview;

    private ChooseTimePresenter mPresenter;
    /**
     * Day-independent time ranges; getAllList adds a date in front and ":00" after them, so
     * "09:00" becomes "D 09:00:00" for day D.
     */
    private List<TimerBean> baseTimes;             // 默认list
    /**
     * One grid cell per base time for the day being shown.
     */
    private List<TimerBean> allList;               // 实际

    private List<TimerBean> canList;               // 可以预定
    private List<TimerBean> hasList;               // 已经预定

    /**
     * Copies of the tapped cells, holding start, end and id; the handler and the pay button both
     * read this list.
     */
    private List<TimerBean> selectList;

    private String currentSeletDay;

    private TimerAdapter mTimerAdapter;

    @BindView(com.lc.tgxm.R.id.banner_webview)
    GridView gvTime;
    @BindView(com.lc.tgxm.R.id.description)
    Button btnPay;
    @BindView(com.lc.tgxm.R.id.oto_et_altername)
    TextView tvClassNum;

    private TeachersBean mTeachersBean;

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The message carries the same list that the item click just edited, so this
            // assignment keeps the field pointing at it.
            selectList = (List<TimerBean>) msg.obj;
            if (selectList != null && selectList.size() > 0) {
                Log.e("leng", "" + selectList.size());
                btnPay.setBackgroundResource(R.mipmap.bluebtn_bg);
                btnPay.setTextColor(Color.parseColor("#ffffff"));
                tvClassNum.setText("共" + selectList.size() + "节课");
                String per = mTeachersBean.getTeacher_money();
                Log.e("per", per);
                // A teacher_money value that is not a decimal number makes this constructor throw.
                BigDecimal price = new BigDecimal(per.trim());
                // Total is the price per lesson times the slot count, for example "150.00" times 3
                // gives 450.00; toPlainString avoids exponent notation.
                tvTotalMoney.setText(price.multiply(BigDecimal.valueOf(selectList.size())).toPlainString());
            } else {
                btnPay.setBackgroundResource(R.mipmap.graybtn_bg);
                btnPay.setTextColor(Color.parseColor("#cccccc"));
                btnPay.setClickable(false);
                btnPay.setClickable(true);
                tvClassNum.setText("共0节课");
                tvTotalMoney.setText("0");
            }
            // The calendar receives the same list instance as the grid.
            mCalendarView.setSelectList(selectList);
            mTimerAdapter.notifyDataSetChanged();
        }

    };
    @BindView(com.lc.tgxm.R.id.input)
    CalendarView mCalendarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        unbinder = ButterKnife.bind(this);
        initContenViewAndBack(R.string.calendar_choose);
        instance = this;
        mTeachersBean = (TeachersBean) getIntent().getSerializableExtra("teacher");
        canList = new ArrayList<>();
        hasList = new ArrayList<>();
        selectList = new ArrayList<>();
        allList = new ArrayList<>();
        loadingview.setVisibility(View.GONE);
        mTimerAdapter = new TimerAdapter(this);
        // The adapter is given list references; because the fields are later replaced with new
        // lists, getAllList passes them again.
        mTimerAdapter.setData(allList, canList, hasList, selectList);
        gvTime.setAdapter(mTimerAdapter);
        baseTimes = LibSharePreference.getBaseTimes(this);
        // mPresenter is set in initPresenter, which must have run before this line or the call
        // throws.
        mPresenter.commitTime("" + mTeachersBean.getId());
        mCalendarView.setSelectChangeListener((view, day) -> {
            // Parsing and formatting again turns the day's date into zero-padded yyyy-MM-dd text,
            // so the start strings built from it match the server's.
            currentSeletDay = TimeUtils.millis2String(TimeUtils.string2Millis(day.getDate(), "yyyy-MM-dd"), "yyyy-MM-dd");
            getAllList(currentSeletDay);
        });

        gvTime.setOnItemClickListener((parent, view, position, id) -> {

            // Only enabled cells react; a tap on any other cell still refreshes the grid and the
            // handler.
            if (view.isEnabled()) {
                if (selectList != null && selectList.size() > 0) {
                    // The toggle removes every entry with the same start time; if the size stays
                    // the same, nothing matched and a copy of the cell is added.
                    int count = selectList.size();
                    for (int i = 0; i < selectList.size(); i++) {
                        if (allList.get(position).getStart_timestr().equals(selectList.get(i).getStart_timestr())) {
                            selectList.remove(i);
                        }
                    }
                    if (count == selectList.size()) {
                        // The copy keeps the cell's id, which is -1 when no bookable server slot
                        // matched.
                        TimerBean bean = new TimerBean();
                        bean.setStart_timestr(allList.get(position).getStart_timestr());
                        bean.setEnd_timestr(allList.get(position).getEnd_timestr());
                        bean.setId(allList.get(position).getId());
                        selectList.add(bean);
                    }
                } else {
                    TimerBean bean = new TimerBean();
                    bean.setStart_timestr(allList.get(position).getStart_timestr());
                    bean.setEnd_timestr(allList.get(position).getEnd_timestr());
                    bean.setId(allList.get(position).getId());
                    selectList.add(bean);
                }
            }
            mTimerAdapter.notifyDataSetChanged();

            // The update is posted to the main-thread handler, so it runs after this click
            // returns.
            Message message = Message.obtain();
            message.obj = selectList;
            mHandler.sendMessage(message);
        });
    }
    @OnClick(com.lc.tgxm.R.id.description)
    void click(View view){
        Log.e("seletlist",""+selectList.size());
        String o2oUserId = LibSharePreference.getUserId(this);
        // Without a user id, an implicit "com.lc.Login" action is started instead of checkout.
        if(TextUtils.isEmpty(o2oUserId)){
            Intent intent =new Intent();
            intent.setAction("com.lc.Login");
            startActivity(intent);
        }else{
            if(selectList.size()!=0){
                Intent intent = new Intent(CalendarActivity.this,CashierOneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("teacher",mTeachersBean);
                // The cast is needed for putSerializable; the list is an ArrayList, which is
                // Serializable.
                bundle.putSerializable("selectlist", (Serializable) selectList);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                UtilToast.show(this,"您还未选择上课时间");
            }
        }

    }
    private void getAllList(String selectDay) {
        allList = new ArrayList<>();
        for (int i = 0; i < baseTimes.size(); i++) {
            TimerBean bean = new TimerBean();
            bean.setStart_timestr(selectDay + " " + baseTimes.get(i).getStart_timestr() + ":00");
            bean.setEnd_timestr(selectDay + " " + baseTimes.get(i).getEnd_timestr() + ":00");
            bean.setId(-1);
            // A cell takes the id of a bookable slot with an identical start string; for example
            // base 09:00 on day D matches a canList slot "D 09:00:00" with id 42, so the cell id
            // becomes 42; otherwise it stays -1.
            for (int j = 0; j < canList.size(); j++) {
                if (bean.getStart_timestr().equals(canList.get(j).getStart_timestr())) {
                    bean.setId(canList.get(j).getId());
                }
            }
            allList.add(bean);
        }
        mTimerAdapter.setData(allList, canList, hasList, selectList);
        Log.e("Listsize","alllist:" + allList.size() +"canlist"+   canList.size()  +"haslist"+ hasList + "selelt"+ selectList.size());

        mTimerAdapter.notifyDataSetChanged();
    }
    @Override
    public void setPresenter(ChooseTimeContract.Presenter presenter) {

    }

    @Override
    protected void initPresenter() {
        // The presenter is created here rather than through setPresenter, which is left empty.
        mPresenter = new ChooseTimePresenter(this);
    }

    @Override
    public void showResult(List<C2CBean> oldList) {


        // Each server result resets all three lists, so any earlier selection is dropped.
        canList = new ArrayList<>();
        hasList = new ArrayList<>();
        selectList = new ArrayList<>();
        if(loadingview!=null){
            loadingview.setVisibility(View.GONE);
        }
        String c = TimeUtils.getNowTimeString();
        for (int i = 0; i < oldList.size(); i++) {
            TimerBean bean = new TimerBean();
            bean.setStart_timestr(oldList.get(i).getPut_starttime());
            bean.setEnd_timestr(oldList.get(i).getPut_endtime());
            // A server id that is not an integer makes parseInt throw.
            bean.setId(Integer.parseInt(oldList.get(i).getId()));
            long nowTime = System.currentTimeMillis();
            long chooseTime = TimeUtils.string2Millis(oldList.get(i).getPut_starttime());
            // A non-empty user_id marks the slot as booked; everything else counts as bookable.
            if (!TextUtils.isEmpty(oldList.get(i).getUser_id())) {
                hasList.add(bean);
            } else {
                canList.add(bean);
            }
        }

        int day = Calendar.getInstance().get(Calendar.DATE);
        // The first 10 characters of the current time string are used as the day, so the grid
        // opens on today.
        String current = c.substring(0, 10);
        getAllList(current);

        mTimerAdapter.notifyDataSetChanged();

    }
    @Override
    public void showLoading() {
        if(loadingview!=null){
            loadingview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are nulled once the activity is being destroyed.
        selectList = null;
        canList = null;
        allList = null;
        currentSeletDay = null;
        DayManager.setSelect(7);
    }
}
