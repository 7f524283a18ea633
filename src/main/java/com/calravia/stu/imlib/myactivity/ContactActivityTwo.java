/*
 * Shows the teachers the current user follows and lets the user unfollow one. Each resume shows
 * the spinner and calls getUserInfo; if the profile lists followed-teacher ids, they are saved to
 * preferences and parseData posts them to fetch the teacher records. Those records replace the
 * list, and initView builds a fresh adapter for them. A tap on a row's unfollow icon comes back
 * through the adapter's CallBackUpData, reaches the handler 100 ms later, and unAttention then
 * reloads everything through getUserInfo. A missing profile or an empty id list hides the list and
 * shows the empty view.
 */
package com.calravia.stu.imlib.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.bean.ParseOtoUserInfoData;
import com.calravia.stu.model.bean.ParseUserattchTeacherData;
import com.calravia.stu.model.bean.UserattchTeacherData;
import com.calravia.stu.ui.activities.MyCollectTeacherWebActivity;
import com.calravia.stu.ui.activities.StuHomeActivity;
import com.calravia.stu.widget.HeaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class ContactActivityTwo extends BaseActivity implements View.OnClickListener {

    private MyfriendListAdapter mFriendListAdapter;
    private ListView lvList;
    private ParseOtoUserInfoData parseOtoUserInfoData;
    private RelativeLayout iv_null;
    private ProgressBar pb;
    /**
     * Rows shown by the adapter. It starts empty and is replaced, not filled, when parseData
     * succeeds, so a new adapter has to be built over it before the new rows appear.
     */
    private List<UserattchTeacherData> teacher;
    private String TAG = "ContactActivityTwo";
    private ParseUserattchTeacherData parseattchData;
    private HeaderView titleView;
    /**
     * Teacher id taken from the last message the handler processed, for either follow or unfollow.
     */
    private String attentionteacher;
    List<String> attentionTeacher;
    private ImageView iv_gotoattention;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contactwo);

        titleView = (HeaderView) findViewById(R.id.titlebar);
        lvList = (ListView) findViewById(R.id.lvList);
        initTitlebarBack("我的关注");
        // Both lists are created before initView, so the adapter's getCount has a non-null list to
        // size before any data arrives.
        attentionTeacher = new ArrayList<>();
        teacher = new ArrayList<>();
        iv_null = (RelativeLayout) findViewById(R.id.iv_collect_null);
        iv_gotoattention = (ImageView) findViewById(R.id.iv_gotoattention);
        pb = (ProgressBar) findViewById(R.id.loading_view);
        initView();


    }
    /**
     * Builds a new adapter over whatever list teacher points to at the time and installs the
     * follow callback. It runs from onCreate with the empty list and again from parseData once
     * records arrive, because reassigning teacher does not reach an adapter built earlier.
     */
    private void initView(){

        mFriendListAdapter = new MyfriendListAdapter(this, teacher);
        lvList.setAdapter(mFriendListAdapter);

       initData();


        iv_gotoattention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Sets the home screen's static state to 1 and then closes this screen; the
                    // try/catch lets finish() run even if that assignment throws.
                    StuHomeActivity.state = 1;
                }catch (Exception e){
                    e.printStackTrace();
                }

                finish();
            }
        });
    }

    private void initData() {
        // Maps the adapter's action code to a handler message: 0 becomes a follow request and 1 an
        // unfollow request, with the teacher id as the payload.
        MyfriendListAdapter.CallBackUpData callBackUpData = new MyfriendListAdapter.CallBackUpData() {
            @Override
            public void backUpData(int nums,String mLists) {
                // A null id is ignored. A code other than 0 or 1 obtains a message but never sends
                // it.
                if (mLists != null){
                        Message msg = Message.obtain();
                    if (nums==0){
                        msg.obj = mLists;
                        msg.what = 0;
                        // Posting with a 100 ms delay makes the request start from the handler
                        // after the click callback has returned, not inside it.
                        handler.sendMessageDelayed(msg,100);
                    }else if (nums==1){
                        msg.obj = mLists;
                        msg.what = 1;
                        handler.sendMessageDelayed(msg,100);

                    }
                }
            }
        };
        mFriendListAdapter.setCallBackUpData(callBackUpData);
        mFriendListAdapter.notifyDataSetChanged();
    }



    /**
     * Reloads on every resume, not only on creation, so the list is fetched again whenever this
     * screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pb!=null){
            pb.setVisibility(View.VISIBLE);
            getUserInfo();
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Sends the followed-teacher ids that getUserInfo just saved to preferences and replaces the
     * list with the records returned.
     */
    private void parseData(){
        String[] teacher_ids;
        teacher_ids = LibSharePreference.getCollects(this);
        // Joins the ids into one parameter. For example, {"12","40"} becomes "[12, 40]" from
        // Arrays.toString, then "12, 40" once the brackets are stripped, so a space follows each
        // comma.
        String teachers = Arrays.toString(teacher_ids).replace("[", "").replace("]","");
        String user_id = LibSharePreference.getUserId(this);
        OkHttpUtils
                .post()
                .url("http://api.tutor.example/public/index.php/interfaces/two/users/userattchteacher")
                .addParams("user_id",user_id)
                .addParams("teacher_ids", teachers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "onError: 失败" );
                    }

                    @Override
                    public void onResponse(String response, int id) {

                       parseattchData = ParseUserattchTeacherData.parse(response);
                        // Only a parsed reply whose code string equals "200" changes the list; an
                        // error or any other code leaves the current rows in place.
                        if (parseattchData != null && parseattchData.getCode().equals("200")){
                            teacher = parseattchData.getData();
                            if (teacher!=null){
                                // Rebuilds the adapter over the freshly assigned list.
                                initView();
                                // The position indexes the teacher list as it stands at click
                                // time, which is the same list the rebuilt adapter shows.
                                lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        Intent intent = new Intent(ContactActivityTwo.this, MyCollectTeacherWebActivity.class);
                                        intent.putExtra("teacher_id", teacher.get(position).getId());
                                        Bundle bundle = new Bundle();
                                        // The detail screen receives both the teacher id as an
                                        // extra and the whole record, serialized into the bundle.
                                        bundle.putSerializable("teacherbean", (Serializable) teacher.get(position));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });

                            }
                        }

                    }
                });
    }
    /**
     * Cancels following one teacher. Any server reply, whatever its content, triggers a full
     * reload through getUserInfo; if that was the last followed teacher, the profile then has no
     * ids and the empty view appears.
     */
    private void unAttention(String teacher_id) {
        OkHttpUtils
                .post()
                .url("http://api.tutor.example/public/index.php/interfaces/two/users/cancelteacherAttention")
                .addParams("user_id", LibSharePreference.getUserId(this))
                .addParams("teacher_id",teacher_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "onError: 取消失败" );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse: 取消成功" );
                        mFriendListAdapter.notifyDataSetChanged();
                        if (pb!=null){
                            pb.setVisibility(View.VISIBLE);
                            getUserInfo();
                        }

                    }
                });
    }
    /**
     * Created when the activity object is constructed, so it runs on the main thread. msg.what
     * selects the request (0 follow, 1 unfollow) and msg.obj carries the teacher id.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            switch (i){
                case 0:
                    {
                        attentionteacher = (String)msg.obj;
                        attention(attentionteacher);
                        mFriendListAdapter.notifyDataSetChanged();

                    }
                    break;
                case 1:
                    {
                        attentionteacher = (String)msg.obj;
                        unAttention(attentionteacher);
                        mFriendListAdapter.notifyDataSetChanged();
                    }
            }
        }
    };

    /**
     * Follows a teacher. The reply is only logged; neither the list nor the profile is reloaded
     * here.
     */
    private void attention(String teacher_id) {
        OkHttpUtils
                .post()
                .url("http://api.tutor.example/public/index.php/interfaces/two/users/addteacherAttention")
                .addParams("user_id", LibSharePreference.getUserId(this))
                .addParams("teacher_id",teacher_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "onError: 关注失败" );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse: 关注成功" );
                    }
                });
    }


    //请求获取我的个人信息
    private void getUserInfo(){
        // Both onResume and unAttention call this, with the spinner already shown; every reply
        // path hides it again.
        OkHttpUtils
                .post()
                .url("http://api.tutor.example/public/index.php/interfaces/two/users/getuserinfo")
                .addParams("user_id", ""+LibSharePreference.getUserId(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "onError: 获取个人信息失败" );
                        // On a network error the spinner is hidden and the list and empty view
                        // keep their current state.
                        if (pb!=null){
                            pb.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseOtoUserInfoData =  ParseOtoUserInfoData.parse(response);
                        if (pb!=null){
                            pb.setVisibility(View.GONE);
                        }
                        if (parseOtoUserInfoData!=null){
                            // A reply code other than "200" leaves both the list and the empty
                            // view as they were.
                            if (parseOtoUserInfoData.getCode().equals("200")){

                                // A null or zero-length id string counts as following nobody.
                                if (parseOtoUserInfoData.getData().getCollect_teacherids()==null||
                                        parseOtoUserInfoData.getData().getCollect_teacherids().length()==0){
                                    lvList.setVisibility(View.GONE);
                                    iv_null.setVisibility(View.VISIBLE);
                                }else {
                                    iv_null.setVisibility(View.GONE);
                                    lvList.setVisibility(View.VISIBLE);
                                    // The ids are saved before parseData runs because parseData
                                    // reads them back from preferences rather than taking a
                                    // parameter.
                                    LibSharePreference.saveCollectTeachersId(parseOtoUserInfoData.getData().getCollect_teacherids(),ContactActivityTwo.this);
                                    parseData();
                                }

                            }

                        }else {
                            // A reply that cannot be parsed is treated the same as an empty follow
                            // list.
                            lvList.setVisibility(View.GONE);
                            iv_null.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

}
