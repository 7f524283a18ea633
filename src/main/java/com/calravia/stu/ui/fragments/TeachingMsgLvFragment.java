/*
 * Loads teaching messages for the stored user id through TeachingMsgPresenter and keeps only those
 * whose audit status equals PASS. It shows them in a ListView, or an empty-state layout when none
 * are left. Opened messages are saved in LibSharePreference, and upUI marks each fetched message
 * whose id matches a saved one. Tapping a row marks it, saves it, refreshes the adapter and opens
 * the detail activity with the bean as an extra. The adapter can hand back a list through a
 * callback, which re-enters upUI via the handler.
 */
package com.calravia.stu.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.TeachingMsgBean;
import com.calravia.stu.presenter.TeachingMsgPresenter;
import com.calravia.stu.presenter.contract.TeachingMsgListView;
import com.calravia.stu.ui.activities.OtoMyTeachingDetailActivity;
import com.calravia.stu.ui.adapters.MyMsgTeachingAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeachingMsgLvFragment extends Fragment implements TeachingMsgListView {
    private boolean newmsg = false;
    private TeachingMsgPresenter teachingMsgPresenter;
    private ListView lv_teachingmsg;
    private List<TeachingMsgBean> lists;
    private RelativeLayout iv_null;
    private List<String> selectLists;
    private String TAG = TeachingMsgLvFragment.class.getSimpleName();
    private MyMsgTeachingAdapter myMsgTeachingAdapter;
    private List<TeachingMsgBean> msgBeanlist;
    private HashMap<Integer, Integer> map;
    private List<TeachingMsgBean> teachingMsgBeanList;
    /**
     * Audit status value that getTeachingMsgList keeps.
     */
    private String PASS = "1";
    private String UNPASS = "0";

    /**
     * what 1 copies obj into lists and redraws through upUI, which rebuilds teachingMsgBeanList
     * from lists. what 2 stores obj as selectLists. Other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lists = new ArrayList<>((List<TeachingMsgBean>) msg.obj);
                    //显示listview
                    upUI();
                    break;
                case 2:
                    selectLists = (List<String>) msg.obj;
                    break;

                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_teachingmsg_lv, null);
        // initView must run first, because it creates the presenter that initData uses to start
        // the request.
        initView(view);
        initData();

        return view;
    }

    private void initView(View view) {
        lv_teachingmsg = (ListView) view.findViewById(R.id.lv_teachingmsg);
        iv_null = (RelativeLayout) view.findViewById(R.id.oto_myteachingmsg_null);
        teachingMsgPresenter = new TeachingMsgPresenter(this);

    }


    private void initData() {
        lists = new ArrayList<>();
        teachingMsgBeanList = new ArrayList<>();
        msgBeanlist = new ArrayList<>();
        map = new HashMap<>();
        selectLists = new ArrayList<>();
        // The fetched list comes back through getTeachingMsgList below.
        teachingMsgPresenter.getTeachingMsgList(LibSharePreference.getUserId(getActivity()));

    }


    private void upUI() {
        //获取本地点击个数
        msgBeanlist = LibSharePreference.getMsgList(getActivity());
        if (msgBeanlist == null || msgBeanlist.size() == 0) {
            msgBeanlist = new ArrayList<>();
            teachingMsgBeanList = new ArrayList<>();
            teachingMsgBeanList.addAll(lists);
        } else {
            // Matches by getId equality across both lists. For example, saved ids {7} and fetched
            // ids {5, 7} mark only the bean with id 7. Duplicate saved entries just set the same
            // flag again.
            for (int i = 0; i < lists.size(); i++) {
                for (int j = 0; j < msgBeanlist.size(); j++) {
                    {
                        if (msgBeanlist.get(j).getId().equals(lists.get(i).getId())) {
                            lists.get(i).setType(true);
                        }
                    }
                }
            }
            // Both branches leave teachingMsgBeanList holding the same beans as lists. The adapter
            // and the click listener index that list by row position.
            teachingMsgBeanList.clear();
            teachingMsgBeanList.addAll(lists);
        }

        // A new adapter is built on every call, so the listener and callback below are attached
        // afresh each time.
        myMsgTeachingAdapter = new MyMsgTeachingAdapter(getActivity(), teachingMsgBeanList);
        lv_teachingmsg.setAdapter(myMsgTeachingAdapter);

        if (teachingMsgBeanList.size() == 0 || teachingMsgBeanList == null) {
            iv_null.setVisibility(View.VISIBLE);
            lv_teachingmsg.setVisibility(View.GONE);
        } else {
            iv_null.setVisibility(View.GONE);
            lv_teachingmsg.setVisibility(View.VISIBLE);

            lv_teachingmsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    //加入本地的list
                    teachingMsgBeanList.get(position).setType(true);
                    // Each tap appends, even for a message already saved, so the stored list can
                    // repeat a bean. The id matching in upUI tolerates that.
                    msgBeanlist.add(teachingMsgBeanList.get(position));
                    LibSharePreference.saveMsgList(getActivity(), msgBeanlist);
                    //设置adapter刷新
                    myMsgTeachingAdapter.selectChange(true);
                    //跳转到详情
                    Intent intent = new Intent(getActivity(), OtoMyTeachingDetailActivity.class);
                    // The cast requires TeachingMsgBean to be Serializable; otherwise it throws
                    // ClassCastException.
                    intent.putExtra("teachingmsg", (Serializable) teachingMsgBeanList.get(position));
                    startActivity(intent);
                }
            });

            //设置全部已读的模式
            MyMsgTeachingAdapter.CallBackUpdata callBackUpdata = new MyMsgTeachingAdapter.CallBackUpdata() {
                @Override
                public void backUpdata(List<TeachingMsgBean> teachingMsgBeanList) {
                    // Only an empty list passes this check. The handler then sets lists to an
                    // empty copy, and upUI shows the empty-state layout.
                    if (teachingMsgBeanList.size() == 0 || teachingMsgBeanList.equals("null")) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = teachingMsgBeanList;
                        handler.sendMessage(msg);
                    }
                }
            };
            myMsgTeachingAdapter.setCallBackUpdata(callBackUpdata);
            myMsgTeachingAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void getTeachingMsgList(List<TeachingMsgBean> teachingMsgList) {
        // upUI runs only for a non-null, non-empty result, so an empty response leaves the screen
        // as it was. If every bean fails the PASS check, upUI still runs and shows the empty
        // layout.
        lists = new ArrayList<>();
        if (teachingMsgList != null && teachingMsgList.size() > 0) {
            for(TeachingMsgBean bean: teachingMsgList){
               // getAudit_status() must be non-null, or equals throws. For example, statuses "1",
               // "0" and "1" keep the first and third beans.
               if(bean.getAudit_status().equals(PASS)){
                   lists.add(bean);
               }
            }
            upUI();
        }
    }
}
