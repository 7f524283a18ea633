/*
 * Builds AlertDialogs and toasts through static factories, and also serves as the click listener
 * the factories attach to their buttons. Each factory fills an AlertDialog.Builder with icon,
 * title, message and buttons wrapped in a DialogCommandWrapper, then returns the created Dialog;
 * the caller must still call show(). A wrapped button first dismisses the dialog and then runs its
 * Runnable, and buttons that only close share NO_OP. The overloads differ in whether texts come as
 * Strings or resource ids, in how many buttons they add, and in whether back or outside touches
 * may cancel the dialog.
 */
package com.lc.tgxm.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.lc.tgxm.R;

/**
 *
 * Dialog button listener that dismisses the dialog and runs a Runnable, plus dialog and toast helpers
 *
 */
public class DialogCommandWrapper implements DialogInterface.OnClickListener {
	/**
	 * Must be non-null, because onClick runs it without a check.
	 */
	final private Runnable command;

	/**
	 * Shared do-nothing Runnable, so buttons that should only close the dialog still take the same
	 * dismiss-then-run path.
	 */
	public static final Runnable NO_OP = new Runnable() {
		@Override
		public void run() {
		}
	};

	public DialogCommandWrapper(final Runnable command) {
		this.command = command;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The dialog is already closed when the command runs, so the command may open another
		// dialog without this one remaining on screen.
		dialog.dismiss();
		command.run();
	}

