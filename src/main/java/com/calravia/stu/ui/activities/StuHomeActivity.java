/*
 * Builds the student home screen: a tab host with three fragment tabs (one-to-one, live class,
 * mine) and a title that follows the selected tab. onCreate binds views before initView, because
 * initView uses the bound tab host. initView also starts a user-data request through
 * DorUserInfoPresenter, with this activity passed as the UserDataView. Through setNickName and
 * setAvatar, the activity pushes the nickname and avatar both to the TIM friendship profile and to
 * the server. A public static flag lets other code ask for a return to the first tab on the next
 * onResume.
 */
package com.calravia.stu.ui.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.presenter.DorUserInfoPresenter;
import com.calravia.stu.presenter.contract.UserDataView;
import com.calravia.stu.ui.fragments.LiveClassFragment;
import com.calravia.stu.ui.fragments.OnetoneFragment;
import com.calravia.stu.ui.fragments.StuMineFragment;
import com.calravia.stu.widget.FragmentTabHost;
import com.calravia.stu.widget.HeaderView;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class StuHomeActivity extends BaseActivity implements UserDataView {
    @BindView(R.id.tabhost)
    FragmentTabHost mTabHost;
    @BindView(R.id.titlebar)
    HeaderView mHeaderView;
    private String TAG=StuHomeActivity.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    private DorUserInfoPresenter presenter;
    /**
     * The three arrays are read by the same index in initView and getTabItemView, so they must
     * keep the same length and order; the tab count comes from mFragmentArray.
     */
    private Class mFragmentArray[] = {OnetoneFragment.class, LiveClassFragment.class, StuMineFragment.class};
    private int mImageArray[] = {R.drawable.tab_home_btn, R.drawable.tab_live_btn, R.drawable.tab_mine_btn};
    private String mTextArray[] = { "名师1对1", "双雄直播间", "我的"};
    /**
     * Public and static, so any code can set it to 1; onResume consumes it once and resets it to
     * 0.
     */
    public static int state=0; //切换tab标记
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stuhome);
        unbinder = ButterKnife.bind(this);
        initContenViewAndBack(R.string.onetone_name);
        // Cancels every notification this app posted, plus those shown by the MiPush client, when
        // the home screen opens.
        clearNotification();
        initView();
    }

    private void initView() {
        mLayoutInflater = LayoutInflater.from(this);
        presenter=new DorUserInfoPresenter(this);
        // The stored user id is turned into a string by concatenation, so a missing value reaches
        // the presenter as text rather than null.
        presenter.getDorUserData(LibSharePreference.getDorUserID(this)+"");
        // setup must run before addTab; fragments are placed in the realtabcontent container and
        // managed by the support fragment manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int count = mFragmentArray.length;
        for(int i = 0; i < count; i++) {
            // The tab tag is the display text itself, so the tabId later passed to onTabChanged is
            // that same text, such as "我的" for the third tab.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, mFragmentArray[i], null);
        }
        // Zero means no dividers are drawn between tab indicators.
        mTabHost.getTabWidget().setShowDividers(0);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The title always shows the tag of the newly selected tab, which is its label.
                headerView.setTitleName(tabId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the value 1 triggers the switch; it is reset at once so later resumes keep whatever
        // tab the user picked.
        if (state==1){
            mTabHost.setCurrentTab(0);
            state=0;
        }
    }

    private View getTabItemView(int index) {
        // Inflated with no parent, so the tab widget supplies the layout parameters when the
        // indicator is attached.
        View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageArray[index]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextArray[index]);
        return view;

    }

    @Override
    protected void initPresenter() {

    }
    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        MiPushClient.clearNotification(getApplicationContext());
    }

    @Override
    public void setNickName(String nickname) {
        // An empty or null nickname is replaced by a fixed prefix followed by the stored user id,
        // so a name is always sent.
        if (TextUtils.isEmpty(nickname)){
            nickname= "雄博士用户324293"+LibSharePreference.getDorUserID(this);
        }
        // A TIM failure is only logged with its error code; the server update below runs
        // regardless of the TIM result.
        TIMFriendshipManager.getInstance().setNickName(nickname, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "nameonError: "+i );
            }

            @Override
            public void onSuccess() {

            }
        });
        String url= "http://api.edu-platform.example/public/index.php/interfaces/two/users/updateuserinfo";
        // The server update sends the id from getUserId, not the one from getDorUserID used in the
        // fallback name; its success and failure are both ignored.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("user_id", LibSharePreference.getUserId(this))
                .addParams("nickname", nickname)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {

                    }
                });
    }

    @Override
    public void setAvatar(final String avatar) {
        // The avatar URL goes to TIM first and then to the server; neither result changes any
        // state here, and only the TIM result is logged.
        TIMFriendshipManager.getInstance().setFaceUrl(avatar, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "avataronError: " );
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "avataronSuccess: "+avatar );
            }
        });
        String url="http://api.edu-platform.example/public/index.php/interfaces/two/users/synchavatar";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("user_id", LibSharePreference.getUserId(this))
                .addParams("avatar_url", avatar)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {

                    }
                });
    }
}
