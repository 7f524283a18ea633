/*
 * Shows a pull-to-refresh list of teachers loaded by OnetonePresenter. Two drop-down popups narrow
 * the list: one picks a stage and then a grade, the other picks a subject. The presenter hands
 * results to showContent, which stores the full list in teachsList and a copy in switchList. The
 * filter methods rebuild switchList from teachsList by matching ids inside comma-separated id
 * strings, then give it to the adapter. Row taps and follow toggles read switchList by position,
 * and the chosen row of each popup list is kept between openings in selectPos1 to selectPos3,
 * where -1 means no choice.
 */
package com.calravia.stu.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lc.tgxm.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseFragment;
import com.calravia.stu.model.bean.SGradeBean;
import com.calravia.stu.model.bean.SStageBean;
import com.calravia.stu.model.bean.SSubjectBean;
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.presenter.OnetonePresenter;
import com.calravia.stu.presenter.contract.OnetoneContract;
import com.calravia.stu.ui.activities.C2CDetailActivity;
import com.calravia.stu.ui.adapters.OnetoneAdapter;
import com.calravia.stu.ui.adapters.SpinnerGradeAdapter;
import com.calravia.stu.ui.adapters.SpinnerStageAdapter;
import com.calravia.stu.ui.adapters.SpinnerSubjectAdapter;
import com.calravia.stu.widget.CustomPopWindow;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

/**
 * Serves as the presenter's view and as the swipe listener, so a pull reloads through the same
 * getData call that initView makes.
 */
