/*
 * Builds a course filter screen with a school stage label, a length-of-schooling pair, a volume
 * choice, and three server-filled grids for grade, course and textbook edition. Each grid's
 * request callback refills its list and refreshes its adapter. Each grid click flips the `flag` on
 * its items and redraws. The stage popup resets everything and re-requests courses and grades for
 * the new stage. When done, the collected flags and fields are packed into an Intent for
 * `ScreeningListActivity`.
 */
package com.lc.tgxm.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.adapter.CurseAdapter;
import com.lc.tgxm.adapter.GradeAdapter;
import com.lc.tgxm.adapter.PressAdapter;
import com.lc.tgxm.bean.CurseData;
import com.lc.tgxm.bean.GradeData;
import com.lc.tgxm.bean.PressData;
import com.lc.tgxm.conn.GetCurse;
import com.lc.tgxm.conn.GetGrade;
import com.lc.tgxm.conn.GetPress;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

//筛选课程
public class ChooseClassActivity extends BaseActivity implements PressAdapter.DefaultCallBack,CurseAdapter.DefaultCallBack,GradeAdapter.DefaultCallBack {
    private GradeAdapter gradeAdapter;
    private CurseAdapter curseAdapter;
    private GridView curse_gridview;
    private GridView grade_gridview;
    private PopupWindow popupWindow;
    private RelativeLayout ll_choose_top;
    private LinearLayout ll_class;
    private TextView class_tri;
    private TextView class_four;
    private TextView cop_up;
    private TextView cop_down;
    private TextView cop_all;
    private TextView tv_wanc;
    private TextView tv_chongz;
    private TextView xiaoxue;
    private TextView chuzhong;
    private TextView tv_xueduan;
    private ImageView src_jiantou;


    /**
     * Button groups that `onClassClick` restyles as one unit; `popList` holds the two stage
     * buttons of the popup.
     */
    List<TextView> classList = new ArrayList<>();
    List<TextView> disList = new ArrayList<>();
    List<TextView> copList = new ArrayList<>();
    List<TextView> popList = new ArrayList<>();
    List<GradeData> gradeList = new ArrayList<>();
    List<PressData> pressList = new ArrayList<>();
    List<CurseData> curselist = new ArrayList<>();



