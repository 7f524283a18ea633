/*
 * Shows a grid of study progress for the course selection passed in the launching intent. Six
 * string extras are read into fields, and five of them, plus the user id, go into a
 * JsonStudyGetAsyGet request. On success a new ProgressGridAdapter is built from the two returned
 * lists and given all six values. A DataCallBack is registered so other code can call onData and
 * rerun the same request.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.ProgressGridAdapter;
import com.lc.tgxm.conn.JsonStudyGetAsyGet;
import com.lc.tgxm.util.Log;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class LearnRecordsProgressActivity extends BaseActivity implements View.OnClickListener {

    GridView progress_grid;
    ProgressGridAdapter adapter;

    /**
     * These defaults are replaced by getStringExtra, which returns null for any extra the intent
     * lacks.
     */
    private String grade_id = "";
    private String press_id = "";
    private String course_id = "";
    private String volume = "";
    private String institution = "";
    private String subject = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_learn_record_progress, R.string.learn_record_progress);
        initView();
        // If there is no intent, only a toast is shown and the grid stays without an adapter.
        if (initIntentData()) {
            initData();
        } else {
            UtilToast.show(LearnRecordsProgressActivity.this, "数据出错请出新打开本页");
        }

        // Registered after the first load, so later onData calls repeat initData with the same
        // stored ids.
        setAppCallBack(new DataCallBack());
    }

    private void initData() {
        new JsonStudyGetAsyGet("" + BaseApplication.BasePreferences.getUserId(), grade_id
                , press_id, course_id, volume, institution,
                new AsyCallBack<JsonStudyGetAsyGet.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, JsonStudyGetAsyGet.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        // Every success builds a new adapter instead of updating the old one, so a
                        // reload replaces the grid contents completely.
                        adapter = new ProgressGridAdapter(LearnRecordsProgressActivity.this, info.list, info.list2);
                        adapter.grade_id = grade_id;
                        adapter.press_id = press_id;
                        adapter.course_id = course_id;
                        adapter.volume = volume;
                        adapter.institution = institution;
                        // subject is not part of the request but still reaches the adapter.
                        adapter.subject = subject;
                        progress_grid.setAdapter(adapter);
                    }
                }).execute(this, false);
    }

    public class DataCallBack implements AppCallBack{

        public void onData() {
            Log.e(TAG, "DataCallBack--onData");
            initData();
        }
    }

    private void initView() {
        progress_grid = (GridView) findViewById(R.id.progress_grid);
    }

    /**
     * Returns true whenever an intent exists, even when some or all of the extras are missing.
     */
    private boolean initIntentData() {
        boolean b;
        Intent i = this.getIntent();
        if (i != null) {
            grade_id = i.getStringExtra("grade_id");
            press_id = i.getStringExtra("press_id");
            course_id = i.getStringExtra("course_id");
            volume = i.getStringExtra("volume");
            institution = i.getStringExtra("institution");
            subject = i.getStringExtra("subject");
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            default:
                break;
        }

    }
}
