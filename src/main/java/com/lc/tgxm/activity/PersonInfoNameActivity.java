/*
 * Edits the nickname: the screen is prefilled with the "name" extra, checks the trimmed input when
 * the header's save text is tapped, and posts it. On a "1" reply it also syncs the nickname to a
 * second endpoint and returns it to the caller as a RESULT_OK "name" extra.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.PostSetName;
import com.lc.tgxm.fragment.MyFragment;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PersonInfoNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText person_info_name;

    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_person_info_name, R.string.personinfo_name);

        initView();
        viewTitle.setRightName("保存");
        // Only the initView call after this line sees the passed name; the earlier call runs while
        // name is still empty.
        name = getIntent().getStringExtra("name");
        initView();
    }

    private void initView() {
        person_info_name = (EditText) this.findViewById(R.id.person_info_name_tv);
        // Prefills only a non-empty name and puts the cursor at the end of the text.
        if (!"".equals(name)) {
            person_info_name.setText(name);
            person_info_name.setSelection(name.length());
        }

        final TextView tvRight = (TextView) viewTitle.activateView(HeaderView.TitleType.RTEXT);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed input must be non-empty and at most 6 chars. For example, " Tom " is
                // accepted as "Tom", while "Alexander" (9) is refused.
                String person_info = person_info_name.getText().toString().trim();
                if (person_info.equals("")) {
                    UtilToast.show(PersonInfoNameActivity.this, "请设置名字");
                } else if (person_info.length() > 6) {
                    UtilToast.show(PersonInfoNameActivity.this, "请输入6位以内的字符");
                } else {
                    new PostSetName(BaseApplication.BasePreferences.getUserId() + "", person_info, new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            // Only a reply equal to "1" counts as saved. The profile fragment is
                            // told to refresh, the name is synced, and it is returned to the
                            // caller before the screen finishes.
                            if (o.equals("1")) {
                                try {
                                    ((MyFragment.DataCallBack) getAppCallBack(MyFragment.class)).onData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                upData(person_info_name.getText().toString().trim());
                                Intent intent = new Intent();
                                intent.putExtra("name", person_info_name.getText().toString().trim());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            // Shows the toast text handed to onEnd by the request.
                            UtilToast.show(PersonInfoNameActivity.this, toast);
                        }
                    }).execute(PersonInfoNameActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Posts the user id and the new nickname to the sync endpoint; the outcome is only logged and
     * does not change the result already returned.
     */
    private void upData(final String name) {
        OkHttpUtils
                .post()
                .url("http://api.sample.example/public/index.php/interfaces/two/users/synchavatar")
                .addParams("user_id", LibSharePreference.getUserId(PersonInfoNameActivity.this))
                .addParams("nickname", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "onError: 修改失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse: 修改成功" + name + response);
                    }
                });
    }
}
