/*
 * Lets a student review a teacher after a course, in one of two modes chosen by the "type" intent
 * extra: "oto" or "ctc". onCreate binds the views, then getData reads the extras and starts a GET
 * for evaluation tags, and then initView fills the header from those extras, so getData must run
 * first. When the tag response arrives, upUI fills the grid. Tapping tags records positions in map
 * and, after a short delay, mHandler recolours the save button. Pressing save posts course_id to
 * the endpoint for the current mode and closes the screen on any response.
 */
package com.calravia.stu.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.bean.ParseTagBean;
import com.calravia.stu.model.bean.SStageBean;
import com.calravia.stu.model.bean.SSubjectBean;
import com.calravia.stu.model.bean.TagBean;
import com.calravia.stu.ui.adapters.MyTeacherEvaluateAdapter;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.util.UtilToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 一对一我的老师评价
 */
public class OtoMyTeacherEvaluateActivity extends BaseActivity {
    private String TAG = OtoMyTeacherEvaluateActivity.class.getSimpleName();
    @BindView(R.id.myteacher_iv_evaluate_icon)
    ImageView iv_icon;
    @BindView(R.id.myteacher_tv_evaluate_tname)
    TextView tv_tname;
    @BindView(R.id.myteacher_tv_evaluate_subject)
    TextView tv_subject;
    @BindView(R.id.myteacher_tv_evaluate_grade)
    TextView tv_grade;
    @BindView(R.id.rtb_myevaluate_myteacher)
    RatingBar rtb_myevaluate;
    @BindView(R.id.myteacher_gv_evaluate)
    GridView gv_evaluate;
    @BindView(R.id.myteacher_evalsave)
    TextView tv_save;
    /**
     * Tags kept after the sex filter in getData; they are filled in later, so the list is empty
     * until the tag request returns.
     */
    private List<TagBean> tagLists;

    /**
     * Values copied from the launching intent in getData; stag_id and subject_id are set only for
     * "oto", grade_name and subject_name only for "ctc".
     */
    private String name;
    private String avatar;
    private String stag_id;
    private String subject_id;
    private String course_id;
    private String sex;
    private String grade_name;
    private String subject_name;
    private String type;

    /**
     * Runs about 100 ms after each grid tap and paints the save button blue with white text while
     * at least one tag is selected, grey otherwise. It changes only the look; the click listener
     * in onCreate does not read map.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (map != null) {
                if (map.size() > 0) {
                    tv_save.setBackgroundResource(R.mipmap.bluebtn_bg);
                    tv_save.setTextColor(0xFFFFFFFF);
                } else {
                    tv_save.setBackgroundResource(R.mipmap.graybtn_bg);
                    tv_save.setTextColor(getResources().getColor(R.color.gray));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oto_myteacher_evaluate);
        initTitlebarBack("评价教师");
        ButterKnife.bind(this);
        getData();
        initView();
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than "oto" or "ctc" makes the save button do nothing.
                if (type.equals("oto")) {
                    commentTeacher();
                } else if (type.equals("ctc")) {
                    commentTeacherCtc();
                }

            }
        });

    }

    @Override
    protected void initPresenter() {

    }

    /**
     * In oto mode, stag_id and subject_id are comma-separated id lists, matched against the stage
     * and subject lists cached in LibSharePreference by comparing each id with the bean's id
     * turned into a string.
     */
    private void initView() {
        GlideLoader.getInstance().get(this, avatar, iv_icon, R.mipmap.touxiang, "circle");
        tv_tname.setText(name);
        if (type.equals("oto")) {
            List<SStageBean> stagesLists = LibSharePreference.getStages(this);
            List<SSubjectBean> subjectLists = LibSharePreference.getSubjects(this);
            String[] stage_ids = stag_id.split(",");
            String[] subject_ids = subject_id.split(",");
            StringBuilder builder = new StringBuilder();
            builder.append(" ");
            // Stage names follow the order of the ids. For example, stage_ids "3,1" gives a
            // leading space, then the name of stage 3 and the name of stage 1, each followed by
            // one space. An id with no match adds nothing.
            for (int i = 0; i < stage_ids.length; i++) {
                for (SStageBean stagebean : stagesLists) {
                    if (stage_ids[i].equals(stagebean.getId() + "")) {
                        builder.append((stagebean.getStage_name()) + " ");
                    }
                }
            }
            tv_grade.setText(builder);
            StringBuilder builder11 = new StringBuilder();
            builder11.append(" ");
            // Here the cached list is the outer loop, so subject names come out in cache order,
            // not in the order of subject_ids.
            for (SSubjectBean subject : subjectLists) {
                for (int j = 0; j < subject_ids.length; j++) {
                    if (subject_ids[j].equals((subject.getId()) + "")) {
                        builder11.append((subject.getSubject_name()) + " ");
                    }
                }
            }
            tv_subject.setText(builder11);
        } else if (type.equals("ctc")) {
            tv_grade.setText(grade_name);
            tv_subject.setText(subject_name);
        }

    }

