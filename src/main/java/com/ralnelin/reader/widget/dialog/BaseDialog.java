package com.ralnelin.reader.widget.dialog;

import android.content.Intent;

/**
 * Contract between a dialog and the screen that opened it: the dialog hands its result back the
 * way startActivityForResult would.
 */
public final class BaseDialog {
    private BaseDialog() {
    }

    /**
     * Receives the result of a dialog opened with a request code (FeedbackDialog in the reader).
     */
    public interface EditDialogCallbacks {
        void onMenuErrorResult(int requestCode, int resultCode, Intent data);
    }
}
