/*
 * Shows and edits the signed-in user's profile: avatar, identity, nickname, region and school.
 * onCreate wires the rows and then loads the profile from the server. That response fills the
 * rows, stores the name and avatar in preferences and, through region_id, starts the school lookup
 * that feeds the school picker. Each row click opens a picker, a dialog or the nickname screen,
 * and a choice is posted to the server; the row text changes only when the reply object equals
 * "1". A new avatar arrives through resultPhotoPath, is uploaded to object storage under a
 * per-user key, and its public URL is then posted to the profile service.
 */
package com.lc.tgxm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.calravia.stu.action.ALiYunAuthAction;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.activity.AppPictureActivity;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PersonInfoActivity extends AppPictureActivity implements View.OnClickListener {
    /**
     * Request code for the nickname screen, matched in onActivityResult (0X11 is 17).
     */
    public static final int NAME = 0X11;

    private HeaderView viewTitle;
    private RelativeLayout person_info_layout1, person_info_layout2, person_info_layout3, person_info_layout4, person_info_layout5;
    private ImageView person_info_touxiang;
    private TextView person_info_name, person_info_area, person_info_identity, person_info_school;

    private String TAG = PersonInfoActivity.class.getSimpleName();
    private String name = "";
    /**
     * Region of the current profile and the filter sent with the school request; it stays empty
     * until the profile loads or a region is saved, and the school row refuses to open while it is
     * empty.
     */
    private String region_id = "";
    /**
     * identity_list holds the two fixed options built by initIdenty; school_list is cleared or
     * extended by each school response and handed to the school picker again after every success.
     */
    private List<IdentityList> identity_list = new ArrayList<>();
    private List<IdentityList> school_list = new ArrayList<>();

    private SOptionsPickerView<AddressAction.Address> areaPickerView;
    private SOptionsPickerView<PersonInfoActivity.IdentityList> identityPickerView;
    private SOptionsPickerView<GetSchoolGet.Info> schoolPickerView;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_person_info);
        // Scales the inflated layout, so it has to run after setContentView has created the views.
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) getWindow().getDecorView());

        // initView comes first because the profile callback writes into its text views, and the
        // school picker that callback later fills is created by initSchool in this same method.
        initView();
        getData();
        initIdenty();
        initArea();
        initSchool();
    }

    /**
     * Reuses the single GetSchoolGet instance, setting its region filter from region_id before
     * each run; it is called at the end of every profile load.
     */
    private void getSchoolData() {
        getSchoolGet.region_id = region_id;
        getSchoolGet.execute(this);
    }

    /**
     * Profile request shared by the first load and by reloads after a region change or a failed
     * avatar upload. On success a non-empty stored user name takes precedence over the server
     * nickname, and whichever one wins is written back to preferences.
     */
    private GetUserInfo getUserInfo = new GetUserInfo("", new AsyCallBack<GetUserInfo.UserInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.UserInfo userInfo) throws Exception {
            super.onSuccess(toast, type, userInfo);

            if (!"".equals(LibSharePreference.getUserName(PersonInfoActivity.this))) {
                name = LibSharePreference.getUserName(PersonInfoActivity.this);
                Log.e(TAG, "name: " + name);
                Log.e(TAG, "libshare: ----------");
            } else {
                Log.e(TAG, "userinfo.nickname: I'm go");
                name = userInfo.nickname;
            }

            person_info_name.setText(name);
            // Identity "1" shows student; any other value, including "2", shows parent.
            if (userInfo.identity.equals("1")) {
                person_info_identity.setText("学生");
            } else {
                person_info_identity.setText("家长");
            }

            LibSharePreference.saveUserName(PersonInfoActivity.this, name);

            person_info_area.setText(userInfo.region);

            // Kept for getSchoolData below and for the guard on the school row.
            region_id = userInfo.region_id;

            person_info_school.setText(userInfo.school);

            Log.e(TAG, "doravatar: " + userInfo.avatar);
            // The server's avatar URL replaces any local path stored earlier by resultPhotoPath.
            LibSharePreference.saveDorAvatar(PersonInfoActivity.this, userInfo.avatar);
            GlideLoader.getInstance().get(PersonInfoActivity.this, userInfo.avatar, person_info_touxiang, R.mipmap.touxiang, "circle");

            // Runs last so that the school request uses the region_id just received.
            getSchoolData();
        }
    });

    private void getData() {
        getUserInfo.user_id = BaseApplication.BasePreferences.getUserId() + "";
        getUserInfo.execute(this);
    }

    /**
     * School callback: a type of 0 replaces the list, any other type appends to it, and the picker
     * is then reset with the result. On failure the list is emptied, so the school row reports
     * that the region has no schools.
     */
    private GetSchoolGet getSchoolGet = new GetSchoolGet("", new AsyCallBack<GetSchoolGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSchoolGet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (type == 0) {
                school_list.clear();
            }
            school_list.addAll(info.schoolInfoList);
            schoolPickerView.setPicker((ArrayList) school_list);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            school_list.clear();
        }
    });

    private void initView() {
        viewTitle = (HeaderView) findViewById(R.id.titlebar);
        viewTitle.setTitleName("个人信息");
        View ivLeft = viewTitle.activateView(HeaderView.TitleType.BACK);
        // The back arrow only finishes the activity; no result is set for the caller.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // All five rows share this activity's onClick, which tells them apart by view id.
        person_info_layout1 = (RelativeLayout) this.findViewById(R.id.person_info_layout1);
        person_info_layout1.setOnClickListener(this);

        person_info_layout2 = (RelativeLayout) this.findViewById(R.id.person_info_layout2);
        person_info_layout2.setOnClickListener(this);

        person_info_layout3 = (RelativeLayout) this.findViewById(R.id.person_info_layout3);
        person_info_layout3.setOnClickListener(this);

        person_info_layout4 = (RelativeLayout) this.findViewById(R.id.person_info_layout4);
        person_info_layout4.setOnClickListener(this);

        person_info_layout5 = (RelativeLayout) this.findViewById(R.id.person_info_layout5);
        person_info_layout5.setOnClickListener(this);

        person_info_touxiang = (ImageView) this.findViewById(R.id.person_info_touxiang);
        person_info_name = (TextView) this.findViewById(R.id.person_info_name);
        person_info_area = (TextView) this.findViewById(R.id.person_info_area);
        person_info_identity = (TextView) this.findViewById(R.id.person_info_identity);
        person_info_school = (TextView) this.findViewById(R.id.person_info_school);
    }

    /**
     * Builds the two identity options: the id is what PostSetIdentity sends, and the text is what
     * the row shows after a successful save.
     */
    private void initIdenty() {
        IdentityList identityList1 = new IdentityList();
        identityList1.id = "1";
        identityList1.text = "学生";
        identity_list.add(identityList1);

        IdentityList identityList2 = new IdentityList();
        identityList2.id = "2";
        identityList2.text = "家长";
        identity_list.add(identityList2);

        identityPickerView = new SOptionsPickerView<>(this);
        identityPickerView.setPicker((ArrayList) identity_list);
        identityPickerView.setTitle("请选择");
        identityPickerView.setCyclic(false);
        identityPickerView.setCancelable(true);
    }

    private void initArea() {
        areaPickerView = new SOptionsPickerView<>(this);
        // The area picker receives its three-level data only when AddressAction calls back, so the
        // title, cyclic and cancelable settings are applied there together with the data.
        AddressAction.getInstance().loadData(this, new AddressAction.AddressCallBack() {
            @Override
            public void callBack(ArrayList<AddressAction.Address> provinces, ArrayList<ArrayList<AddressAction.Address>> citys, ArrayList<ArrayList<ArrayList<AddressAction.Address>>> areas) {
                // The lists are nested by index: provinces, then each province's cities, then each
                // city's districts.
                areaPickerView.setPicker(provinces, citys, areas, true);
                areaPickerView.setTitle("请选择");
                areaPickerView.setCyclic(false, false, false);
                areaPickerView.setCancelable(true);
            }
        });
    }

    private void initSchool() {
        schoolPickerView = new SOptionsPickerView<>(this);
        schoolPickerView.setPicker((ArrayList) school_list);
        schoolPickerView.setTitle("请选择");
        schoolPickerView.setCyclic(false);
        schoolPickerView.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info_layout1:
                //头像
                huoqutouxiang();

                break;
            case R.id.person_info_layout2:
                //身份
                identityPickerView.setOnoptionsSelectListener(new SOptionsPickerView.OnOptionsSelectListener<IdentityList>() {
                    @Override
                    public void onOptionsSelect(IdentityList options1, IdentityList option2, IdentityList options3) {

                        new PostSetIdentity(BaseApplication.BasePreferences.getUserId() + "", options1.id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                if (o.equals("1")) {
                                    person_info_identity.setText(options1.text);
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                // Shows the toast text handed to onEnd by the request.
                                UtilToast.show(PersonInfoActivity.this, toast);
                            }
                        }).execute(PersonInfoActivity.this);
                    }
                });
                identityPickerView.show();
                break;
            case R.id.person_info_layout3:
                //昵称
                Intent intent = new Intent(this, PersonInfoNameActivity.class);
                intent.putExtra("name", name);
                startActivityForResult(intent, NAME);
                break;
            case R.id.person_info_layout4:
                //地区
                areaPickerView.setOnoptionsSelectListener(new SOptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(Smodel options1, Smodel option2, Smodel options3) {
                        // Only the third-level id is sent. For example, choosing province P, city
                        // C and district D posts D's id and shows "PCD" as a single string.
                        new PostSetRegion(BaseApplication.BasePreferences.getUserId() + "", options3.id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                if (o.equals("1")) {
                                    region_id = options3.id;
                                    try {
                                        ((MyFragment.DataCallBack) getAppCallBack(MyFragment.class)).onData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    person_info_area.setText(options1.text + option2.text + options3.text);

                                    // Reloads the profile, which in turn fetches the schools for
                                    // the new region.
                                    getData();
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                UtilToast.show(PersonInfoActivity.this, toast);
                            }
                        }).execute(PersonInfoActivity.this);
                    }
                });
                areaPickerView.show();
                break;
            case R.id.person_info_layout5:
                //学校
                if (region_id.equals("")) {
                    UtilToast.show(this, "请先选择所在地区");
                } else if (school_list.size() == 0) {
                    UtilToast.show(this, "所在地区没有学校");
                } else {
                    schoolPickerView.show();
                    schoolPickerView.setOnoptionsSelectListener(new SOptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(Smodel options1, Smodel option2, Smodel options3) {
                            // Posts the chosen school's id; the school row and the profile
                            // fragment are updated only when the reply equals "1".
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
                                    UtilToast.show(PersonInfoActivity.this, toast);
                                }
                            }).execute(PersonInfoActivity.this);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Identity option type; it adds nothing to Smodel and uses Smodel's id and text fields, so the
     * identity options fit the same picker type as the other lists.
     */
    public static class IdentityList extends Smodel {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the nickname screen is read for a "name" extra; any other result
        // leaves the current name unchanged.
        if (resultCode == RESULT_OK && requestCode == NAME) {
            name = data.getStringExtra("name");
            person_info_name.setText(name);
        }
    }


    /**
     * Shows a full-screen, transparent dialog with camera, album and cancel choices. show() comes
     * first so the dialog's window exists; its content is then replaced by dialog_touxiang and
     * scaled like the activity layout.
     */
    private void huoqutouxiang() {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_touxiang);
        window.setBackgroundDrawableResource(R.color.transparent);

        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) window.getDecorView());

        //拍照
        TextView dialog_touxiang_paizhao = (TextView) window.findViewById(R.id.dialog_touxiang_paizhao);
        dialog_touxiang_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera and album are handled by the base picture activity, which reports the
                // chosen image path through resultPhotoPath.
                startCamera(null);
            }
        });


        //相册
        TextView dialog_touxiang_xiangce = (TextView) window.findViewById(R.id.dialog_touxiang_xiangce);
        dialog_touxiang_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAlbum(null);
            }
        });

        //取消
        TextView dialog_touxiang_quxiao = (TextView) window.findViewById(R.id.dialog_touxiang_quxiao);
        dialog_touxiang_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {

        aliYun.setUploadCallBack(new MyUploadCallBack(photoPath, this));
        // The key is fixed per user. For example, user 42 uploads to "avatar/avatar42.jpg", so
        // every new avatar of that user goes to the same key.
        aliYun.AsyUploadFile(bucketName,
                "avatar/avatar" + BaseApplication.BasePreferences.getUserId() + ".jpg", photoPath);

        // The placeholder and the emptied memory cache keep a cached bitmap of the earlier avatar
        // off the row while the new file loads.
        person_info_touxiang.setImageResource(R.mipmap.touxiang);
        Glide.get(this).clearMemory();
        GlideLoader.getInstance().get(this, photoPath, person_info_touxiang, "circle");

        Log.e(TAG, "resultPhotoPath: " + photoPath);
        LibSharePreference.saveDorAvatar(this, photoPath);

        try {
            ((MyFragment.DataCallBack) getAppCallBack(MyFragment.class)).onAvatar(photoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes the chooser dialog opened in huoqutouxiang.
        alertDialog.dismiss();
    }

    private String bucketName = "your-bucket-name";
    ALiYunAuthAction aliYun = new ALiYunAuthAction(this);

    @Override
    protected AppCrop getCrop() {
        return new AppCrop().setCrop(true);
    }

    /**
     * Sets or clears the translucent status-bar flag; the bit operations leave all other window
     * flags as they were. Below KitKat (API 19) the flag does not exist, so nothing is changed.
     */
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    /**
     * Handles upload events for one avatar and keeps the local path it was created with.
     */
    public class MyUploadCallBack extends ALiYunAuthAction.UploadCallBack {
        String filePath = "";

        public MyUploadCallBack(String filePath, Context context) {
            this.filePath = filePath;
        }

        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            // Logs the bytes sent against the total, along with the public URL the file will have.
            Log.e("onProgress", currentSize + "  ^  " + totalSize);
            Log.e("avatar==>", BaseApplication.BasePreferences.getOSS_PIC() +
                    "avatar/avatar" + BaseApplication.BasePreferences.getUserId() + ".jpg");
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {

            // Public URL = picture prefix from preferences + the same per-user key used for the
            // upload.
            final String avatar = BaseApplication.BasePreferences.getOSS_PIC() +
                    "avatar/avatar" + BaseApplication.BasePreferences.getUserId() + ".jpg";

            // Saves that URL as the profile avatar. The Glide disk cache is cleared and the URL is
            // synced to the second endpoint only after this save succeeds.
            new SetAvtarAsyPost(BaseApplication.BasePreferences.getUserId() + "", avatar, new AsyCallBack<String>() {
                @Override
                public void onSuccess(String toast, int type, String info) throws Exception {

                    // Glide requires clearDiskCache to run off the main thread, hence the separate
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "run: success");
                            Glide.get(PersonInfoActivity.this).clearDiskCache();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }).start();

                    // Sends the same user id and avatar URL to the sync endpoint; errors are
                    // ignored and the response is only logged.
                    OkHttpUtils
                            .post()
                            .url("http://api.sample.example/public/index.php/interfaces/two/users/synchavatar")
                            .addParams("user_id", LibSharePreference.getUserId(PersonInfoActivity.this))
                            .addParams("avatar_url", avatar)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e(TAG, "同步成功: " + response);
                                }
                            });
                }
            }).execute(PersonInfoActivity.this, false);

        }

        @Override
        public void onFail(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            Log.e("onProgress", clientExcepion + "  ^  " + serviceException);
            // The toast and the reload touch the UI, so they run on the main thread. getData then
            // reloads the server's avatar and name over the local preview.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UtilToast.show(PersonInfoActivity.this, "头像上传失败");
                    getData();
                }
            });
        }
    }
}
