/*
 * Shows a list of text messages in a ListView, or an empty-state layout when there are none.
 * onCreateView allocates the lists, finds both views and calls upUI once. Because lists starts
 * empty, that first call shows the empty layout. Data arrives later through the handler as a
 * what-1 Message whose obj is a List of String. upUI then reverses that list in place and binds a
 * new adapter to it.
 */
package com.calravia.stu.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calravia.stu.R;
import com.calravia.stu.ui.adapters.MySystemMsgAdapter;
import com.calravia.stu.widget.HeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemMsgFragment extends Fragment {

    private HeaderView headerView;
    private TextView tv_right;
    private View tvRight;
    private RelativeLayout iv_null;
    private List<String> lists;
    private MySystemMsgAdapter adapter;
    private ListView lv_sysmsg;
    private List<String> newLists;
    private String TAG = SystemMsgFragment.class.getSimpleName();


    /**
     * Runs on the Looper that was current when the fragment was built. For what 1, lists becomes
     * the message object itself, with no copy, and the screen is redrawn. Any other code only
     * shows a short toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    lists = (List<String>) msg.obj;
                    //显示listview
                    upUI();
                    break;

                default:
                    Toast.makeText(getActivity(), "返回值错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initData and initView must both run before upUI, which needs lists to
        // be non-null and both views to be found.
        View view = inflater.inflate(R.layout.activity_systemmsg, null);
        initData();
        initView(view);
        upUI();
        return view;
    }

    private void initData() {
        lists = new ArrayList<>();
        newLists = new ArrayList<>();
    }


    private void initView(View view) {
        iv_null = (RelativeLayout) view.findViewById(R.id.oto_iv_mysysmsg_null);
        lv_sysmsg = (ListView) view.findViewById(R.id.lv_systemmsg);

    }

    private void upUI() {
        if (lists.size() == 0 || lists.equals("null")) {
            iv_null.setVisibility(View.VISIBLE);
            lv_sysmsg.setVisibility(View.GONE);
        } else {
            iv_null.setVisibility(View.GONE);
            lv_sysmsg.setVisibility(View.VISIBLE);
            // The reversal mutates the list passed in by the message. If upUI runs twice on the
            // same list object, the order flips back; for example, [a, b, c] shows as c, b, a and
            // then as a, b, c.
            Collections.reverse(lists);
            MySystemMsgAdapter adapter = new MySystemMsgAdapter(getActivity(), lists);
            lv_sysmsg.setAdapter(adapter);
            // newLists keeps the first non-empty list as displayed, already reversed, and later
            // lists never overwrite it.
            if (newLists.size() == 0) {
                newLists.addAll(lists);
            }
            Log.e(TAG, "initView: " + lists.toString());
        }

    }

}
