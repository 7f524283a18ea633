/*
 * Loads the user's account records with one GET request when the view is created. It shows them in
 * a list in the reverse of the server's order, or shows an empty-state image when the server sends
 * no data list. The views change only for a response with code "200"; any other code, and any
 * request error, leave the layout as it was inflated.
 */
package com.calravia.stu.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.CzDataBean;
import com.calravia.stu.model.bean.ParseCzBean;
import com.calravia.stu.ui.adapters.CzAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

//充值
public class CzFragment extends Fragment {

    private ListView lv_cz;
    private CzAdapter czAdapter;
    private ImageView iv_null;
    private ParseCzBean parseCzBean;
    private String TAG=CzFragment.class.getSimpleName();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cz, null);
        initView(view);
        getCzDetail();
        return view;
    }

    private void initView(View view) {
        lv_cz = (ListView) view.findViewById(R.id.lv_cz);
        iv_null = (ImageView) view.findViewById(R.id.iv_null);

    }

    private void getCzDetail() {
        OkHttpUtils.get().url("http://api.example/public/index.php/interfaces/two/users/userfindaccountbyid")
                .addParams("user_id", LibSharePreference.getUserId(getActivity()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged; no view changes and there is no retry.
                Log.e(TAG, "onError: " );
            }

            @Override
            public void onResponse(String response, int id) {
                parseCzBean = ParseCzBean.parse(response);
                Log.e(TAG, "onResponse: "+response );
                List<CzDataBean> czDataLists = new ArrayList<>();
                if (parseCzBean.getCode().equals("200"))
                {
                   czDataLists = parseCzBean.getData();
                    // Only a null data list shows the empty image; an empty list still makes the
                    // list visible, just with no rows.
                    if (czDataLists != null)
                    {
                        lv_cz.setVisibility(View.VISIBLE);
                        iv_null.setVisibility(View.GONE);
                         // Reverses the parsed list in place before it goes to the adapter, so the
                         // last record the server sends is shown first.
                         Collections.reverse(czDataLists);
                         czAdapter = new CzAdapter(getActivity(), czDataLists);
                        lv_cz.setAdapter(czAdapter);

                    }else {
                        iv_null.setVisibility(View.VISIBLE);
                        lv_cz.setVisibility(View.GONE);
                    }

                }


            }
        });
    }

}
