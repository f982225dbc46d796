/*
 * Keeps the cancelable flag and the message resource until show() builds a LoadingDialog2 from
 * them; dismiss() closes the dialog made by the last show().
 */
package com.ralnelin.reader.widget.dialog;

import android.app.Activity;
import android.support.annotation.StringRes;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.LoadingDialog2;

/**
 * Sets up and shows the app's loading dialog (spinner and message) in one chain:
 * {@code new ProgressDialogBuilder(activity).setCancelable(false).setMessage(res).show()}.
 */
public class ProgressDialogBuilder {
    private final Activity activity;
    private boolean cancelable = true;
    private int messageRes;
    private LoadingDialog2 dialog;

    public ProgressDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public ProgressDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ProgressDialogBuilder setMessage(@StringRes int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    /**
     * Each call creates a new dialog, and only the newest one is kept for dismiss().
     */
    public ProgressDialogBuilder show() {
        // A message left at 0 becomes an empty string instead of a resource lookup.
        String message = messageRes == 0 ? "" : activity.getString(messageRes);
        dialog = new LoadingDialog2(activity, R.style.readerDialog, 1, message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return this;
    }

    /**
     * Does nothing before show() or when the dialog is no longer showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
