/*
 * Scaled dialog over dialog_reg whose title, message text and message colour are set from outside.
 */
package com.lc.tgxm.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class RegDialog extends BaseDialog {
    private ListView lvdb;

    public RegDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_reg);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) getWindow().getDecorView());
    }

    public void setTitlename(int resid) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        // resid is a string resource id. The view is looked up again on every call.
        tv.setText(resid);
    }

    public void setMsg(int resid) {
        TextView tv = (TextView) findViewById(R.id.tv_msg);
        tv.setText(resid);
    }

    public void setMsgColor(int resid) {
        TextView tv = (TextView) findViewById(R.id.tv_msg);
        // setTextColor takes a colour int, so callers pass a resolved colour value here, not a
        // colour resource id.
        tv.setTextColor(resid);
    }

}
