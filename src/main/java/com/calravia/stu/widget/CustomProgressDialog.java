package com.calravia.stu.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calravia.stu.R;

/**
 * 加载中对话框：一个转圈的进度条和一行提示文字
 * <p>
 * Used through the static show and dimiss: at most one dialog is open at a time, and show
 * replaces the one already open.
 */
public class CustomProgressDialog extends Dialog {

    private static CustomProgressDialog sDialog;

    private CharSequence mMessage;

    private CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog);
        TextView messageView = (TextView) findViewById(R.id.custom_progress_message);
        // An empty message hides the text line, leaving only the spinner.
        if (TextUtils.isEmpty(mMessage)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(mMessage);
        }
    }

    /**
     * Shows message with a spinner. cancelable lets the back key close it, which then calls
     * cancelListener (may be null). Nothing is shown for an activity that is finishing.
     */
    public static void show(Context context, CharSequence message, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        dimiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.mMessage = message;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        sDialog = dialog;
    }

    /**
     * Closes the dialog opened by show, if any. Safe to call when none is open.
     */
    public static void dimiss() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (Exception e) {
                // The window may already be gone with its activity.
            }
            sDialog = null;
        }
    }
}
