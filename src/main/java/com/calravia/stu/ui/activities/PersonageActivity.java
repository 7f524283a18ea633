/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex and school stage with grade.
 * onCreate binds the views and loads the stage and grade lists from LibSharePreference. It then
 * requests the user's record from the server and builds a two-level stage/grade picker from the
 * same lists. Sex and grade edits are posted straight to the update endpoint. The nickname is
 * edited in AlterNameActivity and comes back through onActivityResult. A new avatar goes through
 * the camera or album flow of AppPictureActivity, is uploaded with ALiYunAuthAction, and
 * MyUploadCallBack then posts the resulting URL to the server.
 */
package com.calravia.stu.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.SOptionsPickerView;
import com.bigkoo.pickerview.model.Smodel;
import com.bumptech.glide.Glide;
import com.calravia.stu.R;
import com.calravia.stu.action.ALiYunAuthAction;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.ParseOtoUserInfoData;
import com.calravia.stu.model.bean.ParseUserInfo;
import com.calravia.stu.model.bean.SGradeBean;
import com.calravia.stu.model.bean.SStageBean;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.activity.AppPictureActivity;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The profile screen; it extends AppPictureActivity so that it can reuse the base class's camera,
 * album and crop flow for the avatar.
 */
public class PersonageActivity extends AppPictureActivity {
    @BindView(R.id.profile_title)
    ImageView iv_ps_icon;
    @BindView(R.id.idText)
    RelativeLayout ps_grade;
    @BindView(R.id.groupIntro)
    RelativeLayout ps_sex;
    @BindView(R.id.controlInGroup)
    RelativeLayout ps_useid;
    @BindView(R.id.in_full)
    RelativeLayout ps_icon;
    @BindView(R.id.word)
    RelativeLayout ps_name;
    @BindView(R.id.member)
    TextView tv_grade;
    @BindView(R.id.messageNotify)
    TextView tv_sex;
    @BindView(R.id.btnDel)
    TextView tv_zhanghao;
    @BindView(R.id.btn_reject)
    TextView tv_name;
    private HeaderView titleView;
    /**
     * Stage list loaded from preferences by initData; both getUserInfo's response and initGrade
     * iterate over it, so it must be filled before either of them runs.
     */
    private List<SStageBean> stageBeenlists;
    private List<SGradeBean> sGradeBeanLists;
    /**
     * Last parsed getuserinfo response; it is assigned in getUserInfo's callback and read later by
     * the handler when it receives message 5.
     */
    private ParseOtoUserInfoData parseOtoUserInfoData;
    /**
     * Built once in initGrade; clicking the grade row reuses this picker and replaces its
     * selection listener each time.
     */
    private SOptionsPickerView<GradeList> gradeGroupPickerView;
    String TAG = PersonageActivity.class.getSimpleName();
    ALiYunAuthAction aliYun = new ALiYunAuthAction(this);
    private String bucketName = "demo-feedback";
    private AlertDialog alertDialog;
    private String avatar;
    private String name;
    private int sex;
    private int ALTER_NAME = 1;
    private int ALTER_AVATAR = 0;
    private int GARDE = 2;
    private int SEX = 3;
    private int NUM = 4;
    private int DATABASE = 5;
    /**
     * MAN and WOMAN are the values sent as the sex parameter, and their string forms "1" and "2"
     * are compared with the sex field returned by the server.
     */
    private int MAN = 1;
    private int WOMAN = 2;
    private ParseUserInfo parseUserInfo;