	/**
	 * Cancelable dialog with a title but no icon or message; positive runs command, negative only
	 * closes.
	 */
	public static Dialog createConfirmationDialog(final Context context, final String title, final String posTitle,
			final String negTitle, final Runnable command) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setTitle(title);
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		dialogBuilder.setNegativeButton(negTitle, new DialogCommandWrapper(NO_OP));
		return dialogBuilder.create();
	}

	/**
	 * Not cancelable, so its one positive button is the only way to close it; a null title or msg
	 * leaves that part out.
	 */
	public static Dialog createAlertDialog(final Context context, final String title, final String msg,
			final String posTitle, final Runnable command) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(false);

		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		if (title != null) {
			dialogBuilder.setTitle(title);
		}
		if (msg != null) {
			dialogBuilder.setMessage(msg);
		}
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		return dialogBuilder.create();
	}
	/**
	 * Same as the Runnable version, except the single button only closes the dialog.
	 */
	public static Dialog createAlertDialog(final Context context, final String title, final String msg, final String posTitle) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(false);

		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		if (title != null) {
			dialogBuilder.setTitle(title);
		}
		if (msg != null) {
			dialogBuilder.setMessage(msg);
		}
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(NO_OP));
		return dialogBuilder.create();
	}

	/**
	 * Resource-id version in which -1 means none: createAlertDialog(ctx, -1, R.string.x,
	 * R.string.ok, r) gives a message and an OK button but no title. posTitle gets no such check.
	 */
	public static Dialog createAlertDialog(final Context context, final int title, final int msg, final int posTitle,
			final Runnable command) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(false);

		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		if (-1 != title) {
			dialogBuilder.setTitle(title);
		}
		if (-1 != msg) {
			dialogBuilder.setMessage(msg);
		}
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		return dialogBuilder.create();
	}

	/**
	 * Mixes a resource-id title, where -1 skips it, with a String message, where null skips it.
	 */
	public static Dialog createAlertDialog(final Context context, final int title, final String msg, final int posTitle,
			final Runnable command) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(false);

		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		if (-1 != title) {
			dialogBuilder.setTitle(title);
		}
		if (msg != null) {
			dialogBuilder.setMessage(msg);
		}
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		return dialogBuilder.create();
	}

	/**
	 * Same as the mixed version above, plus an EditText prefilled with etmsg set as the dialog's
	 * view below the message.
	 */
	public static Dialog createAlertDialog(final Context context, final int title, final String msg,
			final int posTitle,final String etmsg, final Runnable command) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		if (-1 != title) {
			dialogBuilder.setTitle(title);
		}
		if (msg != null) {
			dialogBuilder.setMessage(msg);
		}
		EditText et=new EditText(context);
		et.setText(etmsg);
		dialogBuilder.setView(et);
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		return dialogBuilder.create();
	}
	
	/**
	 * Cancelable two-button dialog from Strings; the negative button only closes.
	 */
	public static Dialog createAlertDialog(final Context context, final String title, final String msg,
			final String posTitle,final String negativeTitle, final Runnable command) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);

		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		if (title != null) {
			dialogBuilder.setTitle(title);
		}
		if (msg != null) {
			dialogBuilder.setMessage(msg);
		}
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		dialogBuilder.setNegativeButton(negativeTitle, new DialogCommandWrapper(NO_OP));
		return dialogBuilder.create();
	}

	/**
	 * Two-button resource-id version; title and message are skipped when -1, and the button ids
	 * are used as given.
	 */
	public static Dialog createAlertDialog(final Context context, final int title, final int msg,
			final int posTitle, final int negativeTitle, final Runnable command) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);

		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		if (-1 != title) {
			dialogBuilder.setTitle(title);
		}
		if (-1 != msg) {
			dialogBuilder.setMessage(msg);
		}
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		dialogBuilder.setNegativeButton(negativeTitle, new DialogCommandWrapper(NO_OP));
		return dialogBuilder.create();
	}

	/**
	 * Only the title has a -1 check; msg is passed to setMessage as it is.
	 */
	public static Dialog createAlertDialog(final Context context, final int title, final String msg,
			final int posTitle, final int negativeTitle, final Runnable command) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);

		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		if (-1 != title) {
			dialogBuilder.setTitle(title);
		}
		dialogBuilder.setMessage(msg);
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		dialogBuilder.setNegativeButton(negativeTitle, new DialogCommandWrapper(NO_OP));
		return dialogBuilder.create();
	}

	/**
	 * Same as the version above, but with a String title that is skipped when null.
	 */
	public static Dialog createAlertDialog(final Context context, final String title, final String msg,
			final int posTitle, final int negativeTitle, final Runnable command) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);

		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		if (title != null) {
			dialogBuilder.setTitle(title);
		}
		dialogBuilder.setMessage(msg);
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		dialogBuilder.setNegativeButton(negativeTitle, new DialogCommandWrapper(NO_OP));
		return dialogBuilder.create();
	}

	/**
	 * Resolves to the String-title, int-button overload above, with R.string.ok and
	 * R.string.cancel as the two buttons.
	 */
	public static Dialog createAlertDialog(final Context context, final String title, final String msg,
			final Runnable command) {
		return createAlertDialog(context, title, msg, R.string.ok, R.string.cancel, command);
	}

	/**
	 * Resolves to the all-int single-button overload, so the dialog is not cancelable and -1 skips
	 * the title or message.
	 */
	public static Dialog createAlertDialog(final Context context, final int title, final int msg,
			final Runnable command) {
		return createAlertDialog(context, title, msg, R.string.ok, command);
	}
	/**
	 * The negative button runs commandCancel instead of NO_OP; cancelling by back or an outside
	 * touch runs neither Runnable.
	 */
	public static Dialog createAlertDialog(final Context context, final String title, final String msg,
			final int posTitle, final int negativeTitle, final Runnable command,final Runnable commandCancel) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);

		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		if (title != null) {
			dialogBuilder.setTitle(title);
		}
		dialogBuilder.setMessage(msg);
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		dialogBuilder.setNegativeButton(negativeTitle, new DialogCommandWrapper(commandCancel));
		return dialogBuilder.create();
	}
	/**
	 * Three buttons: positive runs command, neutral (labelled negativeTitle) only closes, negative
	 * (labelled negTitle1) runs command1; the title has no -1 check.
	 */
	public static Dialog createAlertDialog3Btns(final Context context, final int title, final int posTitle,
			final int negativeTitle,final int negTitle1, final Runnable command,final Runnable command1
			) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		dialogBuilder.setTitle(title);
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		dialogBuilder.setNeutralButton(negativeTitle, new DialogCommandWrapper(NO_OP));
		dialogBuilder.setNegativeButton(negTitle1, new DialogCommandWrapper(command1));
		return dialogBuilder.create();
	}
	/**
	 * String version of the three-button dialog, with the same button roles.
	 */
	public static Dialog createAlertDialog3Btns(final Context context, final String title, final String posTitle,
			final String negativeTitle,final String negTitle1, final Runnable command,final Runnable command1
			) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		dialogBuilder.setTitle(title);
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		dialogBuilder.setNeutralButton(negativeTitle, new DialogCommandWrapper(NO_OP));
		dialogBuilder.setNegativeButton(negTitle1, new DialogCommandWrapper(command1));
		return dialogBuilder.create();
	}
	/**
	 * Adds a message to the String three-button dialog; neither title nor msg is null-checked.
	 */
	public static Dialog createAlertDialog3Btns(final Context context, final String title, final String msg, final String posTitle,
			final String negativeTitle,final String negTitle1, final Runnable command,final Runnable command1
			) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(msg);
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(posTitle, new DialogCommandWrapper(command));
		dialogBuilder.setNeutralButton(negativeTitle, new DialogCommandWrapper(NO_OP));
		dialogBuilder.setNegativeButton(negTitle1, new DialogCommandWrapper(command1));
		return dialogBuilder.create();
	}

	/**
	 * msg becomes the label of the single button, not the dialog's message: createAlertDialog(ctx,
	 * "T", "OK") shows title T and one button labelled OK.
	 */
	public static Dialog createAlertDialog(final Context context, final String title, final String msg) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		dialogBuilder.setTitle(title);
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(msg, new DialogCommandWrapper(NO_OP));
		return dialogBuilder.create();

	}
	/**
	 * Resource-id twin of the version above: msg labels the only button.
	 */
	public static Dialog createAlertDialog(final Context context, final int title, final int msg) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		dialogBuilder.setTitle(title);
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setPositiveButton(msg, new DialogCommandWrapper(NO_OP));
		return dialogBuilder.create();
	}

	/**
	 * Single-choice list with the item at index currentValue checked on open; with no buttons, the
	 * listener decides when the dialog closes.
	 */
	public static Dialog createItemSelectDialog(final Context context, final String dialogTitle,
			final CharSequence[] items, final int currentValue, final DialogInterface.OnClickListener listener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle(dialogTitle);
		builder.setSingleChoiceItems(items, currentValue, listener);
		return builder.create();
	}

	/**
	 * Adds an OK button that only closes, so the user can leave after changing the choice.
	 */
	public static Dialog createItemSelectDialog(final Context context, final int dialogTitle,
			final CharSequence[] items, final int currentValue, final DialogInterface.OnClickListener listener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle(dialogTitle);
		builder.setSingleChoiceItems(items, currentValue, listener);
		builder.setPositiveButton(R.string.ok, new DialogCommandWrapper(NO_OP));
		return builder.create();
	}

	/**
	 * Items come from the adapter, and clicking one calls the listener and closes the dialog.
	 */
	public static Dialog createAdapterSelectDialog(final Context context, final String dialogTitle,
			final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle(dialogTitle);
		builder.setAdapter(adapter, listener);
		return builder.create();
	}

	/**
	 * No title, and cancelability is left at the builder's default.
	 */
	public static Dialog createItemSelectDialog(final Context context, final CharSequence[] items,
			final int currentValue, final DialogInterface.OnClickListener listener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setSingleChoiceItems(items, currentValue, listener);
		return builder.create();
	}

	/**
	 * The caller keeps the CheckBox so the command can read its state; its text is overwritten
	 * with cbTextId, and a CheckBox still attached to another parent throws when the dialog is
	 * shown.
	 */
	public static Dialog createCheckboxDialog(final Context ctx, final CheckBox cb, final int megId,
			final int cbTextId, final int posiTextId, final int negaTextId, final Runnable command) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(megId);
		cb.setText(cbTextId);
		builder.setView(cb);
		builder.setCancelable(false);
		builder.setPositiveButton(posiTextId, new DialogCommandWrapper(command));
		builder.setNegativeButton(negaTextId, new DialogCommandWrapper(NO_OP));
		return builder.create();
	}

	/**
	 * Same as the version above, but the message is given as a CharSequence instead of a resource
	 * id.
	 */
	public static Dialog createCheckboxDialog(final Context ctx, final CheckBox cb, final CharSequence msg,
			final int cbTextId, final int posiTextId, final int negaTextId, final Runnable command) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(msg);
		cb.setText(cbTextId);
		builder.setView(cb);
		builder.setCancelable(false);
		builder.setPositiveButton(posiTextId, new DialogCommandWrapper(command));
		builder.setNegativeButton(negaTextId, new DialogCommandWrapper(NO_OP));
		return builder.create();
	}

	/**
	 * The caller keeps the EditText, so the command can read what the user typed; the dialog is
	 * not cancelable.
	 */
	public static Dialog createEditextDialog(final Context ctx, final EditText et, final CharSequence msg,
			final int posiTextId, final int negaTextId, final Runnable command) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(msg);
		builder.setView(et);
		builder.setCancelable(false);
		builder.setPositiveButton(posiTextId, new DialogCommandWrapper(command));
		builder.setNegativeButton(negaTextId, new DialogCommandWrapper(NO_OP));
		return builder.create();
	}

	/**
	 * Short-duration toast; it needs a thread with a Looper, normally the main thread.
	 */
	public static void showShortToastMessage(final Context ctx, final String str) {
		Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as the String version, with the text taken from a resource id.
	 */
	public static void showShortToastMessage(final Context ctx, final int resId) {
		Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
	}
}
