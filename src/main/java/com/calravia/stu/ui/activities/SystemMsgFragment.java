/*
 * Shows a list of system message strings, or a placeholder layout when there are none.
 * onCreateView creates empty lists, looks up the two views, and calls upUI, which switches
 * visibility and builds a new adapter. A Handler message with what equal to 1 replaces the list
 * with its obj and calls upUI again. Any other message value shows an error toast.
 */
package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class SystemMsgFragment extends Fragment{
    private TextView tv_right;
    private ListView lv_sysmsg;
    private ImageView iv_back;
    private RelativeLayout iv_null;
    private List<String> lists;
    private List<String> newLists;
    private MySystemMsgAdapter adapter;
    private HeaderView headerView;
    private View tvRight;
    private String TAG = SystemMsgFragment.class.getSimpleName();

    /**
     * Handler created on the thread that builds the fragment, normally the main thread, so
     * handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Unchecked cast: msg.obj must be a List of String, or later list calls fail.
                    lists = (List<String>) msg.obj;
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
        // Inflated with no parent, so the root layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.activity_systemmsg, null);
        initData();
        // initView must run before upUI, because upUI changes the visibility of iv_null and
        // lv_sysmsg.
        initView(view);
        upUI();
        return view;

    }

    private void initData() {
        lists = new ArrayList<>();
        newLists = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            lists.add(i + "");
        }
    }

    private void initView(View view) {
        iv_null = (RelativeLayout) view.findViewById(R.id.oto_iv_mysysmsg_null);
        lv_sysmsg = (ListView) view.findViewById(R.id.lv_systemmsg);

    }

    /**
     * An empty list shows the placeholder and hides the ListView; otherwise the reverse is done
     * and a fresh adapter is set.
     */
    private void upUI() {
        if (lists.size() == 0 || lists.equals("null")) {
            iv_null.setVisibility(View.VISIBLE);
            lv_sysmsg.setVisibility(View.GONE);
        } else {
            iv_null.setVisibility(View.GONE);
            lv_sysmsg.setVisibility(View.VISIBLE);
            // Reverses the current list in place, so the caller's list object is changed as well.
            Collections.reverse(lists);
            MySystemMsgAdapter adapter = new MySystemMsgAdapter(getActivity(), lists);
            lv_sysmsg.setAdapter(adapter);
            // newLists is filled only once, from the first non-empty list shown, in its reversed
            // order; later lists do not update it.
            if (newLists.size() == 0) {
                newLists.addAll(lists);
            }
            Log.e(TAG, "initView: " + lists.toString());
        }
    }
}
