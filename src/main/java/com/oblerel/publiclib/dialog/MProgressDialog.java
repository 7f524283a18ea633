/*
 * A progress dialog with a fixed layout that the back button cannot dismiss.
 */
package com.oblerel.publiclib.dialog;

import android.content.Context;

import com.oblerel.publiclib.R;

public class MProgressDialog extends BaseDialog {
    public MProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progressbar);
        setCancelable(false);
    }
}
