/*
 * Hosts the app's three-tab main screen: a NavigationManager swaps a home, shopping-cart and
 * personal fragment inside one frame, and onClick redraws every tab button, highlights the tapped
 * one and rebuilds the shared title bar for it. The inner Main callback writes the cart title and
 * edit-button state into the fields shopname, shopflag and rightname; onClick reads them each time
 * the cart tab opens, and Main applies them at once while isCar is true. onCreate also starts
 * messaging singletons, permission requests, an update check, a stages download cached into
 * preferences, and a signature request for a stored login. onActivityResult turns a scanned QR
 * code into a remote-login screen.
 */
package com.lc.tgxm.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alivc.player.AccessKey;
import com.alivc.player.AccessKeyCallback;
import com.alivc.player.AliVcMediaPlayer;
import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.LoginPresenter;
import com.lc.tgxm.LoginView;
import com.lc.tgxm.R;
import com.lc.tgxm.bean.BannerData;
import com.lc.tgxm.conn.UpdateVersionAsyGet;
import com.lc.tgxm.fragment.HomeFragment;
import com.lc.tgxm.fragment.MyFragment;
import com.lc.tgxm.fragment.ShoppingCartFragment;
import com.lc.tgxm.model.MyButtonPopwindow;
import com.lc.tgxm.model.User;
import com.lc.tgxm.util.Log;
import com.calravia.qrcode.QrCodeActivity;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.imlib.presentation.event.FriendshipEvent;
import com.calravia.stu.imlib.presentation.event.GroupEvent;
import com.calravia.stu.imlib.presentation.event.MessageEvent;
import com.calravia.stu.imlib.presentation.event.RefreshEvent;
import com.calravia.stu.imlib.utils.PushUtil;
import com.calravia.stu.model.Impl.GetBaseGradeImpl;
import com.calravia.stu.model.bean.SGradeBean;
import com.calravia.stu.model.bean.SStageBean;
import com.calravia.stu.model.bean.SSubjectBean;
import com.calravia.stu.model.bean.StagesData;
import com.calravia.stu.ui.activities.MyMsgActivity;
import com.calravia.stu.ui.activities.RemoteLoginActivity;
import com.calravia.stu.utils.RxUtil;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import rx.Observable;
import rx.functions.Action1;

/**
 * Acts as the click listener for the three tab views and as the LoginView that its LoginPresenter
 * reports back to.
 */
public class MainNavigationActivity extends BaseActivity implements View.OnClickListener, LoginView {

    /**
     * Built in onCreate over R.id.navigation_frame with the three fragment classes registered;
     * show(...) picks which fragment is visible.
     */
    private NavigationManager navigationManager;

    /**
     * Tab buttons; activateView expects each to be a ViewGroup whose child 0 is an ImageView and
     * child 1 a TextView.
     */
    private View home, shopcart, my;

    private List<BannerData> bannerDataList = new ArrayList<>();

    private HeaderView home_title_bar;

    //登录 注册 密码
    private LoginPresenter mLoginPresenter;
    // 团购购物车相关title

    private String shopname = "购物车";
    /**
     * Label for the cart title's right text: toggled between the edit and done labels by that
     * text's click handler, and reset to the edit label by editCarVisiable(true).
     */
    private String rightname = "编辑";
    /**
     * Set by editCarVisiable; while false the cart tab keeps the right text hidden.
     */
    private boolean shopflag = false;
    /**
     * True only while the cart tab is selected, so Main's callbacks touch the title bar only then.
     */
    private boolean isCar = false;

    private MyButtonPopwindow myButtonPopwindow;
    private long firstTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenView(R.layout.activity_navigation, R.string.app_name);
        ShareSDK.initSDK(this);
        mLoginPresenter = new LoginPresenter(this,this);
        home_title_bar = (HeaderView) findViewById(R.id.titlebar);
        // The fragments must be registered before the onClick(home) call below, because that call
        // runs show(HomeFragment.class).
        navigationManager = NavigationManagerFactory.create(this, R.id.navigation_frame);
        navigationManager.appFragment(HomeFragment.class, ShoppingCartFragment.class, MyFragment.class);
        home = findViewById(R.id.nav_home);
        home.setOnClickListener(this);
        shopcart = findViewById(R.id.nav_tjfa);
        shopcart.setOnClickListener(this);
        my = findViewById(R.id.nav_my);
        my.setOnClickListener(this);

