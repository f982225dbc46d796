/*
 * An error panel inflated from a layout that holds an image, a message and three buttons. The
 * constructor finds each button and stores it in a map keyed by its view id. Every button method
 * looks buttons up in that map, so callers address them by R.id.btn_Back, R.id.btn_Refresh or
 * R.id.btn_Setting.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.ViewUtils;

import java.util.HashMap;

public class ErrMsgView extends LinearLayout {

    private ImageView errorImage;
    private TextView errorText;
    private Button backButton;
    private Button refreshButton, settingButton;
    /**
     * The only keys are the three ids put in by the constructor, and get returns null for any
     * other id.
     */
    private HashMap<Integer, Button> buttonsById = new HashMap<>();

    public ErrMsgView(Context context) {
        this(context, null);
    }

    public ErrMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_err_layout, this, true);
        errorImage = findViewById(R.id.iv_ErrorImg);
        errorText = findViewById(R.id.tv_ErrorMsg);
        backButton = findViewById(R.id.btn_Back);
        refreshButton = findViewById(R.id.btn_Refresh);
        settingButton = findViewById(R.id.btn_Setting);
        buttonsById.put(R.id.btn_Back, backButton);
        buttonsById.put(R.id.btn_Refresh, refreshButton);
        buttonsById.put(R.id.btn_Setting, settingButton);
    }

    public void setErrorMsg(@ErrorMsgRes int strId) {
        errorText.setText(strId);
    }

    public void setErrorImg(@ErrorImgRes int resId) {
        errorImage.setImageResource(resId);
    }

    /**
     * An id that is not a key makes get return null, so the setOnClickListener call then throws
     * NullPointerException.
     */
    public void setButtonClickListener(@ButtonId int id, View.OnClickListener onClickListener) {
        buttonsById.get(id).setOnClickListener(onClickListener);
    }

    public Button getButton(@ButtonId int id) {
        return buttonsById.get(id);
    }

    /**
     * Buttons are shown one at a time in the order given, and buttons not listed keep their
     * current visibility, so showButtons and hideButtons can be combined across calls.
     */
    public void showButtons(@ButtonId final int... ids) {
        for (int id : ids) {
            ViewUtils.visible(buttonsById.get(id));
        }
    }

    public void hideButtons(@ButtonId int... ids) {
        for (int id : ids) {
            ViewUtils.gone(buttonsById.get(id));
        }
    }

    public @interface ButtonId {
    }

    public @interface ErrorMsgRes {
    }

    public @interface ErrorImgRes {
    }
}