public class OnetoneFragment extends BaseFragment implements OnetoneContract.View, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.mid_pay_money)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.end_pay_money)
    ListView mListView;
    @BindView(R.id.youhui_group)
    ProgressBar loadingView;
    @BindView(R.id.tv_version)
    ImageView emtpyImg;
    @BindView(R.id.oto_myorder_grade)
    TextView tvSb;

    @BindView(R.id.oto_myorder_year)
    ImageView dev2;
    @BindView(R.id.iv_gotobuy)
    TextView tvGp;
    @BindView(R.id.oto_myorder_classkind)
    ImageView dev1;
    private OnetoneAdapter mOnetoneAdapter;

    @BindView(com.calravia.stu.R.id.oto_iv_myorder)
    LinearLayout spGrade;
    @BindView(com.calravia.stu.R.id.oto_rl_myorder_detail)
    ImageView spIcon1;
    @BindView(R.id.oto_myorder_name)
    LinearLayout spSubject;
    @BindView(R.id.oto_myorder_class)
    ImageView spIcon2;

    @BindView(com.calravia.stu.R.id.oto_iv_mycollect)
    RelativeLayout empty_layout;

    private SpinnerStageAdapter sAdapter;
    private SpinnerGradeAdapter gAdapter;
    private SpinnerSubjectAdapter suAdapter;
    private CustomPopWindow mPopSubject, mPopGrade;
    /**
     * gradeList holds every stored grade, while mGradeList holds only the grades of the chosen
     * stage and feeds both the grade popup and the subject filter.
     */
    private List<SGradeBean> gradeList, mGradeList;
    private List<SStageBean> stageList;
    /**
     * subList holds every stored subject, while mSubjectList holds the subjects offered in the
     * subject popup.
     */
    private List<SSubjectBean> subList, mSubjectList;
    //teachsList是原始的老师列表，switchList是根据条件过滤后的老师列表
    private List<TeachersBean> resultList, teachsList, switchList;
    /**
     * Chosen rows in the stage, grade and subject popup lists, with -1 for none; picking a
     * different stage resets the grade and subject ones.
     */
    private int selectPos1 = -1, selectPos2 = -1, selectPos3 = -1;
    /**
     * An empty value is read by the follow listener as not logged in.
     */
    private String studentId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so the id is available before the view is built; onStart reads it again.
        studentId = LibSharePreference.getUserId(getActivity());
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        mPresenter = new OnetonePresenter(this);
        ((OnetonePresenter) mPresenter).getData();
        resultList = new ArrayList<>();
        teachsList = new ArrayList<>();
        stageList = new ArrayList<>();
        gradeList = new ArrayList<>();
        subList = new ArrayList<>();

        sAdapter = new SpinnerStageAdapter(getActivity());
        mGradeList = new ArrayList<>();
        gAdapter = new SpinnerGradeAdapter(getActivity());
        mSubjectList = new ArrayList<>();
        suAdapter = new SpinnerSubjectAdapter(getActivity());

        // The popups filter these stored lists in memory rather than asking the presenter.
        stageList = LibSharePreference.getStages(getActivity());
        gradeList = LibSharePreference.getGrades(getActivity());
        subList = LibSharePreference.getSubjects(getActivity());
        loadingView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mOnetoneAdapter = new OnetoneAdapter(getActivity());
        // The adapter starts on the same teachsList instance that showContent later fills in
        // place.
        mOnetoneAdapter.setData(teachsList);
        mListView.setAdapter(mOnetoneAdapter);
        emtpyImg.setImageResource(com.calravia.stu.R.mipmap.search_empty);
        empty_layout.setVisibility(View.GONE);

        // The position indexes switchList, which matches the adapter's rows whether it shows
        // teachsList after a load or switchList after a filter.
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(getActivity(), C2CDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("teacherbean", switchList.get(i));
            intent.putExtras(bundle);
            startActivity(intent);
        });
        mOnetoneAdapter.setAttentionListener((isCollect, postion) -> {
            // Followed teachers are kept in preferences as id strings; the teacher's numeric id is
            // turned into a string before comparing, so id 42 matches the entry "42", and a match
            // means the tap unfollows.
            if (!TextUtils.isEmpty(studentId)) {
                //已登录
                String[] collects = LibSharePreference.getCollects(getActivity());
                boolean iscollected = false;
                for (int i = 0; i < collects.length; i++) {
                    if (("" + switchList.get(postion).getId()).equals(collects[i])) {
                        iscollected = true;
                    }
                }
                if (iscollected) {
                    ((OnetonePresenter) mPresenter).cancelAttention("" + switchList.get(postion).getId(), studentId, getActivity());
                } else {
                    ((OnetonePresenter) mPresenter).addAttention("" + switchList.get(postion).getId(), studentId, getActivity());
                }
            } else {
                // The login screen is reached by an implicit intent with this action string, not
                // by a class reference.
                Intent intent = new Intent();
                intent.setAction("com.lc.Login");
                startActivity(intent);
            }
        });
    }


    /**
     * Fills the three lists of a freshly inflated popup view from the shared adapters and
     * selection state, then shows either the stage and grade lists (type 1) or the subject list
     * (any other type).
     */
    private void handleListView(View view, int type) {
        ListView listView2 = (ListView) view.findViewById(com.calravia.stu.R.id.spinner_glist);
        ListView listView1 = (ListView) view.findViewById(com.calravia.stu.R.id.spinner_slist);
        ListView listView3 = (ListView) view.findViewById(com.calravia.stu.R.id.spinner_sublist);

        sAdapter.setSelectedPos(selectPos1);
        sAdapter.setData(stageList);
        listView1.setAdapter(sAdapter);
        listView1.setOnItemClickListener((adapterView, view1, i, l) -> {
            // The grade list is rebuilt on every stage tap; only a change of stage also drops the
            // earlier grade and subject choices.
            if (selectPos1 != i) {
                selectPos2 = -1;
                selectPos3 = -1;
                mGradeList.clear();
            } else {
                mGradeList.clear();
            }
            sAdapter.setSelectedPos(i);
            selectPos1 = i;
            sAdapter.notifyDataSetChanged();
            // Stage row i matches stage_id i + 1, so tapping the first row (i = 0) keeps grades
            // whose stage id is 1.
            Observable.from(gradeList)
                    .filter(grade -> i + 1 == grade.getStage_id())
                    .subscribe(grade -> mGradeList.add(grade));
            gAdapter.setData(mGradeList);
            gAdapter.setSelectedPos(selectPos2);
            listView2.setAdapter(gAdapter);
        });
        // When the popup is reopened, the grades of the earlier stage are shown again with their
        // earlier selection.
        if (mGradeList != null && mGradeList.size() != 0) {
            gAdapter.setData(mGradeList);
            gAdapter.setSelectedPos(selectPos2);
            listView2.setAdapter(gAdapter);
        }
        gAdapter.notifyDataSetChanged();
        listView2.setOnItemClickListener((adapterView, view1, i, l) -> {
            gAdapter.setSelectedPos(i);
            selectPos2 = i;
            gAdapter.notifyDataSetChanged();
            // Picking a grade closes the popup and filters at once, by the grade id rather than
            // its row.
            mPopGrade.dissmiss();
            switchGrade("" + mGradeList.get(i).getId());
        });
        mSubjectList.clear();

        // Keeps a subject if any grade of the chosen stage appears in its grade ids; with grades 7
        // and 8, a subject listing "8,9" stays and one listing "1,2" is dropped.
        Observable.from(subList).filter(subjectBean -> {
            Boolean b;
            for (int i = 0; i < mGradeList.size(); i++) {
                String[] chars = subjectBean.getGrade_ids().split(",");
                if (Arrays.asList(chars).contains("" + mGradeList.get(i).getId())) {
                    b = true;
                    return b;
                }
            }
            b = false;
            return b;
        }).subscribe(subjectBean -> mSubjectList.add(subjectBean));
        suAdapter.setData(mSubjectList);

        // With no stage chosen, mGradeList is empty, so the filter above keeps nothing and the
        // first four stored subjects are offered instead.
        if (selectPos1 == -1) {
            mSubjectList.clear();
            if (subList != null && subList.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    mSubjectList.add(subList.get(i));
                }
            }
            suAdapter.setData(mSubjectList);
        }
        suAdapter.setSelectedPos(selectPos3);
        listView3.setAdapter(suAdapter);

        listView3.setOnItemClickListener((adapterView, view12, i, l) -> {
            suAdapter.setSelectedPos(i);
            selectPos3 = i;
            suAdapter.notifyDataSetChanged();
            mPopSubject.dissmiss();
            // Without a chosen grade, the filter is given "-1" as the grade id, which
            // switchSubjects reads as subject only.
            if (-1 != selectPos2) {
                switchSubjects("" + mGradeList.get(selectPos2).getId(), "" + mSubjectList.get(i).getId());
            } else {
                switchSubjects("-1", "" + mSubjectList.get(i).getId());
            }
        });
        if (1 == type) {
            listView1.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.VISIBLE);
            listView3.setVisibility(View.GONE);
        } else {
            listView1.setVisibility(View.GONE);
            listView2.setVisibility(View.GONE);
            listView3.setVisibility(View.VISIBLE);
        }


        Log.e("studentId", studentId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on each start so a login finished on another screen takes effect when the
        // user comes back.
        studentId = LibSharePreference.getUserId(getActivity());
        ((OnetonePresenter) mPresenter).refreshUserInfo(studentId, getActivity());
    }

    @Override
    public void showContent(List<TeachersBean> list) {
        mSwipeRefreshLayout.setRefreshing(false);
        // teachsList is cleared and refilled in place because the adapter holds that instance,
        // while switchList is replaced with a fresh copy that drops any earlier filter.
        teachsList.clear();
        switchList = new ArrayList<>();
        if (list != null) {
            empty_layout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            for (TeachersBean bean : list) {
                teachsList.add(bean);
            }
            switchList.addAll(teachsList);
        } else {
            // A null list hides the list view; an empty but non-null list keeps it visible, and
            // the handler message below then shows the empty layout because switchList has no
            // rows.
            mListView.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        }
        // The empty layout is updated through the handler, so it reflects switchList when the
        // message is handled, not at once.
        mHandler.sendEmptyMessage(1);
        mOnetoneAdapter.setData(teachsList);
        mOnetoneAdapter.notifyDataSetChanged();
        Log.e("switchList", "长度：" + switchList.size());
    }

    @Override
    public void showError() {
        // Each view is null-checked before use, since this can run when the views are not bound.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (empty_layout != null) {
            empty_layout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshComplate(boolean isCollect) {
        // The toast says whether the teacher was followed or unfollowed; the adapter redraws so
        // the row shows the new state.
        if (isCollect) {
            UtilToast.show(getActivity(), "关注成功");
        } else {
            UtilToast.show(getActivity(), "取消关注");
        }
        mOnetoneAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(OnetoneContract.Presenter presenter) {
        // A null presenter is ignored and the current one is kept.
        if (presenter != null)
            mPresenter = presenter;
    }

    @Override
    protected int getLayout() {
        return com.calravia.stu.R.layout.fragment_onetone;
    }

    @OnClick({R.id.sp_grade, R.id.sp_subject})
    void click(View view) {
        // Each tap inflates a new popup view and refills it through handleListView, so the lists
        // always show the current selection state.
        int i = view.getId();
        if (i == com.calravia.stu.R.id.sp_grade) {
            View contentview = LayoutInflater.from(getActivity()).inflate(com.calravia.stu.R.layout.spinner_listview, null);
            handleListView(contentview, 1);
            // Only one popup is open at a time: opening the grade popup dismisses the subject
            // popup.
            if (mPopSubject != null) {
                mPopSubject.dissmiss();
            }
            mPopGrade = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentview)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .enableBackgroundDark(true)
                    .setBgDarkAlpha(0.8f)
                    .size(-1, -2)
                    .setOnDissmissListener(() -> {
                        // On dismiss the header text, arrow icon and divider return to their idle
                        // look, undoing the highlight set just after the popup is shown.
                        tvGp.setTextColor(Color.parseColor("#999999"));
                        spIcon1.setImageResource(com.calravia.stu.R.mipmap.spinner_off);
                        dev1.setVisibility(View.GONE);
                    })
                    .create()
                    .showAsDropDown(spGrade, 0, 10);
            tvGp.setTextColor(Color.parseColor("#0791fd"));
            spIcon1.setImageResource(com.calravia.stu.R.mipmap.spinner_on);
            dev1.setVisibility(View.VISIBLE);
        } else if (i == com.calravia.stu.R.id.sp_subject) {
            View cusview = LayoutInflater.from(getActivity()).inflate(com.calravia.stu.R.layout.spinner_listview, null);
            handleListView(cusview, 2);
            // Opening the subject popup calls onDismiss on the grade popup.
            if (mPopGrade != null) {
                mPopGrade.onDismiss();
            }
            mPopSubject = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(cusview)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .enableBackgroundDark(true)
                    .setBgDarkAlpha(0.8f)
                    .size(-1, -2)
                    .setOnDissmissListener(() -> {
                        tvSb.setTextColor(Color.parseColor("#999999"));
                        spIcon2.setImageResource(com.calravia.stu.R.mipmap.spinner_off);
                        dev2.setVisibility(View.GONE);
                    })
                    .create()
                    .showAsDropDown(spSubject, 0, 10);
            tvSb.setTextColor(Color.parseColor("#0791fd"));
            spIcon2.setImageResource(com.calravia.stu.R.mipmap.spinner_on);
            dev2.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Messages run on the looper of the thread that built the fragment; only what equals 1 is
     * handled, and it shows the empty layout exactly when switchList has no rows.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (switchList.size() == 0) {
                        empty_layout.setVisibility(View.VISIBLE);
                    } else {
                        empty_layout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        ((OnetonePresenter) mPresenter).getData();
    }

    /**
     * Splits on bare commas without trimming, so in "1, 2" the second token is " 2" and does not
     * match "2".
     */
    private static boolean containsId(String ids, String id) {
        return Arrays.asList(ids.split(",")).contains(id);
    }

    /**
     * Rebuilds switchList from the full list, so each grade choice replaces any earlier filter
     * instead of narrowing it further.
     */
    private void switchGrade(String gradeid) {
        switchList = new ArrayList<>();
        for (int i = 0; i < teachsList.size(); i++) {
            // Matches gradeid as a whole token of the comma-separated grade_ids, so gradeid "1"
            // does not match a teacher whose ids read "12".
            if (containsId(teachsList.get(i).getGrade_ids(), gradeid)) {
                switchList.add(teachsList.get(i));
            }
        }
        mHandler.sendEmptyMessage(1);
        mOnetoneAdapter.setData(switchList);
        mOnetoneAdapter.notifyDataSetChanged();
    }

    private void switchSubjects(String gradeid, String subjectid) {
        // With no teachers loaded, the empty layout is shown and the adapter and switchList are
        // left as they were.
        if (teachsList == null || teachsList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            return;
        }
        switchList = new ArrayList<>();
        // A subject id of "-1" filters by grade alone.
        if (subjectid.equals("-1")) {
            switchGrade(gradeid);
        } else {
            // A grade id of "-1" filters by subject alone; otherwise a teacher must list both the
            // grade and the subject.
            if (gradeid.equals("-1")) {
                switchList.clear();
                for (int i = 0; i < teachsList.size(); i++) {
                    if (containsId(teachsList.get(i).getSubject_ids(), subjectid)) {
                        switchList.add(teachsList.get(i));
                    }
                }
                mHandler.sendEmptyMessage(1);
                mOnetoneAdapter.setData(switchList);
                mOnetoneAdapter.notifyDataSetChanged();
            } else {
                switchList.clear();
                for (int i = 0; i < teachsList.size(); i++) {
                    if (containsId(teachsList.get(i).getGrade_ids(), gradeid) && containsId(teachsList.get(i).getSubject_ids(), subjectid)) {
                        switchList.add(teachsList.get(i));
                    }
                }
                mHandler.sendEmptyMessage(1);
                mOnetoneAdapter.setData(switchList);
                mOnetoneAdapter.notifyDataSetChanged();
            }

        }
    }

}
