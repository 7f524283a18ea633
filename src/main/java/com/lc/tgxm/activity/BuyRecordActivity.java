/*
 * Lists the stored user's purchase records. onCreate builds the list, then getData runs one
 * GetBuyIndex request with the user id. The callback adds the reply rows to the list that backs
 * the adapter and refreshes it. At the end of the request, the no-data image is shown or hidden
 * depending on whether the list is empty.
 */
package com.lc.tgxm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.BuyRecordAdapter;
import com.lc.tgxm.conn.GetBuyIndex;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class BuyRecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView no_data_img;
    private ListView buy_record_listView;
    private BuyRecordAdapter adapter;
    private List<GetBuyIndex.BuyInfo> list = new ArrayList<>();
    /**
     * The callback is created as a field initializer but uses adapter and no_data_img, which
     * initView sets. That is why getData must run after initView.
     */
    private GetBuyIndex getBuyIndex = new GetBuyIndex("", new AsyCallBack<GetBuyIndex.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBuyIndex.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // A type of 0 replaces the rows; any other value appends them after the existing ones.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.buyInfoList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // On a failed type 0 request the old rows are removed, so stale records do not stay on
            // screen.
            if (type == 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // For example, a failed first load leaves 0 rows, so the image becomes visible while
            // the empty list stays shown beneath it.
            if(list.size()>0){
                no_data_img.setVisibility(View.GONE);
            }else{
                no_data_img.setVisibility(View.VISIBLE);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_buy_record, R.string.buy_record);
        initView();
        getData();
    }

    private void getData(){
        // The id is sent as text, so a logged-out -1 goes out as "-1".
        getBuyIndex.user_id = "" + BaseApplication.BasePreferences.getUserId();
        getBuyIndex.execute(this);
    }
    private void initView(){
        no_data_img = (ImageView) findViewById(R.id.no_data_img);
        buy_record_listView = (ListView) findViewById(R.id.buy_record_listView);
        adapter = new BuyRecordAdapter(this,list);
        buy_record_listView.setAdapter(adapter);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
