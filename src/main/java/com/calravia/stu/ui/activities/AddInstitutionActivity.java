/*
 * Screen for joining an institution, where the user either types a code or scans one. onCreate
 * binds the views, sets the back title bar and attaches a TextWatcher. Each text change then
 * restyles the save button: the dark style while the field has text, and the grey style when it is
 * empty. Tapping the QR icon opens QrCodeActivity for a result. A successful result is written
 * into the field, which fires the watcher in turn.
 */
package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravia.qrcode.QrCodeActivity;
import com.calravia.stu.R;
import com.calravia.stu.base.BaseActivity;

/*
* 加入机构*/
public class AddInstitutionActivity extends BaseActivity {

    @BindView(com.lc.tgxm.R.id.cop_up)
    EditText et_institution;
    @BindView(com.lc.tgxm.R.id.cop_down)
    ImageView iv_qrcode;
    @BindView(com.lc.tgxm.R.id.cop_all)
    TextView tv_save;

    /**
     * Request code for the scanner screen; onActivityResult accepts a result only when this code
     * comes back.
     */
    private int INSTITUTION = 1;
    private int et_count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institution);
        unbinder = ButterKnife.bind(this);
        initTitlebarBack("加入机构");
        // Field initializers run before onCreate, so watcher is already built at this point.
        et_institution.addTextChangedListener(watcher);
    }

    @Override
    protected void initPresenter() {

    }

    //监听输入框，改变保存按钮颜色
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters inserted by this one change, not the field length:
            // typing one character gives 1 and pasting "abc" gives 3.
            et_count = count;
            // Uses the total length, so deleting the last character brings back the grey style.
            if (s.length() != 0) {
                tv_save.setBackgroundResource(R.mipmap.item_myclass_begin_background_go);
                tv_save.setTextColor(getResources().getColor(R.color.save));
            } else {
                tv_save.setBackgroundResource(R.mipmap.item_myclass_begin_background);
                tv_save.setTextColor(getResources().getColor(R.color.unsave));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // 输入框存在文字时，保存按钮为深色
    private void upSave() {
        // Same styling rule as the watcher, but it reads the current field text on demand instead
        // of reacting to an edit.
        String name = et_institution.getText().toString();
        if (name.length() > 0) {
            tv_save.setBackgroundResource(R.mipmap.item_myclass_begin_background_go);
            tv_save.setTextColor(getResources().getColor(R.color.save));
        } else {
            tv_save.setBackgroundResource(R.mipmap.item_myclass_begin_background);
            tv_save.setTextColor(getResources().getColor(R.color.unsave));
        }
    }

    @OnClick({R.id.iv_institution_qrcode, R.id.tv_instition_save})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_institution_qrcode:
                Intent intent = new Intent(AddInstitutionActivity.this, QrCodeActivity.class);
                // The result comes back through onActivityResult and is matched by INSTITUTION.
                startActivityForResult(intent, INSTITUTION);
                break;
            case R.id.tv_instition_save:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nested check means the field is filled only when the result is RESULT_OK and the
        // request code matches; a cancelled scan leaves the text unchanged.
        if (resultCode == RESULT_OK)
            if(requestCode==  INSTITUTION){
                String encode = data.getStringExtra("result");
                // setText triggers the watcher, so the save button restyles without a separate
                // call.
                et_institution.setText(encode);
            }
    }

}
