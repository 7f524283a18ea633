/*
 * Lets the logged-in user change their password: the confirm button checks the three fields in
 * order and shows the first failing check as a toast. Only input that passes every check is posted
 * with the user id, new and old password; a result of "1" saves the new password and closes the
 * screen, and onEnd shows the server's toast in every case.
 */
package com.lc.tgxm.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.LoginPresenter;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.PostModPass;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPWDActivity extends BaseActivity implements View.OnClickListener {
    private EditText modify_old_pwd, modify_new_pwd1, modify_new_pwd2;
    private TextView modify_pwd_sure;
    private LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_modify_pwd, R.string.modify_pwd);
        mLoginPresenter = new LoginPresenter(this);
        initView();

    }

    private void initView() {
        modify_old_pwd = (EditText) findViewById(R.id.modify_old_pwd);
        modify_new_pwd1 = (EditText) findViewById(R.id.modify_new_pwd1);
        modify_new_pwd2 = (EditText) findViewById(R.id.modify_new_pwd2);
        modify_pwd_sure = (TextView) findViewById(R.id.modify_pwd_sure);
        modify_pwd_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_pwd_sure:
                final String old_pwd = modify_old_pwd.getText().toString().trim();
                final String new_pwd1 = modify_new_pwd1.getText().toString().trim();
                String new_pwd2 = modify_new_pwd2.getText().toString().trim();
                // Fields are trimmed, and the checks stop at the first failure, e.g. "abc" fails
                // the length check before the match check is reached.
                if (old_pwd.equals("")) {
                    UtilToast.show(this, "请输入旧密码");
                } else if (new_pwd1.equals("")) {
                    UtilToast.show(this, "请输入新密码");
                } else if (new_pwd1.length() < 6 || new_pwd1.length() > 20) {
                    UtilToast.show(this, "请输入6-20位以内的新密码");
                }else if (!new_pwd2.equals(new_pwd1)) {
                    UtilToast.show(this, "两次密码输入不一致");
                } else if (!isPwd(new_pwd1)) {
                    UtilToast.show(this, "密码为6到20位字母加数字");
                } else {
                    new PostModPass("" + BaseApplication.BasePreferences.getUserId(), new_pwd1, old_pwd,new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object result) throws Exception {
                            super.onSuccess(toast, type, result);
                            // Only the result "1" counts as success; any other result leaves the
                            // screen open with the stored password unchanged.
                            if (result.equals("1")) {
                                BaseApplication.BasePreferences.saveUserPass(new_pwd1);
                                finish();
                            }
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            UtilToast.show(ModifyPWDActivity.this, toast);
                        }
                    }).execute(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True when the string holds at least one ASCII letter and one digit in either order, e.g.
     * "a1" and "1a" both match. matches() needs the whole string to match, and the .* parts let
     * any other characters through. Length is not checked here.
     */
    public boolean isPwd(String pwd) {
        String regex = ".*[a-zA-Z].*[0-9].*|.*[0-9].*[a-zA-Z].*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(pwd);
        return matcher.matches();
    }
}
