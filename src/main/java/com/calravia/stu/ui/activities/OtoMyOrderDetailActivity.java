/*
 * Shows one purchased course, received as a BuyDetailData under the "c2cbuy" extra that
 * OtoMyOrderActivity sets. onCreate binds the views, then getData reads the extra and the stage
 * and subject lists from LibSharePreference before initView fills the text fields. Grade and
 * subject text come from the row's own names when present. Otherwise they come from the row's
 * comma-separated id strings, looked up in those lists.
 */
package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lc.tgxm.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.bean.BuyDetailData;
import com.calravia.stu.model.bean.SStageBean;
import com.calravia.stu.model.bean.SSubjectBean;

import java.util.List;

public class OtoMyOrderDetailActivity extends BaseActivity {

    @BindView(R.id.btnCancel)
    TextView tv_class;
    @BindView(com.calravia.stu.R.id.btn_add_group_member)
    TextView tv_classkind;
    @BindView(R.id.favorable_ll_noyouhui)
    TextView tv_create_time;
    @BindView(R.id.discount_note_webview)
    TextView tv_data;
    @BindView(R.id.editContent)
    TextView tv_end_pay_money;
    @BindView(R.id.btnOk)
    TextView tv_grade;
    @BindView(R.id.editTitle)
    TextView tv_mid_pay_money;
    @BindView(com.calravia.stu.R.id.linearLayout1)
    TextView tv_name;
    private List<BuyDetailData> c2CLiveBeanList;
    private BuyDetailData buyDetailData;
    private List<SStageBean> sStageBeenlists;
    private List<SSubjectBean> sSubjectBeanList;
    private String TAG=OtoMyOrderDetailActivity.class.getSimpleName();

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calravia.stu.R.layout.activity_oto_myorder_detail);
        // Binding must come after setContentView and before getData, because initView writes to
        // the bound fields.
        ButterKnife.bind(this);
        initTitlebarBack("购课明细");
        getData();
    }

    private void getData() {
        // initView calls methods on this row and its course name, so the extra must be present.
        buyDetailData=(BuyDetailData)getIntent().getSerializableExtra("c2cbuy");
        Log.e(TAG, "buyDetailData: "+buyDetailData);
        sStageBeenlists = LibSharePreference.getStages(OtoMyOrderDetailActivity.this);
        sSubjectBeanList = LibSharePreference.getSubjects(OtoMyOrderDetailActivity.this);
        initView();
    }
    private void initView(){
        if(buyDetailData.getCourse_name().equals("【1对1课程辅导】")){
                tv_classkind.setText("【1对1课程辅导】");
        }else {
            tv_classkind.setText(buyDetailData.getCourse_name());
        }
        tv_name.setText(buyDetailData.getTeacher_name());
        // Live rows carry a grade name, while one-to-one rows carry stage_ids, each matched
        // against the stored stage list. For example, ids "2,5" where stages 2 and 5 both exist
        // give " name2 name5 ", with a leading and a trailing space. Unmatched ids are skipped,
        // and if stage_ids is also null the grade view keeps its layout text.
        if(buyDetailData.getGrade_name()==null) {
            if (buyDetailData.getStage_ids() != null) {
                String[] stage_ids = buyDetailData.getStage_ids().split(",");
                StringBuilder builder = new StringBuilder();
                builder.append(" ");
                for (int i = 0; i < stage_ids.length; i++) {
                    for (SStageBean sStageBean : sStageBeenlists) {
                        if (stage_ids[i].equals(sStageBean.getId() + "")) {
                            builder.append(sStageBean.getStage_name() + " ");
                        }
                    }
                }
                tv_grade.setText(builder.toString());
            }
        }else {
            tv_grade.setText(buyDetailData.getGrade_name());
        }
        // Same lookup for subjects, but here the stored subject list may also be null; in that
        // case, or when subject_ids is null, the view is left unchanged.
        if(buyDetailData.getSubject_name()==null) {
            StringBuilder builder2 = new StringBuilder();
            builder2.append(" ");
            if (buyDetailData.getSubject_ids() != null && sSubjectBeanList != null) {
                String[] sub_ids = buyDetailData.getSubject_ids().split(",");
                for (int i = 0; i < sub_ids.length; i++) {
                    for (SSubjectBean sSubjectBean : sSubjectBeanList) {
                        if (sub_ids[i].equals(sSubjectBean.getId() + "")) {
                            builder2.append(sSubjectBean.getSubject_name() + " ");
                        }
                    }
                }
                tv_class.setText(builder2.toString());
            }
        }else {
            tv_class.setText(buyDetailData.getSubject_name());
        }
        tv_data.setText(buyDetailData.getPut_starttime());
        // Both payment fields show the same teacher_money value.
        tv_mid_pay_money.setText(buyDetailData.getTeacher_money());
        tv_end_pay_money.setText(buyDetailData.getTeacher_money());
        tv_create_time.setText(buyDetailData.getCreate_time());
    }

}
