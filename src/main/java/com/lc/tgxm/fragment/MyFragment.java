/*
 * Runs the profile tab: shows login state and user details, shows a badge with the order count and
 * routes each tapped entry to its screen or to login. Views are found once in onCreateView, and
 * onStart reruns isUid and initData each time the fragment becomes visible. When a user ID is
 * stored, isUid fetches the profile, fills name, region, school and avatar, saves the nickname to
 * LibSharePreference, and pushes nickname and avatar to the server through syncUserInfo.
 * DataCallBack, registered with the base fragment, lets outside code trigger a full refresh or an
 * avatar-only reload.
 */
package com.lc.tgxm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.activity.BuyRecordActivity;
import com.lc.tgxm.activity.LearnRecordsActivity;
import com.lc.tgxm.activity.LoginActivity;
import com.lc.tgxm.activity.MyCourseActivity;
import com.lc.tgxm.activity.MyPurseActivity;
import com.lc.tgxm.activity.PaidActivity;
import com.lc.tgxm.activity.PendingPaymentActivity;
import com.lc.tgxm.activity.PersonInfoActivity;
import com.lc.tgxm.activity.SettingActivity;
import com.lc.tgxm.activity.TwoDIMCodeDialogActivity;
import com.lc.tgxm.conn.GetMyOrderNon;
import com.lc.tgxm.conn.GetUserInfo;
import com.calravia.stu.app.LibSharePreference;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView my_denglu;
    private ImageView my_touxiang;
    private LinearLayout my_course;
    private LinearLayout my_learning_records;
    private LinearLayout my_buy_records;
    private LinearLayout my_purse;
    private LinearLayout my_info;
    private LinearLayout my_two_dimensional_code;
    private TextView my_school;
    private TextView my_name;
    private TextView my_address;
    /**
     * Copy of the stored spec flag taken when the view is created; onClick reads the flag from
     * preferences again instead.
     */
    private boolean isSpec = false;
    private TextView my_point_iv;
    private LinearLayout my_person;
    private RelativeLayout frag_rl_nopay;
    private LinearLayout frag_ll_paid;
    private ImageView my_setting;
    /**
     * Nickname last shown or generated by isUid; it is non-empty after each successful profile
     * load and is what gets synced.
     */
    private String nickName;
    private TextView my_jiangli;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my, null);
        initView();
        // Read after initView so the views exist before any request callback can touch them.
        isSpec = BaseApplication.BasePreferences.getSpec();
        initData();
        //给baseFragment的DataCallBack赋值
        setAppCallBack(new DataCallBack());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        isUid();
        // Runs on every start, so the login state and order badge are refreshed after returning
        // from login or payment screens.
        initData();
    }


    /**在我的界面中数据的显示展示
     * 判断是否登录 登录的 设置信息的显示    */
    private void isUid() {
        // -1 is the stored marker for no logged-in user; in that case no request is made and the
        // default avatar is shown.
        if (BaseApplication.BasePreferences.getUserId() == -1) {
            my_denglu.setVisibility(View.VISIBLE);
            my_info.setVisibility(View.GONE);
            my_school.setVisibility(View.GONE);
            my_touxiang.setImageResource(R.mipmap.touxiang);
        } else {
            my_denglu.setVisibility(View.GONE);
            my_info.setVisibility(View.VISIBLE);
            my_school.setVisibility(View.VISIBLE);
            new GetUserInfo("" + BaseApplication.BasePreferences.getUserId(), new AsyCallBack<GetUserInfo.UserInfo>() {
                @Override
                public void onSuccess(String toast, int type, GetUserInfo.UserInfo usInfo) throws Exception {
                    super.onSuccess(toast, type, usInfo);
                    final Context context = getActivity();
                    // The callback can arrive after the fragment has detached; returning here
                    // keeps it from touching views or preferences without an activity.
                    if (context == null) {
                        return;
                    }
                    //获取到的个人信息
                    String name = usInfo.nickname;
                    nickName = name;
                    if (!TextUtils.isEmpty(name)) {
                        my_name.setText(name);
                        //后台获取到个人信息后保存昵称
                        LibSharePreference.saveUserName(getActivity(), name);
                    }else {
                        //当userinfo的nickname为空时默认昵称为固定前缀+用户id
                        //设置呢称为空时我的页面显示“点我设置昵称”其他页面显示默认昵称
                        my_name.setText("点我设置昵称");
                        // Fallback nickname is a fixed prefix joined with the numeric user ID, so
                        // user 57 gets the prefix followed by "57". It is saved for other screens,
                        // while this label shows a prompt to set one.
                        nickName = "学霸用户324293" + BaseApplication.BasePreferences.getUserId();
                        LibSharePreference.saveUserName(getActivity(), nickName);
                    }
                    if (usInfo.region.equals("")) {
                        my_address.setVisibility(View.GONE);
                    } else {
                        my_address.setVisibility(View.VISIBLE);
                        my_address.setText(usInfo.region);
                    }
                    my_school.setText(usInfo.school);
                    //清除缓存
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.get(context).clearDiskCache();
                        }
                    }).start();
                    Glide.get(getActivity()).clearMemory();
                    // Loads the avatar after the caches are cleared so a changed image at the same
                    // URL is fetched again; the default avatar is the placeholder and "circle" is
                    // passed as the loader's shape option.
                    GlideLoader.getInstance().get(getActivity(), usInfo.avatar, my_touxiang, R.mipmap.touxiang, "circle");

                    String oneId = LibSharePreference.getUserId(getActivity());
                    // nickName is non-empty on both branches above, so sync depends on whether a
                    // second-system ID is stored.
                    if (!TextUtils.isEmpty(oneId) && !TextUtils.isEmpty(nickName)) {
                        syncUserInfo(nickName,usInfo.avatar,oneId);
                    }
                }
            }).execute(getActivity());
        }
    }

    /**
     *控件声明
     */
    private void initView() {
        my_setting = (ImageView) rootView.findViewById(R.id.my_settings);
        my_setting.setOnClickListener(this);
        my_touxiang = (ImageView) rootView.findViewById(R.id.my_touxiang);
        my_touxiang.setOnClickListener(this);
        my_course = (LinearLayout) rootView.findViewById(R.id.my_course);
        my_course.setOnClickListener(this);
        my_learning_records = (LinearLayout) rootView.findViewById(R.id.my_learning_records);
        my_learning_records.setOnClickListener(this);
        my_buy_records = (LinearLayout) rootView.findViewById(R.id.my_buy_records);
        my_buy_records.setOnClickListener(this);
        my_purse = (LinearLayout) rootView.findViewById(R.id.my_purse);
        my_purse.setOnClickListener(this);
        my_two_dimensional_code = (LinearLayout) rootView.findViewById(R.id.my_two_dimensional_code);
        my_two_dimensional_code.setOnClickListener(this);
        my_denglu = (TextView) rootView.findViewById(R.id.my_denglu);
        my_denglu.setOnClickListener(this);
        my_info = (LinearLayout) rootView.findViewById(R.id.my_info);
        my_school = (TextView) rootView.findViewById(R.id.my_school);
        my_name = (TextView) rootView.findViewById(R.id.my_name);
        my_address = (TextView) rootView.findViewById(R.id.my_address);
        frag_rl_nopay = (RelativeLayout) rootView.findViewById(R.id.frag_rl_nopay);
        frag_rl_nopay.setOnClickListener(this);
        frag_ll_paid = (LinearLayout) rootView.findViewById(R.id.frag_ll_paid);
        frag_ll_paid.setOnClickListener(this);
        my_point_iv = (TextView) rootView.findViewById(R.id.my_point_iv);
        my_person = (LinearLayout) rootView.findViewById(R.id.my_person);
        my_person.setOnClickListener(this);
    }

    /**
     *初始化数据
     */
    private void initData() {
        // Sends the stored user ID as a string, so a logged-out user is sent as "-1".
        new GetMyOrderNon("" + BaseApplication.BasePreferences.getUserId(), "1", 1, new AsyCallBack<GetMyOrderNon.MyOrderInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetMyOrderNon.MyOrderInfo myOrderInfo) throws Exception {
                super.onSuccess(toast, type, myOrderInfo);
                // Visibility depends on list, but the number shown is the size of orderNumList;
                // with 3 list entries and 2 in orderNumList the badge reads "2".
                if (myOrderInfo.list.size() != 0) {
                    my_point_iv.setVisibility(View.VISIBLE);
                    my_point_iv.setText("" + myOrderInfo.orderNumList.size());
                } else {
                    my_point_iv.setVisibility(View.GONE);
                }
            }
        }).execute(getActivity());
    }

    /**
     *当点击按钮时触发的点击时间
     * 1.点击头像时，有登录的去个人信息界面，未登录去登录界面
     * 2.登录按钮时去登录界面
     * 3.点击设置按钮，有登录的去设置界面 未登录去登录界面
     * 4.其他按钮 测试账号时提示，否则已登录跳去相应页面 未登录跳去登录界面
     */
    @Override
    public void onClick(View v) {
        // Avatar, login and settings check only the login state; each of the other eight entries
        // checks the spec flag first.
        switch (v.getId()) {
            case R.id.my_touxiang:
                if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PersonInfoActivity.class));//个人信息
                }
                break;
            case R.id.my_denglu:
                if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.my_settings://设置
                if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));//设置
                }
                break;
            case R.id.frag_rl_nopay://待支付
                // Spec is tested before login, so a spec account gets the toast even when no user
                // ID is stored.
                if (BaseApplication.BasePreferences.getSpec()) {
                    UtilToast.show(getActivity(), "当前为测试账号");
                } else if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), PendingPaymentActivity.class));
                }
                break;
            case R.id.frag_ll_paid://已支付
                if (BaseApplication.BasePreferences.getSpec()) {
                    UtilToast.show(getActivity(), "当前为测试账号");
                } else if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), PaidActivity.class));
                }
                break;
            case R.id.my_purse:
                if (BaseApplication.BasePreferences.getSpec()) {
                    UtilToast.show(getActivity(), "当前为测试账号");
                } else if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyPurseActivity.class));
                }
                break;
            case R.id.my_course:
                if (BaseApplication.BasePreferences.getSpec()) {
                    UtilToast.show(getActivity(), "当前为测试账号");
                } else if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyCourseActivity.class));
                }
                break;
            case R.id.my_learning_records:
                if (BaseApplication.BasePreferences.getSpec()) {
                    UtilToast.show(getActivity(), "当前为测试账号");
                } else if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LearnRecordsActivity.class));
                }
                break;
            case R.id.my_buy_records:
                if (BaseApplication.BasePreferences.getSpec()) {
                    UtilToast.show(getActivity(), "当前为测试账号");
                } else if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), BuyRecordActivity.class));
                }
                break;
            case R.id.my_person:
                if (BaseApplication.BasePreferences.getSpec()) {
                    UtilToast.show(getActivity(), "当前为测试账号");
                } else if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                }
                break;

            case R.id.my_two_dimensional_code:
                if (BaseApplication.BasePreferences.getSpec()) {
                    UtilToast.show(getActivity(), "当前为测试账号");
                } else if (-1 == BaseApplication.BasePreferences.getUserId()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), TwoDIMCodeDialogActivity.class));
                }
                break;

        }
    }

    public class DataCallBack implements AppCallBack {
        /**
         * Reruns the whole profile load, including cache clearing and server sync.
         */
        public void onData() {
            isUid();
        }

        public void onAvatar(String avatar) {
            Log.e("myfragmentavatar", "myAvatar: " + avatar);
            // Captures the activity on the calling thread because the background thread below
            // needs a context to reach Glide.
            final Context context = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
            Glide.get(getActivity()).clearMemory();
            // Same cache-clear-then-load sequence as isUid, but with the avatar passed in and no
            // profile request.
            GlideLoader.getInstance().get(getActivity(), avatar, my_touxiang, R.mipmap.touxiang, "circle");
        }
    }

    /**
     * Sends two independent POST requests, one for the nickname and one for the avatar, with no
     * order between them. Responses and errors are ignored, and nothing is retried.
     */
    public void syncUserInfo(String nickname,String avatar,String oneuserid) {
        //同步昵称
        OkHttpUtils
                .post()
                .url("http://api.edu-app.example/public/index.php/interfaces/two/users/updateuserinfo")
                .addParams("user_id", oneuserid)
                .addParams("nickname", nickname)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
        //同步头像
        OkHttpUtils
                .post()
                .url("http://api.edu-app.example/public/index.php/interfaces/two/users/synchavatar")
                .addParams("user_id", LibSharePreference.getUserId(getActivity()))
                .addParams("avatar_url", avatar)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }
}
