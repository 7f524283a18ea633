/*
 * Confirms a login on another device. The uuid and user id arrive in the launching intent, and
 * tapping the login button posts them to the scan-login endpoint, while cancel just closes the
 * screen. The server's reply code decides whether the screen closes, and the reply's message is
 * shown as a toast in either case.
 */
package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lc.tgxm.R;
import com.calravia.stu.base.BaseActivity;
import com.fenrilio.helper.util.UtilToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteLoginActivity extends BaseActivity{

    @BindView(com.calravia.stu.R.id.progress_bar_image_select)
    TextView tvArea;
    @BindView(com.calravia.stu.R.id.grid_view_image_select)
    Button btnLogin;
    @BindView(R.id.et_institution)
    Button btnCancel;
    @BindView(R.id.isOri)
    TextView tvTime;

    private String mUUID;
    private String mid;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calravia.stu.R.layout.activity_remote_login);
        unbinder = ButterKnife.bind(this);
        initTitlebarBack(com.calravia.stu.R.string.remote_login);
        // Both extras are read once here and captured by the login listener; a missing extra gives
        // null.
        mUUID = getIntent().getStringExtra("remote");
        mid = getIntent().getStringExtra("userid");
        btnLogin.setOnClickListener(view -> remoteLogin(mUUID,mid));
        btnCancel.setOnClickListener(view -> finish());
    }

    /**
     * The post runs asynchronously through OkHttpUtils, and the outcome is reported only through
     * the callback below.
     */
    private void remoteLogin(String uuid,String userid) {
        OkHttpUtils
                .post()
                .url("https://api.service.example/public/index.php/interfaces/two/scanlogin/updateuseridbyuuid")
                .addParams("uuid", uuid)
                .addParams("user_id", userid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure keeps the screen open, so the user can tap login
                        // again.
                        e.printStackTrace();
                        UtilToast.show(RemoteLoginActivity.this, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.optString("code");
                            // Only the code "200" closes the screen; optString returns an empty
                            // string when there is no code, so such a reply leaves it open.
                            if ("200".equals(code)){
                                finish();
                            }
                            // Runs whether or not the login succeeded; for example, a reply with
                            // code 200 finishes the activity and still toasts the server's
                            // message.
                            String message = object.optString("message");
                            UtilToast.show(RemoteLoginActivity.this,message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