        // On API 23 and later, asks for the storage permissions not yet granted, using request
        // code 0, separate from the code 100 used below.
        checkPermission();
        // Obtains these singletons up front so they exist before any screen needs them; the
        // friendship and group ones are also initialised.
        RefreshEvent.getInstance();
        PushUtil.getInstance();
        MessageEvent.getInstance();
        FriendshipEvent.getInstance().init();
        GroupEvent.getInstance().init();



        // Selects the home tab on start, which also builds the home title bar and its listeners.
        onClick(home);
        // Registers Main as this activity's AppCallBack; its editCarTitle and editCarVisiable
        // change the cart title state.
        setAppCallBack(new Main());
        //获取初始化信息
        getBaseStagesInfo();
        //获取权限
        PermissionGen.needPermission(this,100, new String[]{
               Manifest.permission.READ_PHONE_STATE,
        });

        // Asks the server about the installed version; on success an update dialog that cannot be
        // dismissed is shown.
        checkUpdate();
        String phone= BaseApplication.BasePreferences.readUserTel();
        int uid= BaseApplication.BasePreferences.getUserId();
        // A stored login needs both a user id other than -1 and a non-empty phone; only then is
        // the signature requested from the presenter.
        if(-1!=uid&&!TextUtils.isEmpty(phone)){
            mLoginPresenter.getUserSig(phone);
        }

    }

    /**
     * Sends the version code as a string, e.g. code 12 becomes "12"; onSuccess passes user.uprul
     * to updateDialog as the download address.
     */
    private void checkUpdate() {
        UpdateVersionAsyGet updateVersionAsyGet =new UpdateVersionAsyGet(new AsyCallBack<User>() {
            @Override
            public void onSuccess(String toast, int type, User user) throws Exception {
                updateDialog(user.uprul);
            }
        });
        updateVersionAsyGet.versions=""+ UtilApp.versionCode(this);
        updateVersionAsyGet.execute(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    /**
     * Runs once READ_PHONE_STATE is granted for request 100, then initialises the player library
     * with the AccessKey its callback returns.
     */
    @PermissionSuccess(requestCode = 100)
    public void readPhoneState() {
        Log.e(TAG,"readPhoneState");
        //初始化阿里模块
        AliVcMediaPlayer.init(getApplicationContext(), "video_live", new AccessKeyCallback() {
            @Override
            public AccessKey getAccessToken() {
                AccessKey accessKey=new AccessKey("YOUR_ACCESS_KEY_ID","YOUR_ACCESS_KEY_SECRET");
                return accessKey;
            }
        });
    }

    /**
     * Each tab is first drawn in the grey unselected style; the switch then draws only the tapped
     * tab in blue and sets up the title bar for it. Each call sets fresh listeners on the title
     * views, replacing the ones from the previous call.
     */
    @Override
    public void onClick(View view) {
        activateView(home, R.mipmap.shouye_false, getResources().getColor(R.color.grayb4));
        activateView(shopcart, R.mipmap.shopcart_false, getResources().getColor(R.color.grayb4));
        activateView(my, R.mipmap.mine_false, getResources().getColor(R.color.grayb4));

        switch (view.getId()) {
            case R.id.nav_home:
                viewTitle.setVisibility(View.VISIBLE);
                isCar=false;
                viewTitle.setTitleName(R.string.home_name);
                viewTitle.hidLeftTv();
                activateView(view, R.mipmap.shouye_true, getResources().getColor(R.color.blue3b));
                // The header's activateView returns the view in the given slot, cast here to
                // ImageView for the right menu, back and message icons.
                ImageView ivRight = (ImageView) viewTitle.activateView(HeaderView.TitleType.RMENU);
                ImageView ivLeft = (ImageView) viewTitle.activateView(HeaderView.TitleType.BACK);
                ImageView ivRightMsg = (ImageView) viewTitle.activateView(HeaderView.TitleType.RMENUMSG);
                // The back slot is reused as the QR scan button.
                ivLeft.setImageDrawable(getResources().getDrawable(R.mipmap.saomiaoqrcode));

                ivRight.setImageDrawable(getResources().getDrawable(R.mipmap.fenxiang));
                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dims the window to half opacity while the popup is up; the dismiss
                        // listener below restores it to 1.0.
                        backgroundAlpha(0.5f);
                        myButtonPopwindow = new MyButtonPopwindow(context,MainNavigationActivity.this, BaseApplication.BasePreferences.getUserId());
                        if (myButtonPopwindow.isShowing()) {
                            myButtonPopwindow.dismiss();
                        } else {

                            myButtonPopwindow.showAtLocation((View) findViewById(R.id.main),
                                    Gravity.CENTER, 0, 0);
                            myButtonPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    backgroundAlpha(1.0f);
                                }
                            });
                        }
                    }
                });
               ivLeft.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(MainNavigationActivity.this, QrCodeActivity.class);
                       // Request code 2002 is the one onActivityResult checks to read the scanned
                       // text.
                       startActivityForResult(intent,2002);
                   }
               });
                ivRightMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                ivRightMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String o2oUserId = LibSharePreference.getUserId(MainNavigationActivity.this);
                        int dorUserId = BaseApplication.BasePreferences.getUserId();
                        // Messages open only when both stored ids are present: an empty
                        // LibSharePreference id or a user id of -1 sends the user to login
                        // instead.
                        if(TextUtils.isEmpty(o2oUserId)||-1==dorUserId){
                            Intent loginintent = new Intent(MainNavigationActivity.this, LoginActivityTwo.class);
                            startActivity(loginintent);
                        }else {
                            Intent intent = new Intent(MainNavigationActivity.this, MyMsgActivity.class);
                            startActivity(intent);
                        }

                    }
                });

                viewTitle.hidRightTv();
                navigationManager.show(HomeFragment.class);
                break;
            case R.id.nav_tjfa:
                // Refreshes the fragments' data before the cart is shown.
                navigationManager.notifyDataSetChanged();//刷新数据
                    viewTitle.setVisibility(View.VISIBLE);
                    isCar = true;
                    viewTitle.setTitleName(shopname);
                    viewTitle.hidLeftImg();
                    viewTitle.hidRightImg();
                    viewTitle.hidRightImgMsg();
                    viewTitle.setLeftName("");
                    final TextView textLeft = (TextView) viewTitle.activateView(HeaderView.TitleType.LTEXT);
                    final TextView textRight = (TextView) viewTitle.activateView(HeaderView.TitleType.RTEXT);
                    // The right text stays hidden when logged out (id -1), while the title is
                    // still the default cart title, or when shopflag is false; only a custom title
                    // with shopflag true shows rightname. Example: after editCarTitle("X") and
                    // editCarVisiable(true), it shows the edit label.
                    if (BaseApplication.BasePreferences.getUserId() == -1)
                        textRight.setVisibility(View.GONE);
                    else if (shopname.equals("购物车"))
                        textRight.setVisibility(View.GONE);
                    else if (shopflag)
                        textRight.setText(rightname);
                    else
                        textRight.setVisibility(View.GONE);
                    activateView(view, R.mipmap.shopcart_true, getResources().getColor(R.color.blue3b));
                    navigationManager.show(ShoppingCartFragment.class);
                    // Toggles edit mode on the fragment's static shopCar: the edit label calls
                    // isEdit(false) and switches to the done label, anything else calls
                    // isEdit(true) and switches back. rightname follows, so the label survives tab
                    // switches. Nothing happens while shopCar is null.
                    textRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ShoppingCartFragment.shopCar != null) {
                                if (textRight.getText().toString().trim().equals("编辑")) {
                                    ShoppingCartFragment.shopCar.isEdit(false);
                                    textRight.setText("完成");
                                    rightname = "完成";
                                } else {
                                    ShoppingCartFragment.shopCar.isEdit(true);
                                    textRight.setText("编辑");
                                    rightname = "编辑";
                                }
                            }
                        }
                    });
                break;
            case R.id.nav_my:
                isCar=false;
                viewTitle.setTitleName("");
                viewTitle.hidLeftImg();
                viewTitle.hidLeftTv();
                viewTitle.hidRightTv();
                viewTitle.hidRightImgMsg();
                viewTitle.setRightImg(R.mipmap.my_setting);
                // The title bar is hidden for this tab, though its right menu is still wired to
                // settings or login.
                viewTitle.setVisibility(View.GONE);
                ImageView imgRight = (ImageView) viewTitle.activateView(HeaderView.TitleType.RMENU);
                imgRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A user id of -1 means nobody is logged in, so login opens instead of
                        // settings.
                        if (-1 == BaseApplication.BasePreferences.getUserId()) {
                            startActivity(new Intent(MainNavigationActivity.this, LoginActivity.class));
                        } else
                            startActivity(new Intent(MainNavigationActivity.this, SettingActivity.class));
                    }
                });
                activateView(view, R.mipmap.mine_true, getResources().getColor(R.color.blue3b));
                navigationManager.show(MyFragment.class);
                break;
        }

    }


    /**
     * Sets a tab's icon and label colour. A view not shaped as a ViewGroup with ImageView and
     * TextView children throws; the exception is only printed and the rest of the view is left
     * unchanged.
     */
    private void activateView(View view, int drawbleid, int color) {
        try {
            ViewGroup v = (ViewGroup) view;
            ((ImageView) v.getChildAt(0)).setImageResource(drawbleid);
            ((TextView) v.getChildAt(1)).setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFailed(String msg) {
        UtilToast.show(this, msg);
    }

    @Override
    public void iliveLoginSucc() {

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        Log.i("asd", "asd");
        // Changes the alpha of the whole window (0.0 to 1.0) and adds the dim-behind flag; the
        // attributes must be set back on the window for the change to show.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }


    /**
     * Stores cart title state in the activity fields and, only while the cart tab is active,
     * applies it to the title bar at once.
     */
    public class Main implements AppCallBack {
        public void editCarTitle(String title) {
            shopname = title;
            if (isCar) {
                viewTitle.setTitleName(shopname);
                // The default cart title hides the right text; any other title shows the current
                // rightname.
                if (shopname.equals("购物车"))
                    viewTitle.hidRightTv();
                else
                    viewTitle.setRightName(rightname);
            }
        }

        /**
         * Records whether the edit button may appear; true also resets the label to the edit text,
         * while false only stores the flag and leaves any shown text as it is.
         */
        public void editCarVisiable(boolean flag) {
            shopflag = flag;
            if (flag) {
                rightname = "编辑";
                if (isCar)
                    viewTitle.setRightName(rightname);
            }
        }
    }
    /**
     * Loads stages, grades and subjects each time the activity is created and saves each list to
     * LibSharePreference; rxScheduleHelper chooses the threads. On any error a poor-network toast
     * is shown and nothing is saved.
     */
    private void getBaseStagesInfo() {
        Observable<StagesData> observable = (new GetBaseGradeImpl()).getBaseBean();
        observable.compose(RxUtil.rxScheduleHelper()).subscribe(new Action1<StagesData>() {
            @Override
            public void call(StagesData stagesData) {
                List<SStageBean> sList = stagesData.getStages();
                List<SGradeBean> gList = stagesData.getGrades();
                List<SSubjectBean> suList = stagesData.getSubjects();

                LibSharePreference.saveStagesList(sList, MainNavigationActivity.this);
                LibSharePreference.saveGradesList(gList, MainNavigationActivity.this);
                LibSharePreference.saveSubjectList(suList, MainNavigationActivity.this);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UtilToast.show(MainNavigationActivity.this, "网络状况差");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For a logged-in user with a saved avatar, passes it to the MyFragment callback; a
        // missing or wrongly typed callback throws, and the exception is only printed.
        int id = BaseApplication.BasePreferences.getUserId();
        if (-1 != id) {
            //头像
            String avatar = LibSharePreference.getDorAvatar(this);
            if (!TextUtils.isEmpty(avatar)) {
                try {
                    MyFragment.DataCallBack dataCallBack = (MyFragment.DataCallBack) getAppCallBack(MyFragment.class);
                    dataCallBack.onAvatar(avatar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Remote login starts only if the scan returned text, both
        // stored ids are present and the text contains "ot"; every other result is ignored.
        if (resultCode == -1 && requestCode == 2002) {
            final String uuid = data.getStringExtra("qrcode");
            String o2oId = LibSharePreference.getUserId(this);
            int xbsid = BaseApplication.BasePreferences.getUserId();
            if(!TextUtils.isEmpty(uuid)&&-1!=xbsid&&!TextUtils.isEmpty(o2oId)) {
                if(uuid.contains("ot")) {
                    Intent intent = new Intent(this, RemoteLoginActivity.class);
                    intent.putExtra("remote", uuid);
                    intent.putExtra("userid", o2oId);
                    startActivity(intent);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void checkPermission(){
        List<String> permissionsList = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(checkSelfPermission(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS)!=PackageManager.PERMISSION_GRANTED){
                permissionsList.add(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
            }
            if(permissionsList.size()!=0){
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),0);
            }
        }
    }
    /**
     * Shows a dialog that back and outside taps cannot close, and hides its cancel button and
     * divider, so the confirm button is the only action. The views are looked up after show()
     * because the dialog builds its content only then.
     */
    private void updateDialog(final String apkurl){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_updateapp, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView popContent = (TextView) dialog.findViewById(R.id.update_content);
        Button popSure = (Button) dialog.findViewById(R.id.btn_sure);
        Button popCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        TextView popDivider = (TextView) dialog.findViewById(R.id.divider);
        popDivider.setVisibility(View.GONE);
        popCancel.setVisibility(View.GONE);
       popContent.setText(R.string.dg_upmsg);
        popSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // 打开下载地址进行更新
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri=Uri.parse(apkurl);
				intent.setData(uri);
				startActivity(intent);

            }
        });
    }
}
