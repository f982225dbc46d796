package com.ralnelin.reader.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.common.PreferenceUtils;

/**
 * Asks before a book is removed from the shelf. On confirm the book (argument "bookInfo") is
 * marked for deletion and the target fragment gets RESULT_OK with it; "don't ask again" stops
 * the question for later deletions.
 */
public class DeleteConfirmDialog extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.delete_confirm_title);
        setContentLayout(R.layout.dialog_delete_confirm);
        setPositiveText(R.string.sure);
        setNegativeText(R.string.cancel);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        CheckBox noPrompt = contentView.findViewById(R.id.cb_NoPrompt);
        if (noPrompt.isChecked()) {
            PreferenceUtils.putBoolean(getActivity(), "BOOK_COLLECT_DELETE_IS_NOT_PROMPT", true);
        }
        BookInfo bookInfo = getArguments() == null ? null : (BookInfo) getArguments().getSerializable("bookInfo");
        if (bookInfo != null) {
            bookInfo.isDelete = true;
        }
        sendResult(Activity.RESULT_OK, new Intent().putExtra("bookInfo", bookInfo));
    }
}
