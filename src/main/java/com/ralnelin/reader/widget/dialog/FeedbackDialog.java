package com.ralnelin.reader.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.EditText;

/**
 * Dialog in the reader to report an error in the chapter's text. The text typed in goes back to
 * the reader as the "content" extra of a RESULT_OK result (onMenuErrorResult), which sends it as
 * a message to the server.
 */
public class FeedbackDialog extends DialogFragment {
    private BaseDialog.EditDialogCallbacks callbacks;
    private int requestCode;
    private EditText contentView;

    public static FeedbackDialog newInstance() {
        return new FeedbackDialog();
    }

    /**
     * @param activity    the reader; it implements BaseDialog.EditDialogCallbacks
     * @param requestCode given back with the result
     */
    public void setCallback(Activity activity, int requestCode) {
        if (activity instanceof BaseDialog.EditDialogCallbacks) {
            this.callbacks = (BaseDialog.EditDialogCallbacks) activity;
        }
        this.requestCode = requestCode;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = new EditText(getActivity());
        contentView.setHint("请描述章节中的错误");
        contentView.setMinLines(3);
        contentView.setGravity(Gravity.TOP);
        return new AlertDialog.Builder(getActivity())
                .setTitle("章节报错")
                .setView(contentView)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void sendResult() {
        if (callbacks == null && getActivity() instanceof BaseDialog.EditDialogCallbacks) {
            callbacks = (BaseDialog.EditDialogCallbacks) getActivity();
        }
        if (callbacks != null) {
            Intent data = new Intent();
            data.putExtra("content", contentView.getText().toString().trim());
            callbacks.onMenuErrorResult(requestCode, Activity.RESULT_OK, data);
        }
    }
}
