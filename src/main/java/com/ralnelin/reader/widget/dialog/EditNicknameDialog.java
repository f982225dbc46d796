/*
 * Edits the user's nickname and reports a changed, non-empty value to
 * OnNicknameChangedListener.updateNickname. The User is also stored in the arguments under "user",
 * so onCreate can restore it after recreation. The callback falls back to the host activity if it
 * implements the interface. onClick trims the input and rejects empty or unchanged values with a
 * toast.
 */
package com.ralnelin.reader.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.User;

public class EditNicknameDialog extends BaseDialogFragment {

    private User user;

    @BindView(R.id.ed_Nickname)
    EditText ed_Nickname;

    private OnNicknameChangedListener callback;

    public static EditNicknameDialog newInstance(User user, OnNicknameChangedListener callback) {
        Bundle args = new Bundle();
        // The copy in the arguments covers recreation; setUser below covers the first creation
        // without a lookup.
        args.putSerializable("user", user);
        EditNicknameDialog fragment = new EditNicknameDialog();
        fragment.setArguments(args);
        fragment.setUser(user);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onClick needs user to be non-null, because it reads user.nickName.
        if (user == null) user = (User) getArguments().getSerializable("user");
        if (callback == null && getActivity() instanceof OnNicknameChangedListener) callback = (OnNicknameChangedListener) getActivity();
        setContentLayout(R.layout.dialog_edit_nick_name);
        ButterKnife.bind(this, contentView);
        setTitle(R.string.dialog_Title_EditNickName);
        builder.setPositiveButton(R.string.submit, this);
        builder.setNegativeButton(R.string.cancel, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                if (callback != null) {
                    String nickname = ed_Nickname.getText().toString().trim();
                    // Example: with the current nickname "Ann", input " Ann " trims to "Ann" and
                    // is rejected, while "Anna" is sent on.
                    if (TextUtils.isEmpty(nickname) || nickname.equals(user.nickName)) {
                        Toast.makeText(getContext(), R.string.modification_nickname_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        callback.updateNickname(nickname);
                    }
                }
                break;
            case Dialog.BUTTON_NEGATIVE:
                if (callback != null)
                    callback.onEditCancelled();
                break;
        }
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public OnNicknameChangedListener getCallback() {
        return callback;
    }

    public void setCallback(OnNicknameChangedListener callback) {
        this.callback = callback;
    }

    public interface OnNicknameChangedListener {
        void updateNickname(String nickname);
        void onEditCancelled();
    }
}
