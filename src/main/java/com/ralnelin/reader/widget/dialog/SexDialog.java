/*
 * Puts a single-choice male/female list on the base class's builder, checks the current sex taken
 * from the arguments, and returns the tapped choice through sendResult before closing.
 */
package com.ralnelin.reader.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralnelin.reader.R;

/**
 * Lets the user choose a sex (1 = male, 2 = female); the choice goes back as the "sex" extra of
 * a RESULT_OK result to the screen set with setCallback.
 */
public class SexDialog extends BaseDialogFragment {
    private static final String ARG_SEX = "sex";

    public static SexDialog newInstance(int currentSex) {
        Bundle args = new Bundle();
        args.putInt(ARG_SEX, currentSex);
        SexDialog dialog = new SexDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sex_dialog_title);
        // Missing arguments give 0, which leaves nothing checked.
        int current = getArguments() == null ? 0 : getArguments().getInt(ARG_SEX);
        String[] items = {getString(R.string.sex_male), getString(R.string.sex_female)};
        // List indexes start at 0 while sex codes start at 1, so current 2 checks index 1, and
        // current 0 gives -1, which checks no item.
        builder.setSingleChoiceItems(items, current - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 sends sex 1 and index 1 sends 2; the dialog closes on the tap, without
                // the cancel button.
                sendResult(Activity.RESULT_OK, new Intent().putExtra(ARG_SEX, which + 1));
                dismiss();
            }
        });
        setNegativeText(R.string.cancel);
    }
}
