/*
 * Collects a coupon code, spaces it into blocks while the user types, and passes a 12-character
 * code to CouponCodeListener on submit. onCreate binds the EditText, registers this fragment as
 * its TextWatcher, and makes it the handler for both dialog buttons. onTextChanged rewrites the
 * text with single separating spaces. onClick strips those spaces again before checking the
 * length. The callback is set only through newInstance and is not stored in the arguments.
 */
package com.ralnelin.reader.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;

public class EditCouponCodeDialog extends BaseDialogFragment implements TextWatcher {

    @BindView(R.id.ed_CouponCode)
    EditText ed_CouponCode;

    /**
     * When this is null, onClick ignores both buttons.
     */
    private CouponCodeListener callback;

    public static EditCouponCodeDialog newInstance(CouponCodeListener callback) {
        Bundle args = new Bundle();
        EditCouponCodeDialog fragment = new EditCouponCodeDialog();
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_edit_coupon_code);
        ButterKnife.bind(this, contentView);
        ed_CouponCode.addTextChangedListener(this);
        setTitle(R.string.coupon_code_tip);
        builder.setPositiveButton(R.string.submit, this);
        builder.setNegativeButton(R.string.cancel, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                if (callback != null) {
                    // trim removes outer whitespace only; the formatter's inner spaces stay until
                    // the replaceAll below.
                    String inputCode = ed_CouponCode.getText().toString().trim();
                    if (TextUtils.isEmpty(inputCode)) {
                        Toast.makeText(getContext(), R.string.coupon_code_toast, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //如果存在空格 也替换掉
                    inputCode = inputCode.replaceAll(" ", "");
                    // Example: "ABCD EFGH IJKL" becomes "ABCDEFGHIJKL", which has 12 characters
                    // and is submitted. Any other length shows the toast.
                    if (inputCode.length() != 12) {
                        Toast.makeText(getContext(), R.string.coupon_code_toast, Toast.LENGTH_SHORT).show();
                    } else {
                        callback.onCouponCodeSubmit(inputCode);
                    }
                }
                break;
            case Dialog.BUTTON_NEGATIVE:
                if (callback != null)
                    callback.onCouponDialogCancel();
                break;
        }
    }

    public CouponCodeListener getCallback() {
        return callback;
    }

    public void setCallback(CouponCodeListener callback) {
        this.callback = callback;
    }

    public interface CouponCodeListener {
        void onCouponCodeSubmit(String code);
        void onCouponDialogCancel();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null || s.length() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // Drops spaces except at indexes 4, 9 and 14. It inserts a space before the character
            // that brings the builder to length 5, 10 or 15. Trace for "ABCDE": A to D append, E
            // makes length 5, and a space goes in before it, giving "ABCD E".
            for (int i = 0; i < s.length(); i++) {
                if (i != 4 && i != 9 && i != 14 && s.charAt(i) == ' ') {
                    continue;
                } else {
                    stringBuilder.append(s.charAt(i));

                    if ((stringBuilder.length() == 5 || stringBuilder.length() == 10 || stringBuilder.length() == 15) && stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                        stringBuilder.insert(stringBuilder.length() - 1, ' ');
                    }
                }
            }

            // This check ends the cycle. setText fires onTextChanged again, and already formatted
            // text, such as "ABCD E", rebuilds unchanged, so no further setText follows.
            if (!stringBuilder.toString().equals(s.toString())) {
                if (start < stringBuilder.length() && stringBuilder.charAt(start) == ' ') {
                    if (before == 0) {
                        ed_CouponCode.setText(stringBuilder.subSequence(0, stringBuilder.length() - 1));
                    }
                }
                ed_CouponCode.setText(stringBuilder.toString());
                // The cursor is moved to the end only while the formatted text is at most 15
                // characters long.
                if(stringBuilder.length()<=15) {
                    ed_CouponCode.setSelection(stringBuilder.length());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
