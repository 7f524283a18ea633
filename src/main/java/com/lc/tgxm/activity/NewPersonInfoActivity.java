/*
 * Loads the signed-in user's profile into five tappable rows and lets each row be changed on the
 * spot. Identity, region and school are changed through option pickers that post the choice to the
 * server at once. The name is edited in PersonInfoNameActivity and returned through
 * onActivityResult. The avatar is taken from camera or album, uploaded to object storage and then
 * saved on the server. A profile load always chains into the school request, because schools
 * depend on region_id. Successful region, school and avatar changes notify MyFragment's registered
 * callback.
 */
package com.lc.tgxm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.SOptionsPickerView;
import com.bigkoo.pickerview.model.Smodel;
import com.bumptech.glide.Glide;
import com.lc.tgxm.AddressAction;
import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.GetSchoolGet;
import com.lc.tgxm.conn.GetUserInfo;
import com.lc.tgxm.conn.PostSetIdentity;
import com.lc.tgxm.conn.PostSetRegion;
import com.lc.tgxm.conn.PostSetSchool;
import com.lc.tgxm.conn.SetAvtarAsyPost;
import com.lc.tgxm.fragment.MyFragment;
import com.lc.tgxm.widget.ViewTitle;
import com.calravia.stu.action.ALiYunAuthAction;
import com.fenrilio.helper.activity.AppPictureActivity;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * As an AppPictureActivity, its camera and album flow calls back into resultPhotoPath and getCrop.
 * It is also the click listener for the five profile rows.
 */
public class NewPersonInfoActivity extends AppPictureActivity implements View.OnClickListener {
    private ViewTitle viewTitle;
    private RelativeLayout person_info_layout1, person_info_layout2, person_info_layout3, person_info_layout4, person_info_layout5;
    private ImageView person_info_touxiang;
    private TextView person_info_name, person_info_area, person_info_identity, person_info_school;

    private SOptionsPickerView<IdentityList> identityPickerView;
    private SOptionsPickerView<AddressAction.Address> areaPickerView;
    private SOptionsPickerView<GetSchoolGet.Info> schoolPickerView;
    /**
     * Both start empty and are filled by the profile load. While region_id stays empty, the school
     * row refuses to open.
     */
    private String name = "", region_id = "";
    private List<IdentityList> identity_list = new ArrayList<>();
    /**
     * This one list object holds the schools fetched for the current region. It is passed to
     * schoolPickerView and is also the size check for the school row. It is declared with
     * IdentityList but filled through a raw cast.
     */
    private List<IdentityList> school_list = new ArrayList<>();

