/*
 * Confirmation dialog over the dialog_delete layout, scaled by the helper. It routes clicks on the
 * cancel and confirm views to itself. Subclasses supply onDelete, which runs only for a confirm
 * tap. Every click on either view dismisses the dialog afterwards. setTopTitle changes the title
 * text once the views exist.
 */
package com.lc.tgxm.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public abstract class DeleteDialog extends BaseDialog implements View.OnClickListener{

	private TextView dialog_content;

    private TextView delete_cancel;

    private TextView delete_confirm;

    public DeleteDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_delete);
        // Scaling runs after setContentView so the decor view already holds the inflated layout it
        // has to adjust.
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup)getWindow().getDecorView());
        initView();

    }


    private void initView() {
        dialog_content = (TextView) findViewById(R.id.tv_title);
        delete_cancel = (TextView) findViewById(R.id.tv_cancle);
        delete_cancel.setOnClickListener(this);
        delete_confirm = (TextView) findViewById(R.id.tv_confirm);
        delete_confirm.setOnClickListener(this);
    }

    public void setTopTitle(String name) {
        // findViewById returns null if the layout has no tv_title, and this check keeps
        // setTopTitle from failing in that case.
        if (dialog_content != null) {
            dialog_content.setText(name);
        }
    }

    protected abstract void onDelete();

    @Override
    public void onClick(View v) {
        // Only the confirm id triggers onDelete; cancel falls through to default and just closes
        // the dialog.
        switch (v.getId()) {
            case R.id.tv_confirm:
                onDelete();
                break;
            default:
                break;

        }
        // Dismissal comes after onDelete returns, so onDelete still runs while the dialog is
        // showing.
        dismiss();
    }
}
