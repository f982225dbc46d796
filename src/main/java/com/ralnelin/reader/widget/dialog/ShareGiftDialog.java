package com.ralnelin.reader.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.ViewUtils;

/**
 * Shows a share-gift dialog whose single submit button, tinted in onCreate, reports
 * BUTTON_POSITIVE through sendResult.
 */
public class ShareGiftDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.button_Submit)
    Button button_Submit;

    public static ShareGiftDialog newInstance() {
        Bundle args = new Bundle();
        ShareGiftDialog fragment = new ShareGiftDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dialogTitle_ShareGift);
        setContentLayout(R.layout.dialog_share_gift);
        ButterKnife.bind(this, contentView);
        // Tinting must follow ButterKnife.bind, since button_Submit is null before it; the tint is
        // applied to the button's own background drawable.
        ViewUtils.tintDrawable(getContext(), button_Submit.getBackground(), R.color._45AEFF);
    }

    @OnClick(R.id.button_Submit)
    @Override
    public void onClick(View v) {
        // The result code is the dialog button constant, not an Activity result code.
        sendResult(Dialog.BUTTON_POSITIVE);
    }
}