    /**
     * Created as a field with no Looper argument, so it binds to the thread that constructs the
     * activity and handles messages there. Message 5 (DATABASE) copies the server nickname into
     * name, 1 and 2 are ignored, and any other code shows a network-error toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int key = msg.what;
            switch (key) {
                case 1:
                case 2:
                    break;
                case 5:
                    name = parseOtoUserInfoData.getData().getNickname();
                    Log.e(TAG, "name: " + name);
                    // Falls back to a prompt text, so the name passed on to AlterNameActivity is
                    // never null after this message.
                    if (name == null) {
                        name = "请输入姓名";
                    }
                    break;
                default:
                    Toast.makeText(PersonageActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // view ids in it.
        setContentView(R.layout.activity_personage);
        ButterKnife.bind(this);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) this.getWindow().getDecorView());
        // initData has to come before getUserInfo and initGrade, since both read the stage and
        // grade lists it loads.
        initView();
        initData();
        getUserInfo();
        setTranslucentStatus(true);
        initGrade();
    }

    private void initView() {
        titleView = (HeaderView) findViewById(R.id.titlebar);
        titleView.setTitleName("个人信息");
        ImageView ivleft = (ImageView) titleView.activateView(HeaderView.TitleType.BACK);
        ivleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        stageBeenlists = LibSharePreference.getStages(this);
        sGradeBeanLists = LibSharePreference.getGrades(this);
    }

    /**
     * Dispatches the row clicks on the profile layout by view id; each branch opens its own
     * editor.
     */
    @OnClick({R.id.oto_ps_grade, R.id.oto_ps_sex, R.id.oto_ps_name, R.id.oto_ps_icon})
    void click(View view) {
        int i = view.getId();
        if (i == R.id.oto_ps_sex) {
            showSingleChoiceDialog();

        } else if (i == R.id.oto_ps_grade) {
            // options1 is the chosen stage and option2 the grade inside it; their otoid values are
            // sent as stage_id and grade_id.
            gradeGroupPickerView.setOnoptionsSelectListener((SOptionsPickerView.OnOptionsSelectListener) (options1, option2, options3) -> {
                OkHttpUtils.post().url("http://api.stu.example/public/index.php/interfaces/two/users/updateuserinfo").
                        addParams("user_id", LibSharePreference.getUserId(PersonageActivity.this)).
                        addParams("grade_id", "" + option2.otoid).addParams("stage_id", "" + options1.otoid).
                        build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        UtilToast.show(PersonageActivity.this, "修改失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ParseOtoUserInfoData result = ParseOtoUserInfoData.parse(s);
                        // The grade label only changes after the server answers with code "200",
                        // so a failed update leaves the old text visible.
                        if (result != null && "200".equals(result.getCode())) {
                            // The label is the stage text followed directly by the grade text,
                            // which matches the format getUserInfo produces.
                            tv_grade.setText(options1.text + "" + option2.text);

                        }
                    }
                });
            });
            gradeGroupPickerView.show();

        } else if (i == R.id.oto_ps_name) {
            Intent intent = new Intent(this, AlterNameActivity.class);
            intent.putExtra("name", name);
            // Request code 10 is matched in onActivityResult to pick up the edited name.
            startActivityForResult(intent, 10);
        } else if (i == R.id.oto_ps_icon) {
            huoqutouxiang();


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // AlterNameActivity reports success with the custom result code 1, not RESULT_OK.
                if (resultCode == 1) {
                    name = data.getStringExtra("name");
                    // The returned name is saved even when it is empty, but the label only changes
                    // for a non-empty name.
                    LibSharePreference.saveUserName(this,name);
                    if (!name.equals("")) {
                        tv_name.setText(name);
                    }


                }
                break;
        }
    }

    /**
     * Shows a two-row sex chooser whose check marks reflect the current label text.
     */
    private void showSingleChoiceDialog() {

        final AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(PersonageActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sex, null);
        singleChoiceDialog.setView(view);
        singleChoiceDialog.create();
        // show() is kept as a Dialog so that the row listeners can dismiss it after a choice.
        final Dialog dialog2 = singleChoiceDialog.show();
        final ImageView iv_man = (ImageView) view.findViewById(R.id.iv_man);
        final ImageView iv_woman = (ImageView) view.findViewById(R.id.iv_woman);
        RelativeLayout rl_man = (RelativeLayout) view.findViewById(R.id.rl_man);
        RelativeLayout rl_woman = (RelativeLayout) view.findViewById(R.id.rl_woman);
        String sex = tv_sex.getText().toString();
        if (sex.equals("男")) {
            iv_man.setVisibility(View.VISIBLE);
            iv_woman.setVisibility(View.INVISIBLE);
        } else if (sex.equals("女")) {
            iv_woman.setVisibility(View.VISIBLE);
            iv_man.setVisibility(View.INVISIBLE);
        } else {
            alterSex(MAN);
        }
        // Each row updates the label at once and posts the value without waiting for the server,
        // then closes the dialog.
        rl_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("男");
                alterSex(MAN);
                dialog2.dismiss();

            }
        });
        rl_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("女");
                alterSex(WOMAN);
                dialog2.dismiss();
            }
        });

    }

    /**
     * Picker item type; it only reuses Smodel's text and otoid fields.
     */
    public static class GradeList extends Smodel {
    }

    private ArrayList<GradeList> gradeGroup = new ArrayList<>();
    /**
     * gradeChild.get(k) holds the grades of gradeGroup.get(k), the layout that setPicker expects
     * for linked columns.
     */
    private ArrayList<ArrayList<GradeList>> gradeChild = new ArrayList<>();

    /**
     * Index of the stage currently being processed in initGrade; being a field, it keeps its
     * value, so initGrade is meant to run only once.
     */
    private int n = 0;

    /**
     * Turns the stage and grade beans into picker items: each stage becomes a group, and each
     * grade whose stage_id equals that stage's id joins its child list.
     */
    private void initGrade() {
        GradeList gradeList;
        for (int i = 0; i < stageBeenlists.size(); i++) {
            gradeList = new GradeList();
            gradeList.text = stageBeenlists.get(i).getStage_name();
            gradeList.otoid = stageBeenlists.get(i).getId();
            gradeGroup.add(gradeList);
        }
        for (GradeList gradelist : gradeGroup) {
            ArrayList<GradeList> childList = new ArrayList<>();
            for (int i = 0; i < sGradeBeanLists.size(); i++) {
                // For example, a grade with stage_id 3 lands under the stage whose otoid is 3;
                // grades whose stage_id matches no stage appear in no list.
                if (sGradeBeanLists.get(i).getStage_id() == gradelist.otoid) {
                    GradeList child = new GradeList();
                    child.text = sGradeBeanLists.get(i).getGrade_name();
                    child.otoid = sGradeBeanLists.get(i).getId();
                    childList.add(child);
                }
                // Places the current stage's child list at position n, keeping it aligned with the
                // group's position in gradeGroup.
                gradeChild.add(n, childList);
            }
            n++;
        }
        gradeGroupPickerView = new SOptionsPickerView(this);
        // The third argument links the columns, so the grade column follows the selected stage.
        gradeGroupPickerView.setPicker(gradeGroup, gradeChild, true);
        gradeGroupPickerView.setTitle("请选择");
        // Cycling is turned off for both columns, so the wheels stop at the first and last
        // entries.
        gradeGroupPickerView.setCyclic(false, false);
        gradeGroupPickerView.setCancelable(true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Opens a full-screen, transparent photo-source dialog with camera, album and cancel buttons.
     */
    private void huoqutouxiang() {
        alertDialog = new AlertDialog.Builder(PersonageActivity.this).create();
        // show() comes before the window is changed, because setContentView and the layout params
        // are applied to the window of the dialog that is already showing.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.photo_choose_dialog);
        window.setBackgroundDrawableResource(R.color.transparent);
        // Scales the dialog's views the same way onCreate scales the activity's views.
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) window.getDecorView());

        TextView dialog_touxiang_paizhao = (TextView) window.findViewById(R.id.btn_photo);
        dialog_touxiang_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCamera(null);
            }
        });

        TextView dialog_touxiang_xiangce = (TextView) window.findViewById(R.id.btn_picture);
        dialog_touxiang_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAlbum(null);

                Log.e(TAG, "onClickalbum: ------------->");
            }
        });

        TextView dialog_touxiang_quxiao = (TextView) window.findViewById(R.id.btn_cancle);
        dialog_touxiang_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }



    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {

        // The callback is set before the upload starts, so it is in place whenever the
        // asynchronous upload finishes.
        aliYun.setUploadCallBack(new MyUploadCallBack(photoPath,this));
        // The object key depends only on the user id, for example "avatar/avatar42.jpg" for id 42,
        // so each upload overwrites the previous avatar.
        aliYun.AsyUploadFile(bucketName, "avatar/avatar" + LibSharePreference.getDorUserID(this) + ".jpg", photoPath);
        iv_ps_icon.setImageResource(R.mipmap.touxiang);
        // Clears Glide's memory cache before loading, so a bitmap cached under the same key is not
        // shown in place of the new photo.
        Glide.get(this).clearMemory();
        GlideLoader.getInstance().get(this, photoPath, iv_ps_icon, "circle");
        Log.e(TAG, "resultPhotoPath: " + photoPath);
        // Stores the local file path as the avatar; getUserInfo reads this value on the next
        // start.
        LibSharePreference.saveDorAvatar(this, photoPath);

        // Relies on alertDialog having been created by huoqutouxiang before the photo flow
        // started.
        alertDialog.dismiss();
    }

    @Override
    protected AppCrop getCrop() {
        // Asks the base class to crop the picked image.
        return new AppCrop().setCrop(true);

    }


    /**
     * Adds or removes only the translucent-status flag: OR sets the bit and AND-NOT clears it,
     * leaving the other window flags unchanged.
     */
    protected void setTranslucentStatus(boolean on) {
        // 4.4以上系统状态栏透明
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
     * Posts the new sex value for the current user; callers update the label themselves, and
     * success is only logged.
     */
    private void alterSex(final int sex) {
        OkHttpUtils.post().url("http://api.stu.example/public/index.php/interfaces/two/users/updateuserinfo").
                addParams("user_id", "" + LibSharePreference.getUserId(this)).
                addParams("sex", "" + sex).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e(TAG, "onError: " + sex + "修改失败");
                        UtilToast.show(PersonageActivity.this, "修改失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {

                        ParseOtoUserInfoData result = ParseOtoUserInfoData.parse(s);
                        if (result != null && "200".equals(result.getCode())) {
                            Log.e(TAG, "onResponse: " + sex + "修改成功");
                        }
                    }
                });
    }

    /**
     * Loads the user's record and fills the grade, account, name, sex and avatar views from it
     * together with the stored preferences.
     */
    private void getUserInfo() {
        OkHttpUtils.post().url("http://api.stu.example/public/index.php/interfaces/two/users/getuserinfo").
                addParams("user_id", LibSharePreference.getUserId(this)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(PersonageActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {

                        parseOtoUserInfoData = ParseOtoUserInfoData.parse(s);

                        // Only a "200" response updates the views; any other code leaves them
                        // untouched.
                        if (parseOtoUserInfoData.getCode().equals("200")) {
                            String grade = parseOtoUserInfoData.getData().getGrade_id();
                            String stage = parseOtoUserInfoData.getData().getStage_id();
                            String sex = parseOtoUserInfoData.getData().getSex();
                            // The displayed name comes from preferences, not from the server
                            // record.
                            String name = LibSharePreference.getUserName(PersonageActivity.this);
                            String id_stage = "";
                            String id_grade = "";
                            // The server sends stage and grade as id strings, which are matched
                            // against the bean ids turned into strings. For example, stage "3"
                            // picks the stage bean with id 3, and an unmatched id leaves an empty
                            // part in the label.
                            if (stage != null && grade != null) {
                                for (SStageBean stageBean : stageBeenlists) {
                                    if (stage.equals(stageBean.getId() + "")) {
                                        id_stage = stageBean.getStage_name();

                                    }
                                }
                                for (SGradeBean sGradeBean : sGradeBeanLists) {
                                    if (grade.equals(sGradeBean.getId() + "")) {
                                        id_grade = sGradeBean.getGrade_name();
                                    }
                                }
                                tv_grade.setText(id_stage + id_grade);
                            }
                            tv_zhanghao.setText(LibSharePreference.getUserNum(PersonageActivity.this));
                            if (name != null) {
                                tv_name.setText(name);
                            }

                            // no sex stored yet: default to male on the server and in the view
                            if (sex == null || sex.isEmpty()) {
                                alterSex(MAN);
                                tv_sex.setText("男");
                            } else if (sex.equals(WOMAN + "")) {
                                tv_sex.setText("女");
                            } else if (sex.equals(MAN + "")) {
                                tv_sex.setText("男");
                            }
                            // The avatar comes from preferences, which holds either a local path
                            // or a previously stored URL.
                            String avatar = LibSharePreference.getAvatar(PersonageActivity.this);

                            Log.e(TAG, "getuser_info: " + avatar);
                            // Glide requires clearDiskCache to run off the main thread and
                            // clearMemory to run on it, hence the split here.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.get(PersonageActivity.this).clearDiskCache();
                                }
                            }).start();
                            Glide.get(PersonageActivity.this).clearMemory();
                            if (!TextUtils.isEmpty(avatar)) {
                                // Replaces every "png" in the path with "jpg", for example
                                // "avatar42.png" becomes "avatar42.jpg", matching the .jpg key
                                // that uploads use.
                                if (avatar.contains("png")) {
                                    avatar = avatar.replace("png", "jpg");
                                }
                                GlideLoader.getInstance().get(PersonageActivity.this, avatar, iv_ps_icon, R.mipmap.touxiang,"circle");
                            }
                            // Hands the parsed record to the handler, which picks up the nickname
                            // for the name editor.
                            Message msg = new Message();
                            msg.what = DATABASE;
                            msg.obj = parseOtoUserInfoData;
                            handler.sendMessage(msg);
                        }

                    }
                });
    }

    /**
     * Receives the OSS upload events for one avatar file; only a successful upload triggers the
     * server update.
     */
    public class MyUploadCallBack extends ALiYunAuthAction.UploadCallBack {

        String filePath = "";

        public MyUploadCallBack(String filePath, Context context) {
            this.filePath = filePath;
        }

        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {

            // Builds the public URL from the stored OSS prefix and the same object key used in
            // resultPhotoPath, so it points at the file just uploaded.
            final String avatar = LibSharePreference.getOSS_PIC(PersonageActivity.this) +
                    "avatar/" + "avatar" + LibSharePreference.getDorUserID(PersonageActivity.this) + ".jpg";
            Log.e(TAG, "final avatar: " + avatar);
            Log.e(TAG, "nickname: " + LibSharePreference.getUserName(PersonageActivity.this));
            // The avatar URL is sent to its own set_avatar endpoint keyed by the same user id as
            // the upload, and both outcomes are only logged.
            OkHttpUtils.post().
                    url("http://api.avatar.example/index.php/interfaces/two/userinfo/set_avatar").
                    addParams("avatar", avatar).

                    addParams("user_id", "" + LibSharePreference.getDorUserID(PersonageActivity.this)).
                    build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {

                            Log.e(TAG, "DoronError: 修改失败");
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            Log.e(TAG, "DoronResponse: 修改成功" + avatar + s);
                        }
                    });

        }

        @Override
        public void onFail(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            // A failed upload is only logged, so the server keeps its previous avatar URL.
            Log.e("onProgress", clientExcepion + "  ^  " + serviceException);
        }
    }

}
