/*
 * Shows the dialog_progressbar layout in a dialog the user can't cancel, so code must dismiss it.
 */
package com.lc.tgxm.dialog;

import android.content.Context;

import com.lc.tgxm.R;

public class MProgressDialog extends BaseDialog{

	public MProgressDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_progressbar);
		setCancelable(false);
	}

}