    private void getData() {
        name = getIntent().getStringExtra("name");
        avatar = getIntent().getStringExtra("avatar");
        type = getIntent().getStringExtra("type");
        if (type.equals("oto")) {
            stag_id = getIntent().getStringExtra("stage_ids");
            subject_id = getIntent().getStringExtra("subject_ids");
        } else if (type.equals("ctc")) {
            // The extra is read under the key "garde_name", so the caller must put it under that
            // same key.
            grade_name = getIntent().getStringExtra("garde_name");
            subject_name = getIntent().getStringExtra("subject_name");
        }
        course_id = getIntent().getStringExtra("course_id");
        Log.e(TAG, "getsubject: " + subject_id + "stage" + stag_id);
        sex = getIntent().getStringExtra("sex");
        tagLists = new ArrayList<>();
        // Fetches all teacher tags; the result arrives after initView has already run.
        OkHttpUtils.get()
                .url("http://api.tutor.example/public/index.php/interfaces/two/subjects/getteachertag")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OtoMyTeacherEvaluateActivity.this, "无网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        ParseTagBean parseTagBean = ParseTagBean.parse(response);
                        // Any code other than "200" leaves the grid without an adapter.
                        if (parseTagBean.getCode().equals("200")) {
                            List<TagBean> tagBeanList = parseTagBean.getData().getTags();
                            for (int i = 0; i < tagBeanList.size(); i++) {
                                // Keeps a tag when its sex_flag equals the sex extra or is "2".
                                // For example, with sex "1", tags flagged "1" and "2" are kept and
                                // one flagged "0" is dropped.
                                if (sex.equals(tagBeanList.get(i).getSex_flag()) || tagBeanList.get(i).getSex_flag().equals("2")) {
                                    tagLists.add(tagBeanList.get(i));
                                }
                            }
                            upUI(tagLists);
                        }

                    }
                });
    }

    /**
     * Binds the filtered tags to the grid and wires tag toggling; the transparent selector keeps
     * the grid's default highlight from covering each item's own selected look.
     */
    private void upUI(List<TagBean> tagBeanList) {
        MyTeacherEvaluateAdapter adapter = new MyTeacherEvaluateAdapter(this, tagBeanList);
        gv_evaluate.setAdapter(adapter);
        gv_evaluate.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_evaluate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The selected state lives on the item's button and map mirrors it by position.
                // Tapping position 0 stores 0→1, and tapping it again removes key 0.
                Button mItemTvBlue = (Button) view.findViewById(R.id.item_tv_myteacher_evaluate_blue);
                if (!mItemTvBlue.isSelected()) {
                    mItemTvBlue.setSelected(true);
                    map.put(position, (position + 1));       //记录选中的位置
                } else {
                    mItemTvBlue.setSelected(false);

                    if (map.containsKey(position)) {
                        map.remove(position);
                    }
                }
                mHandler.sendEmptyMessageDelayed(1, 100);

            }
        });
        Log.e("OtoMyTeacherEvaluate", "initview" + map.toString());
    }

    /**
     * Selected tag positions, each mapped to position plus one; an empty map means no tag is
     * selected. It is created with the instance, so it exists before upUI or mHandler read it.
     */
    HashMap<Integer, Integer> map = new HashMap<>();

    /**
     * 点击评价教师
     */
    private void commentTeacher() {
        // The oto review request carries course_id only.
        OkHttpUtils.post().url("http://api.tutor.example/public/index.php/interfaces/two/users/userreviewteach").addParams("course_id", course_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilToast.show(OtoMyTeacherEvaluateActivity.this, "评价失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The success toast and finish follow any response, whatever its body says.
                UtilToast.show(OtoMyTeacherEvaluateActivity.this, "评价成功");
                finish();
            }
        });
    }

    /**
     * 点击评价ctc教师
     */
    private void commentTeacherCtc() {
        // The ctc review also sends the user id stored in LibSharePreference.
        OkHttpUtils.post().url("http://api.tutor.example/public/index.php/interfaces/two/users/reviewliveteach").addParams("course_id", course_id).addParams("user_id", LibSharePreference.getUserId(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilToast.show(OtoMyTeacherEvaluateActivity.this, "评价失败");
            }

            @Override
            public void onResponse(String response, int id) {
                UtilToast.show(OtoMyTeacherEvaluateActivity.this, "评价成功");
                finish();
            }
        });
    }

}
