/*
 * Shows a dialog asking the user to confirm a chapter download. The caller's click listener goes
 * on the submit button, and a separate toggle button flips its selected state on each tap.
 * onCreate sets the toggle to selected at its end, so isNotPromptSelected reads true until the
 * user taps it. Call isNotPromptSelected only after the dialog has been created, because
 * notPromptButton is assigned in onCreate.
 */
package com.ralnelin.reader.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelin.reader.R;

/**
 * Confirmation of a chapter download, with a "don't prompt again" toggle that starts selected.
 */
public class ChapterDownDialog extends Dialog {
    private Context context;
    private View.OnClickListener submitListener;

    private Button submitButton;

    private Button notPromptButton;

    public ChapterDownDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.readerDialog);
        this.context = context;
        this.submitListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_chapter_down);

        TextView dgTitleText = findViewById(R.id.dg_title);
        TextView dgContentText = findViewById(R.id.dg_content);
        submitButton = findViewById(R.id.button_Submit);
        LinearLayout notPromptPanel = findViewById(R.id.ll_NotPromptPanel);
        notPromptButton = findViewById(R.id.btn_Prompt);

        dgTitleText.setText(R.string.dialog_Title_ChapterDown);
        dgContentText.setText(R.string.dialog_ChapterDown);
        // With a null listener, no click handler is attached to the submit button here.
        if (submitListener != null) {
            submitButton.setOnClickListener(submitListener);
        }
        notPromptPanel.setVisibility(View.VISIBLE);
        notPromptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notPromptButton.setSelected(!notPromptButton.isSelected());
            }
        });

        notPromptButton.setSelected(true);
    }

    /**
     * Reads the toggle's current selected state, which each tap on it inverts.
     */
    public boolean isNotPromptSelected() {
        return notPromptButton.isSelected();
    }
}
