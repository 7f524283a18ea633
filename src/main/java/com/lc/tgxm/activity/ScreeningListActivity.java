/*
 * Shows a course list filtered by the grade, press, course, volume and institution values from the
 * launching intent, plus a cart icon that shows whether the user's cart is empty. GetCourseList
 * fills courseList, which the adapter displays. GetShopCar responses either only set the icon or,
 * after the first one, replace courseList with the cart items. The static screen hook lets other
 * code call refreshCar, which reruns shopInFlush. onCreate sets that hook, and onDestroy clears it
 * only if it still holds this instance's callback. onResume refreshes the icon and the list each
 * time the screen returns.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.ScreeningListAdapter;
import com.lc.tgxm.bean.CourseListData;
import com.lc.tgxm.conn.GetCourseList;
import com.lc.tgxm.conn.GetShopCar;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ScreeningListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left;
    private ListView screening_listview;
    private ScreeningListAdapter adapter;
    private TextView all_text;
    /**
     * Passed to the adapter and switched between car_empty and car_full by the cart responses.
     */
    public ImageView point;

    /**
     * Backing list for the adapter; every update clears and refills it in place and then calls
     * notifyDataSetChanged.
     */
    private List<CourseListData> courseList = new ArrayList<>();
    private List<CourseListData> findList = new ArrayList<>();

    private String grade_id;
    private String press_id;
    private String course_id;
    private String volume;
    private String institution;
    private TextView my_shopcar_text;
    /**
     * 0 until the first cart response since initView has been handled, then 1; shopInFlush
     * branches on it.
     */
    private int CHENDK=0;
    private Screen ownScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screening_list);
        initView();

        // Storing the callback in ownScreen as well lets onDestroy tell whether the static hook
        // still belongs to this activity, so a newer instance's hook is not cleared.
        screen = ownScreen = new Screen() {
            @Override
            public void refreshCar() {
                shopInFlush();
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this runs right after onCreate, whose initView already started a course
        // request, so the list is requested twice.
        pointInFlush();
        allInFlush();
    }

    @Override
    protected void onDestroy() {
        if (screen == ownScreen) {
            screen = null;
        }
        super.onDestroy();
    }
    
    private void pointInFlush() {
    	// The user id is turned into a string by concatenation before it is sent.
    	String uid = BaseApplication.BasePreferences.getUserId()+"";
        // Only the icon is updated here; unlike shopInFlush, this response never touches
        // courseList.
        new GetShopCar(2,uid,new AsyCallBack<GetShopCar.ShopCarInfo>(){
        	@Override
        	public void onSuccess(String toast, int type, GetShopCar.ShopCarInfo t) throws Exception {
        		super.onSuccess(toast, type, t);
        		if(t.list.size()==0){
        			point.setImageResource(R.mipmap.car_empty);
        		} else {
        			point.setImageResource(R.mipmap.car_full);
        		}
        	}
        }).execute(this);
	}
    
    
    private void allInFlush(){
        // Filter values come straight from intent extras and are null for any extra the launcher
        // did not supply.
        new GetCourseList(1, BaseApplication.BasePreferences.getUserId() + "", grade_id, press_id, course_id, volume, institution, new AsyCallBack<GetCourseList.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetCourseList.Info t) throws Exception {
                super.onSuccess(toast, type, t);
                // Replaces the whole list, so an empty dataList leaves the screen empty.
                courseList.clear();
                courseList.addAll(t.dataList);
                adapter.notifyDataSetChanged();
            }
        }).execute(this);
    }

    private void initView() {
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        all_text = (TextView) findViewById(R.id.all_text);
        all_text.setOnClickListener(this);
        point = (ImageView) findViewById(R.id.point);
        point.setOnClickListener(this);
        screening_listview = (ListView) findViewById(R.id.screening_listview);
        Intent intent = getIntent();

        grade_id = intent.getStringExtra("grade_id");
        press_id = intent.getStringExtra("press_id");
        course_id = intent.getStringExtra("course_id");
        volume = intent.getStringExtra("volume");
        institution = intent.getStringExtra("institution");
        Log.i("abab", grade_id + "-----|" + press_id + "-----|" + course_id + "-----|" + volume + "-----|" + institution + "-----");
        // Reset so the first cart response after creation only sets the icon. See
        // shopInFlush.
        CHENDK=0;
        shopInFlush();
        allInFlush();
        
        // 设置adapter
        adapter = new ScreeningListAdapter(this, courseList, point);
        screening_listview.setAdapter(adapter);

        BaseApplication.changeType=0;
    }


    @Override
    public void onClick(View v) {
        // The base handler runs first, then this screen's own ids are handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // Shows the list again and reloads the filtered courses, replacing any cart items that
            // a refreshCar put into courseList.
            case R.id.all_text:
                BaseApplication.changeType=0;
                screening_listview.setVisibility(View.VISIBLE);
                allInFlush();
                break;
            // Opens the cart; when the user returns, onResume refreshes the icon and the list.
            case R.id.point:
                Intent intent = new Intent();
                intent.setClass(this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * The first response after initView (CHENDK 0) only sets the icon from t.list and sets
     * CHENDK to 1. Later responses, from screen.refreshCar, replace courseList with the cart items
     * and show the full icon even for an empty cart. courseList is shared with allInFlush, so
     * whichever response arrives last decides what the list shows.
     */
    private void shopInFlush() {
    	String uid = BaseApplication.BasePreferences.getUserId()+"";
        new GetShopCar(2,uid,new AsyCallBack<GetShopCar.ShopCarInfo>(){
        	@Override
        	public void onSuccess(String toast, int type, GetShopCar.ShopCarInfo t) throws Exception {
        		super.onSuccess(toast, type, t);
                if(CHENDK==0){
                    
                    point.setImageResource(t.list.size()==0 ? R.mipmap.car_empty : R.mipmap.car_full);
                    CHENDK=1;
                }else{
            		courseList.clear();
            		courseList.addAll(t.list);
        			point.setImageResource(R.mipmap.car_full);
                    adapter.notifyDataSetChanged();
                }
        	}
        }).execute(this);
	}
    /**
     * Single callback through which code outside this activity can ask it to reload the cart.
     */
    public interface Screen {
        // 暴露个方法
        void refreshCar();
    }
    /**
     * Static, so it keeps the registered callback, and through it the activity, until onDestroy
     * clears it. The instance created last overwrites any earlier registration.
     */
    public static Screen screen;

}
