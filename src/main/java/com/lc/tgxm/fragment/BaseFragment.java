/*
 * Base fragment over AppFragment with helpers that start activities, an empty click handler and a
 * login check. checkSingle asks CheckSSOLogin for the account's sso_id. When that id is non-empty
 * and differs from the stored IMEI, it shows a dialog that can't be cancelled and sends the user
 * to MainNavigationActivity.
 */
package com.lc.tgxm.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.activity.MainNavigationActivity;
import com.lc.tgxm.conn.CheckSSOLogin;
import com.fenrilio.helper.fragment.AppFragment;
import com.fenrilio.helper.http.AsyCallBack;

public class BaseFragment extends AppFragment {
    /**
     * Resolved on the concrete subclass, so each screen gets its own name, for example
     * "AlreadyPaidFragment".
     */
    protected String TAG = getClass().getSimpleName();

    @Override
    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * Starts cls with a single int extra stored under name.
     */
    public void startActivityPutExtra(Class<?> cls, String name, int value) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(name, value);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    private void checkSingle() {
        // Appending "" turns the stored id into text so it can be compared with "-1".
        String user_id = BaseApplication.BasePreferences.getUserId() + "";
        boolean is_spec = BaseApplication.BasePreferences.getSpec();
        // Only logged-in, non-special accounts are checked for a login on another device
        if (!user_id.equals("-1") && !is_spec) {
            new CheckSSOLogin(user_id, new AsyCallBack<CheckSSOLogin.SSOInfo>() {

                @Override
                public void onSuccess(String toast, int type, CheckSSOLogin.SSOInfo ssoInfo) throws Exception {
                    super.onSuccess(toast, type, ssoInfo);
                    // sso_id is turned into text the same way. An empty value, or one equal to
                    // this device's stored IMEI, leaves the user alone.
                    String sso_id = ssoInfo.sso_id + "";
                    if (!sso_id.equals("") && !sso_id.equals(BaseApplication.BasePreferences.getImei())) {
                        // Because the dialog can't be cancelled, the button is the only way out.
                        // It dismisses the dialog and starts MainNavigationActivity; nothing
                        // stored is cleared here.
                        new AlertDialog.Builder(getActivity()).setTitle(
                                "账户信息").setMessage(
                                "账号在其他设备登录，已退出当前账号").setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(
                                                getActivity(),
                                                MainNavigationActivity.class);
                                        // getActivity() is read when the button is pressed, so the
                                        // fragment must still be attached at that point.
                                        getActivity()
                                                .startActivity(
                                                        intent);
                                    }
                                }).setCancelable(false).create().show();
                    }
                }
            }).execute(this.getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
