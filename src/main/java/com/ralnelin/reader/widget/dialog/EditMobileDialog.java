/*
 * Asks for a phone number in the nickname layout and passes the trimmed input to
 * OnMobileChangedListener.updateTelephone. The callback comes from newInstance, or otherwise from
 * the host activity if it implements the interface. onCreate binds the field and sets the title
 * and both buttons with this fragment as handler. It then changes the nickname field into a phone
 * input by replacing its hint and input type. The user object is only stored and returned by
 * getUser.
 */
package com.ralnelin.reader.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.User;

public class EditMobileDialog extends BaseDialogFragment {

    private User user;

    /**
     * The field reuses the ed_Nickname view from the shared nickname layout; onCreate sets the
     * phone hint and input type.
     */
    @BindView(R.id.ed_Nickname)
    EditText ed_Mobile;

    private OnMobileChangedListener callback;

    public static EditMobileDialog newInstance(User user, OnMobileChangedListener callback) {
        Bundle args = new Bundle();
        EditMobileDialog fragment = new EditMobileDialog();
        fragment.setArguments(args);
        fragment.setUser(user);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the callback set by newInstance is gone, so this fallback lets the
        // dialog still report to an activity that implements the listener.
        if (callback == null && getActivity() instanceof OnMobileChangedListener) callback = (OnMobileChangedListener) getActivity();
        setContentLayout(R.layout.dialog_edit_nick_name);
        ButterKnife.bind(this, contentView);
        setTitle(R.string.dialog_Title_EditMobile);
        builder.setPositiveButton(R.string.submit, this);
        builder.setNegativeButton(R.string.cancel, this);

        // These calls must follow ButterKnife.bind, since ed_Mobile is null before it.
        ed_Mobile.setHint(R.string.modification_mobile_hint);
        ed_Mobile.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                if (callback != null) {
                    String mobile = ed_Mobile.getText().toString().trim();
                    // Only empty input is rejected; any other trimmed text, for example "123", is
                    // passed on.
                    if (TextUtils.isEmpty(mobile)) {
                        Toast.makeText(getContext(), R.string.modification_mobile_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        callback.updateTelephone(mobile);
                    }
                }
                break;
            case Dialog.BUTTON_NEGATIVE:
                if (callback != null)
                    callback.onDialogDismissed();
                break;
        }
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public OnMobileChangedListener getCallback() {
        return callback;
    }

    public void setCallback(OnMobileChangedListener callback) {
        this.callback = callback;
    }

    public interface OnMobileChangedListener {
        void updateTelephone(String mobile);
        void onDialogDismissed();
    }
}