    /**
     * Fills the rows from the server. Its success handler is the only place that starts the school
     * request.
     */
    private GetUserInfo getUserInfo = new GetUserInfo("", new AsyCallBack<GetUserInfo.UserInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.UserInfo userInfo) throws Exception {
            super.onSuccess(toast, type, userInfo);
            name = userInfo.nickname;
            person_info_name.setText(name);
            // An identity of "1" selects the first label; any other value, "2" included, selects
            // the second.
            if (userInfo.identity.equals("1")) {
                person_info_identity.setText("学生");
            } else {
                person_info_identity.setText("家长");
            }
            person_info_area.setText(userInfo.region);
            region_id = userInfo.region_id;
            person_info_school.setText(userInfo.school);

            GlideLoader.getInstance().get(NewPersonInfoActivity.this, userInfo.avatar, person_info_touxiang, R.mipmap.touxiang, "circle");

            // The school list is region-specific, so it is requested only once this profile's
            // region_id is known.
            getSchoolGet.region_id = region_id;
            getSchoolGet.execute(NewPersonInfoActivity.this);
        }
    });

    private GetSchoolGet getSchoolGet = new GetSchoolGet("", new AsyCallBack<GetSchoolGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSchoolGet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Replaces rather than appends, so a reload after a region change drops the previous
            // region's schools.
            school_list.clear();
            school_list.addAll((List) info.schoolInfoList);
            schoolPickerView.setPicker((ArrayList) school_list);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // An empty list after a failed request makes the school row show its no-schools toast
            // instead of the picker.
            school_list.clear();
        }
    });

    /**
     * Request code sent with startActivityForResult for the name editor and matched in
     * onActivityResult.
     */
    public static final int NAME = 0x11;
    private String bucketName = "example-feedback";
    /**
     * Upload helper bound to this activity; resultPhotoPath sets a fresh callback on it before
     * each upload.
     */
    ALiYunAuthAction aliYun = new ALiYunAuthAction(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_person_info_new);
        // The scaler walks the inflated view tree, so it has to follow setContentView.
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        initView();

        getData();
        initIdenty();
        initArea();
        initSchool();
    }

    //给界面加载信息
    private void getData() {
        // The numeric user id is turned into a String by concatenation, e.g. 42 becomes "42".
        getUserInfo.user_id = BaseApplication.BasePreferences.getUserId() + "";
        getUserInfo.execute(this);
    }

    private void initView() {

        viewTitle = (ViewTitle) findViewById(R.id.titlebar);
        viewTitle.setTitleName("个人信息");
        viewTitle.hidLeftImg();
        viewTitle.hidRightImg();
        viewTitle.setLeftName("跳过");
        viewTitle.setRightName("完成");
        // activateView returns the title bar's text views so click listeners can be attached to
        // them.
        TextView textLeft = (TextView) viewTitle.activateView(ViewTitle.TitleType.LTEXT);
        TextView textRight = (TextView) viewTitle.activateView(ViewTitle.TitleType.RTEXT);

        textLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skipping saves nothing more, since every field has already been posted to the
                // server when it was picked.
                startVerifyActivity(MainNavigationActivity.class);
                finish();
            }
        });
        textRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing is blocked until a region label is shown. Identity and school are not
                // checked.
                if (person_info_area.getText().equals("")) {
                    UtilToast.show(context, "所在地区还未填写");
                } else {
                    startVerifyActivity(MainNavigationActivity.class);
                    finish();
                }
            }
        });


        person_info_layout1 = (RelativeLayout) findViewById(R.id.person_info_layout1);
        person_info_layout1.setOnClickListener(this);
        person_info_layout2 = (RelativeLayout) findViewById(R.id.person_info_layout2);
        person_info_layout2.setOnClickListener(this);
        person_info_layout3 = (RelativeLayout) findViewById(R.id.person_info_layout3);
        person_info_layout3.setOnClickListener(this);
        person_info_layout4 = (RelativeLayout) findViewById(R.id.person_info_layout4);
        person_info_layout4.setOnClickListener(this);
        person_info_layout5 = (RelativeLayout) findViewById(R.id.person_info_layout5);
        person_info_layout5.setOnClickListener(this);


        person_info_touxiang = (ImageView) findViewById(R.id.person_info_touxiang);

        person_info_name = (TextView) findViewById(R.id.person_info_name);

        person_info_area = (TextView) findViewById(R.id.person_info_area);

        person_info_identity = (TextView) findViewById(R.id.person_info_identity);

        person_info_school = (TextView) findViewById(R.id.person_info_school);
    }

    /**
     * Builds the fixed two-entry list for the identity picker. The ids "1" and "2" are what
     * PostSetIdentity sends.
     */
    private void initIdenty() {
        IdentityList student = new IdentityList();
        student.id = "1";
        student.text = "学生";
        identity_list.add(student);

        IdentityList parent = new IdentityList();
        parent.id = "2";
        parent.text = "家长";
        identity_list.add(parent);
        identityPickerView = new SOptionsPickerView<>(this);
        identityPickerView.setPicker((ArrayList) identity_list);//一级选择器
        identityPickerView.setTitle("请选择");
        identityPickerView.setCyclic(false);
        identityPickerView.setCancelable(true);
    }
    //选择学校
    private void initSchool() {
        schoolPickerView = new SOptionsPickerView<>(this);
        schoolPickerView.setPicker((ArrayList) school_list);//一级选择器
        schoolPickerView.setTitle("请选择");
        schoolPickerView.setCyclic(false);
        schoolPickerView.setCancelable(true);
    }

    /**
     * The address data arrives through AddressAction's callback. The picker gets its three levels
     * and settings only inside that callback, not when the picker is created.
     */
    private void initArea() {
        areaPickerView = new SOptionsPickerView<>(this);
        AddressAction.getInstance().loadData(this, new AddressAction.AddressCallBack() {
            @Override
            public void callBack(ArrayList<AddressAction.Address> provinceList, ArrayList<ArrayList<AddressAction.Address>> cityList, ArrayList<ArrayList<ArrayList<AddressAction.Address>>> areaList) {
                // Province, city and area are linked, so each city list belongs to its province
                // and each area list to its city.
                areaPickerView.setPicker(provinceList, cityList, areaList, true);//三级选择器
                areaPickerView.setTitle("请选择");
                areaPickerView.setCyclic(false, false, false);
                areaPickerView.setCancelable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info_layout1:
                huoqutouxiang();
                break;
            case R.id.person_info_layout2:
                // The listener is set again on every tap, replacing the previous one before the
                // picker is shown.
                identityPickerView.setOnoptionsSelectListener(new SOptionsPickerView.OnOptionsSelectListener<IdentityList>() {
                    @Override
                    public void onOptionsSelect(final IdentityList options1, IdentityList option2, IdentityList options3) {
                        // options1.id is "1" or "2", taken from the list built in initIdenty.
                        new PostSetIdentity(BaseApplication.BasePreferences.getUserId() + "", options1.id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                // The label changes only when the response is "1". The toast in
                                // onEnd appears either way.
                                if (o.equals("1")) {
                                    person_info_identity.setText(options1.text);
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                UtilToast.show(NewPersonInfoActivity.this, toast);
                            }
                        }).

                                execute(NewPersonInfoActivity.this);
                    }
                });
                identityPickerView.show();
                break;
            case R.id.person_info_layout3:
                // The current name goes out under the key "name", and onActivityResult reads the
                // edited name back under the same key.
                Intent intent = new Intent(this, PersonInfoNameActivity.class);
                intent.putExtra("name", name);
                startActivityForResult(intent, NAME);
                break;
            case R.id.person_info_layout4:
                areaPickerView.setOnoptionsSelectListener(new SOptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(final Smodel options1, final Smodel option2, final Smodel options3) {
                        // Only the third level's id is sent; the province and city ids are not
                        // posted.
                        new PostSetRegion(BaseApplication.BasePreferences.getUserId() + "", options3.id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                if (o.equals("1")) {
                                    // Updating region_id right away unblocks the school row, even
                                    // before the profile reload finishes.
                                    region_id = options3.id;
                                    try {
                                        ((MyFragment.DataCallBack) getAppCallBack(MyFragment.class)).onData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The label joins the three level texts with no separator,
                                    // e.g. "A" + "B" + "C" gives "ABC".
                                    person_info_area.setText(options1.text + option2.text + options3.text);
                                    // Reloading the profile runs the school request again for the
                                    // new region, so school_list matches the region just saved.
                                    getData();
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                UtilToast.show(NewPersonInfoActivity.this, toast);
                            }
                        }).execute(NewPersonInfoActivity.this);
                    }
                });
                areaPickerView.show();
                break;
            case R.id.person_info_layout5:
                // Checked in order: first that a region exists, then that the region has schools.
                if (region_id.equals("")) {
                    UtilToast.show(this, "请先选择所在地区");
                } else if (school_list.size() == 0) {
                    UtilToast.show(this, "所在地区没有学校");
                } else {
                    schoolPickerView.show();
                    schoolPickerView.setOnoptionsSelectListener(new SOptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(final Smodel options1, Smodel option2, Smodel options3) {
                            // The school picker has a single level, so only options1 carries a
                            // choice.
                            new PostSetSchool(BaseApplication.BasePreferences.getUserId() + "", options1.id, new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int type, Object o) throws Exception {
                                    super.onSuccess(toast, type, o);
                                    if (o.equals("1")) {
                                        try {
                                            ((MyFragment.DataCallBack) getAppCallBack(MyFragment.class)).onData();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        person_info_school.setText(options1.text);
                                    }
                                }

                                @Override
                                public void onEnd(String toast, int type) throws Exception {
                                    super.onEnd(toast, type);
                                    UtilToast.show(NewPersonInfoActivity.this, toast);
                                }
                            }).execute(NewPersonInfoActivity.this);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Empty subclass that reuses Smodel's id and text so the identity picker can have a type of
     * its own.
     */
    public static class IdentityList extends Smodel {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result from the name editor updates the field; a cancel leaves the old
        // name.
        if (resultCode == RESULT_OK) {
            if (requestCode == NAME) {
                name = data.getStringExtra("name");
                person_info_name.setText(name);
            }
        }
    }


    /**
     * Kept as a field so the cancel button and resultPhotoPath can both dismiss the same dialog.
     */
    private AlertDialog alertDialog;

    /**
     * Opens a full-screen, transparent-backed dialog with three actions: camera, album and cancel.
     */
    private void huoqutouxiang() {
        alertDialog = new AlertDialog.Builder(NewPersonInfoActivity.this).create();
        // The window's content and size are set after show(), because AlertDialog installs its own
        // layout when first shown and would replace an earlier setContentView.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_touxiang);
        window.setBackgroundDrawableResource(R.color.transparent);

        // Applies the same screen scaling to the dialog's views as onCreate applies to the
        // activity.
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) window.getDecorView());
        final TextView dialog_touxiang_paizhao = (TextView) window.findViewById(R.id.dialog_touxiang_paizhao);
        dialog_touxiang_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null is passed as the target view; resultPhotoPath ignores its imageView
                // argument and draws into person_info_touxiang instead.
                startCamera(null);
            }
        });
        final TextView dialog_touxiang_xiangce = (TextView) window.findViewById(R.id.dialog_touxiang_xiangce);
        dialog_touxiang_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAlbum(null);
            }
        });
        final TextView dialog_touxiang_quxiao = (TextView) window.findViewById(R.id.dialog_touxiang_quxiao);
        dialog_touxiang_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Called by the base class with the cropped photo's local path. It starts the upload, shows
     * the local file as a preview at once, tells MyFragment about the new path and closes the
     * picker dialog.
     */
    @Override
    protected void resultPhotoPath(final ImageView imageView, final String photoPath) {

        aliYun.setUploadCallBack(new MyUploadCallBack(photoPath, NewPersonInfoActivity.this));
        // The object key depends only on the user id, e.g. user 42 gives "avatar/avatar42.jpg".
        // Each new upload therefore goes to the same key.
        aliYun.AsyUploadFile(bucketName, "avatar/avatar" + BaseApplication.BasePreferences.getUserId() + ".jpg", photoPath);
        person_info_touxiang.setImageResource(R.mipmap.touxiang);
        // The avatar's server URL is the same for every upload, so Glide's memory cache is cleared
        // to stop it from serving the previous image.
        Glide.get(this).clearMemory();
        GlideLoader.getInstance().get(this, photoPath, person_info_touxiang, "circle");

        // 刷新我的fragment头像
        try {
            ((MyFragment.DataCallBack) getAppCallBack(MyFragment.class)).onAvatar(photoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        alertDialog.dismiss();
    }

    /**
     * Turns cropping on for the camera and album results before they reach resultPhotoPath.
     */
    @Override
    protected AppCrop getCrop() {

        return new AppCrop().setCrop(true);
    }

    /**
     * Receives the upload's progress, success and failure. filePath keeps the local path that was
     * uploaded.
     */
    public class MyUploadCallBack extends ALiYunAuthAction.UploadCallBack {
        public MyUploadCallBack(String filePath, Context context) {
            this.filePath = filePath;
        }

        String filePath = "";

        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            Log.e("onProgress", currentSize + "  ^  " + totalSize);
            Log.e("avatar==>", BaseApplication.BasePreferences.getOSS_PIC() + "avatar/avatar" + BaseApplication.BasePreferences.getUserId() + ".jpg");
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            // The public URL is the OSS_PIC prefix plus the same key used for the upload, so the
            // server stores a URL that points at the uploaded object.
            final String avatar = BaseApplication.BasePreferences.getOSS_PIC() + "avatar/avatar" + BaseApplication.BasePreferences.getUserId() + ".jpg";
            new SetAvtarAsyPost(BaseApplication.BasePreferences.getUserId() + "", avatar, new AsyCallBack<String>() {
                @Override
                public void onSuccess(String toast, int type, String info) throws Exception {
                    // Glide's disk cache has to be cleared off the main thread, so a plain
                    // background thread is started after the server accepts the new URL.
                    new Thread(new Runnable() {
                        public void run() {
                            Glide.get(NewPersonInfoActivity.this).clearDiskCache();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }).start();
                }
            }).execute(NewPersonInfoActivity.this, false);
        }

        @Override
        public void onFail(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            // A failed upload is logged, the user is told, and the profile is reloaded so the
            // server's avatar replaces the local preview.
            Log.e("onProgress", clientExcepion + "  ^  " + serviceException);
            // The toast and the profile reload touch views, so they are posted to the main thread
            // rather than run in the upload callback's thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UtilToast.show(NewPersonInfoActivity.this, "头像上传失败");
                    getData();
                    try {
                        ((MyFragment.DataCallBack) getAppCallBack(MyFragment.class)).onData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