    private PressAdapter adapter;
    private GridView pressgridview;
    /**
     * Compared against the string form of a TextView's color list to decide whether that button is
     * currently drawn as selected. Depends on the exact `toString()` text of the platform's
     * ColorStateList.
     */
    private String WRITE = "ColorStateList{mStateSpecs=[[]]mColors=[-1]mDefaultColor=-1}";
    /**
     * True picks "五四制" in `staScreening`, false picks "六三制"; set by the stage and schooling-length
     * buttons and by `reset`.
     */
    private boolean foufiv = false; //是否是四五年制
    /**
     * Sent as the "volume" extra; an empty string means the whole set.
     */
    private String volume = ""; //册数(上下册，或者全）
    private View view = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_chooseclass,R.string.chooseclass);
        initview();
    }

    private void initview() {
        tv_xueduan = (TextView) findViewById(R.id.tv_xueduan);
        // The starting stage comes from the "class" extra and is shown as-is; later branches
        // compare this text to "小学" or "初中".
        String grade = getIntent().getStringExtra("class");
        tv_xueduan.setText(grade);
        class_tri = (TextView) findViewById(R.id.class_tri);class_tri.setOnClickListener(this);//3/5
        class_four = (TextView) findViewById(R.id.class_four);class_four.setOnClickListener(this);
        classList.add(class_tri);
        classList.add(class_four);

        cop_up = (TextView) findViewById(R.id.cop_up);cop_up.setOnClickListener(this); //上册/下册/全
        cop_down = (TextView) findViewById(R.id.cop_down);cop_down.setOnClickListener(this);
        cop_all = (TextView) findViewById(R.id.cop_all);cop_all.setOnClickListener(this);
        copList.add(cop_up);
        copList.add(cop_down);
        copList.add(cop_all);


        tv_wanc = (TextView) findViewById(R.id.tv_wanc);tv_wanc.setOnClickListener(this);//完成
        tv_chongz = (TextView) findViewById(R.id.tv_chongz);tv_chongz.setOnClickListener(this);//重置
        ll_class = (LinearLayout) findViewById(R.id.ll_class);ll_class.setOnClickListener(this);//选择学段
        ll_choose_top = (RelativeLayout)findViewById(R.id.ll_choose_top);
        src_jiantou = (ImageView) findViewById(R.id.src_jiantou);src_jiantou.setOnClickListener(this);

        // Primary stage labels the pair five/six years and asks for grades 1–5 of stage "1". Any
        // other text, not only "初中", falls to the three/four-year labels and grades 1–3 of stage
        // "2".
        if("小学".equals(tv_xueduan.getText().toString())){
            foufiv = true;
            class_tri.setText("五年制");
            class_four.setText("六年制");
            chooseGrade("1","1,2,3,4,5");//年级
        }else {
            class_tri.setText("三年制");
            class_four.setText("四年制");
            chooseGrade("2","1,2,3");//年级
        }
       //请求课程
        curseAdapter = new CurseAdapter(this,curselist,this);
        chooseCurse(tv_xueduan.getText().toString());
        curse_gridview = (GridView) findViewById(R.id.curse_gridview); //课程 数据适配
        curse_gridview.setAdapter(curseAdapter);


        grade_gridview = (GridView) findViewById(R.id.grade_gridview);//年级 数据适配
        gradeAdapter = new GradeAdapter(this,gradeList,this);
        grade_gridview.setAdapter(gradeAdapter);
        //版本
        choosePress();
        pressgridview = (GridView) findViewById(R.id.banben_gridview);//版本 数据适配
        adapter = new PressAdapter(this,pressList,this);
        pressgridview.setAdapter(adapter);

    }

    //请求版本
    private void choosePress() {
        new GetPress(new AsyCallBack<GetPress.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetPress.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // Replaces rather than appends, so a repeated request does not duplicate editions;
                // all returned items keep whatever flag the server data carries.
                pressList.clear();
                pressList.addAll(info.dataList);
                adapter.notifyDataSetChanged();

            }
        }).execute(ChooseClassActivity.this);
    }

    @Override
    public void click(View view) { //监听版本的点击事件

        // The clicked view's tag must be an Integer holding the item's index in the list backing
        // the grid.
        int tag = (int) view.getTag();
        switch (view.getId()) {
            case R.id.chose_trim: //版本点击事件

                int size = pressList.size();
                // Single choice that can be cleared. Clicking the selected edition unselects it,
                // leaving none. Clicking another clears every flag, then sets only that one, e.g.
                // index 2 selected, click 0 → only 0 flagged.
                if(pressList.get(tag).isFlag()){
                    pressList.get(tag).setFlag(false);
                }else {
                    for(int i=0; i<size; i++){
                        pressList.get(i).setFlag(false);
                    }
                    pressList.get(tag).setFlag(true);
                }
                adapter.notifyDataSetChanged();
                Log.d("Tag",pressList.toString());
                break;
        }
    }

    //请求年级
    private void chooseGrade(String clas,String level) {
        new GetGrade(clas,level,new AsyCallBack<GetGrade.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetGrade.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                gradeList.clear();
                // The first grade is preselected before being copied in, so the response needs at
                // least one grade; an empty list throws from `get(0)` here.
                info.dataList.get(0).setFlag(true);
                gradeList.addAll(info.dataList);
                gradeAdapter.notifyDataSetChanged();

            }
        }).execute(ChooseClassActivity.this);
    }

    @Override
    public void gradeClick(View view) {
        int tag = (int) view.getTag();
        switch (view.getId()) {
            case R.id.chose_trim: // 监听年级的点击事件

                // Exactly one grade stays selected: every flag is cleared, then the tapped index
                // is set, and tapping the selected grade keeps it selected.
                int size = gradeList.size();
                for(int i=0; i<size; i++){
                    gradeList.get(i).setFlag(false);
                }
                gradeList.get(tag).setFlag(true);
                gradeAdapter.notifyDataSetChanged();
                Log.d("Tag",gradeList.toString());
                break;

        }
    }


    //请求课程
    private void chooseCurse(String xueduan) {
        new GetCurse(new AsyCallBack<GetCurse.Info>() {
            @Override
            public void onSuccess(String toast, int type, final GetCurse.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // Filters by stage text: "小学" keeps only course ids 1, 2 and 3. "初中" copies the
                // whole list on the first pass, then removes ids 10 and 11 as the loop reaches
                // them. Any other text leaves the list empty.
                curselist.clear();
                for(int i=0; i<info.dataList.size(); i++){
                    if(xueduan.equals("小学")){
                        if(info.dataList.get(i).getId().equals("1") ||info.dataList.get(i).getId().equals("2") ||info.dataList.get(i).getId().equals("3")){
                            curselist.add(info.dataList.get(i));
                        }
                    }
                    if(xueduan.equals("初中")){
                        if(i==0){
                            curselist.addAll(info.dataList);
                        }

                        if(info.dataList.get(i).getId().equals("11") ||info.dataList.get(i).getId().equals("10")){
                            // Removes the same object that was added, so it matches even without a
                            // custom `equals`.
                            curselist.remove(info.dataList.get(i));
                        }
                    }
                }
                curseAdapter.notifyDataSetChanged();

            }
        }).execute(this);
    }

    @Override
    public void curseClick(View view) { //监听课程的点击事件
        int tag = (int) view.getTag();
        switch (view.getId()) {
            case R.id.chose_trim:

                // Courses are multi-select; each tap only inverts that course's flag.
                if(curselist.get(tag).isFlag()){
                    curselist.get(tag).setFlag(false);
                }else {
                    curselist.get(tag).setFlag(true);
                }
                curseAdapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_class:
                // The arrow turns up while the popup is open; the popup's dismiss listener turns
                // it back down.
                Drawable shangjt = getResources().getDrawable(R.mipmap.arrow_up);
                src_jiantou.setImageDrawable(shangjt);
                showPopupWindow();
                break;
            case R.id.class_tri://三年制五年制
                // The first length button means five-year in primary (`foufiv` true, grades 1–5)
                // but three-year in junior (`foufiv` false, grades 1–3).
                if("小学".equals(tv_xueduan.getText().toString())){
                    foufiv = true;
                    chooseGrade("1","1,2,3,4,5");//年级
                }else if("初中".equals(tv_xueduan.getText().toString())){
                    foufiv= false;
                    chooseGrade("2","1,2,3");//年级
                }
                break;
            case R.id.class_four:
                // The second length button means six-year in primary (`foufiv` false) or four-year
                // in junior (`foufiv` true), and asks for grades with an empty level string.
                if("小学".equals(tv_xueduan.getText().toString())){
                    foufiv = false;
                    chooseGrade("1","");//年级
                }else if("初中".equals(tv_xueduan.getText().toString())){
                    foufiv = true;
                    chooseGrade("2","");//年级
                }
                break;
            // Volume buttons only record the value; their highlight is applied by the loop after
            // the switch.
            case R.id.cop_up://上册/下册/全
                volume ="上册";
                break;
            case R.id.cop_down:
                volume = "下册";
                break;
            case R.id.cop_all:
                volume = "";
                break;
            case R.id.tv_chongz:
                reset();

                break;
            case R.id.tv_wanc: //完成
               staScreening();

                break;
            case R.id.xiaoxue:
                // reset() reads tv_xueduan, so the stage is set first and reset() already sees the
                // new stage. The stage-specific courses and grades are requested below, after the
                // text is updated.
                tv_xueduan.setText("小学");//设置初始的学段
                // `reset` reads `tv_xueduan`, so the stage is set first and `reset` already sees
                // the new stage. That means `reset` issues its own grade request for it, and
                // another follows below.
                reset();
                onClassClick(xiaoxue,popList, false); //学段的选择
                foufiv = true;
                class_tri.setText("五年制");
                class_four.setText("六年制");
                chooseCurse(tv_xueduan.getText().toString());
                chooseGrade("1","1,2,3,4,5");//年级
                break;
            case R.id.chuzhong:
                tv_xueduan.setText("初中");//设置初始的学段
                reset();

                onClassClick(chuzhong,popList, false); //学段的选择
                foufiv = false;
                class_tri.setText("三年制");
                class_four.setText("四年制");
                chooseCurse(tv_xueduan.getText().toString());
                chooseGrade("2","1,2,3");//年级
                break;
        }

        // After the switch, whichever length or volume button was the source is drawn selected and
        // its group siblings gray. Other views match nothing here.
        for(int i=0; i<classList.size(); i++){//五/三制
            if(classList.get(i).getId() == v.getId()){
                onClassClick(classList.get(i),classList, false);
            }
        }

        for(int i=0; i<copList.size(); i++){//册数
            if(copList.get(i).getId() == v.getId()){
                onClassClick(copList.get(i),copList, false);
            }
        }

    }

    //完成按钮的点击查找筛选条件
    private void staScreening() {
        // Grade and press are single-choice: if several flags were set, the last flagged id in
        // list order wins; none flagged sends "".
        String grade_id="";
        for(int i=0; i<gradeList.size(); i++){
            if(gradeList.get(i).isFlag())
                grade_id = gradeList.get(i).getId();
        }

        String press_id = "";
        for(int i=0;i<pressList.size();i++){
            if(pressList.get(i).isFlag())
                press_id=pressList.get(i).getId();
        }

        // Selected course ids are joined with commas in list order, e.g. flags on ids "1" and "3"
        // give "1,3". The first id is placed without a separator.
        String course_id = "";
        for(int i=0;i<curselist.size();i++){
            if(curselist.get(i).isFlag()){
                if(course_id == ""){
                    course_id=curselist.get(i).getId();
                }else {
                    course_id=course_id+","+curselist.get(i).getId();
                }

            }
        }
        String institution ="";
        //是五年制还是六年制
        if(foufiv){
            institution="五四制";
        }else {
            institution="六三制";
        }

        Intent intent = new Intent(ChooseClassActivity.this,ScreeningListActivity.class);
        intent.putExtra("grade_id",grade_id);
        intent.putExtra("press_id",press_id);
        intent.putExtra("course_id",course_id);
        intent.putExtra("volume",volume);
        intent.putExtra("institution",institution);

        startActivity(intent);
    }

    //重置
    private void reset(){
        // Restores the default look: first length button selected, volume buttons gray, and no
        // edition or course chosen. The first grade is preselected, matching what the grade
        // callback does after a fresh load.
        onClassClick(class_tri, classList,false);
        onClassClick(null, copList,true);
        onClassClick(null, disList,true);
       for(int i=0; i<pressList.size(); i++){
           pressList.get(i).setFlag(false);
       }
        for(int i=0; i<gradeList.size(); i++){
            if(i==0){
                gradeList.get(i).setFlag(true);
            }else {
                gradeList.get(i).setFlag(false);
            }
        }
        for(int i=0; i<curselist.size(); i++){
                curselist.get(i).setFlag(false);
        }
        // Re-requests grades with the default level for the stage. A stage text that is neither
        // value leaves `foufiv` and the grade list unchanged.
        if("小学".equals(tv_xueduan.getText().toString())){
            foufiv = true;
            chooseGrade("1","1,2,3,4,5");//年级
        }else if("初中".equals(tv_xueduan.getText().toString())){
            foufiv= false;
            chooseGrade("2","1,2,3");//年级
        }
        // Clears the volume, matching the all-gray volume buttons set above.
        volume="";
        adapter.notifyDataSetChanged();
        gradeAdapter.notifyDataSetChanged();
        curseAdapter.notifyDataSetChanged();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onClassClick(TextView txt, List<TextView> list, boolean more) {
        if(txt == null){
            for(int i=0; i<list.size(); i++){
                list.get(i).setBackground(getResources().getDrawable(R.drawable.shape_grayee_circle));
                list.get(i).setTextColor(getResources().getColor(R.color.gray66));
            }
        }else if(more){
            if(WRITE.equals(txt.getTextColors().toString())){
                txt.setBackground(getResources().getDrawable(R.drawable.shape_grayee_circle));
                txt.setTextColor(getResources().getColor(R.color.gray66));
            }
        }else {
            for(int i=0; i<list.size(); i++){
                list.get(i).setBackground(getResources().getDrawable(R.drawable.shape_grayee_circle));
                list.get(i).setTextColor(getResources().getColor(R.color.gray66));
            }
            txt.setTextColor(getResources().getColor(R.color.white));
            txt.setBackground(getResources().getDrawable(R.drawable.shape_blue_circle));
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onMoreClick(TextView txt) {
        Log.i("aaa",txt.getTextColors().toString());
        if(WRITE.equals(txt.getTextColors().toString())){
            txt.setBackground(getResources().getDrawable(R.drawable.shape_grayee_circle));
            txt.setTextColor(getResources().getColor(R.color.gray66));
        }else {
            txt.setTextColor(getResources().getColor(R.color.white));
            txt.setBackground(getResources().getDrawable(R.drawable.shape_blue_circle));
        }
    }

    //小学中学的选择
    private void showPopupWindow() {
        // A new popup and layout are built on each open, and the two stage buttons are appended to
        // `popList` again each time.
        popupWindow = new PopupWindow(this);
        LayoutInflater inflaater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        view = inflaater.inflate(
                R.layout.pop_window_choose, null);
        // Applies the screen-scaling helper to the inflated layout before it is shown.
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup)view);

        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray016)));
        // 设置好参数之后再show
        popupWindow.setContentView(view);
        // Shown under the top bar, filling the rest of the screen so the translucent background
        // covers the area below the options.
        popupWindow.showAsDropDown(ll_choose_top);

        xiaoxue = (TextView)view.findViewById(R.id.xiaoxue);
        chuzhong = (TextView)view.findViewById(R.id.chuzhong);

        popList.add(xiaoxue);
        popList.add(chuzhong);

        xiaoxue.setOnClickListener(this);
        chuzhong.setOnClickListener(this);

        // Highlights the stage that is current when the popup opens.
        if("小学".equals(tv_xueduan.getText().toString())){
            onMoreClick(xiaoxue);
        }else if("初中".equals(tv_xueduan.getText().toString())){
            onMoreClick(chuzhong);

        }

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A finger lifted below the bottom edge of `pop_layout` closes the popup.
                // Returning true consumes every touch on the popup's root view.
                int height = view.findViewById(R.id.pop_layout).getBottom();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y>height){
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // 设置监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Runs on every dismissal, whether from the outside tap or from focus loss.
            public void onDismiss() {
                Drawable jiantou = getResources().getDrawable(R.mipmap.downarrow);
                src_jiantou.setImageDrawable(jiantou);
            }
        });
    }

}
