package com.ralnelin.reader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

/**
 * Base of the app's dialogs: an alert dialog with a title, a content view and up to three
 * buttons (positive, negative, neutral), whose clicks reach {@link #onClick} and an optional
 * listener. Subclasses fill it in onCreate; it can also be used as it is, filled through the
 * fluent setters. A result goes back with {@link #sendResult} to the screen set by
 * {@link #setCallback}, or else to the target fragment.
 */
public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /** Inflated by {@link #setContentLayout} or given by {@link #setContentView}. */
    protected View contentView;
    /** Created in onCreate; subclasses may add to it before the dialog is built. */
    protected AlertDialog.Builder builder;
    /** The dialog once built. */
    protected AlertDialog alertDialog;

    private Context context;
    private int titleRes;
    private final DialogButton positiveButton = new DialogButton(DialogInterface.BUTTON_POSITIVE);
    private final DialogButton negativeButton = new DialogButton(DialogInterface.BUTTON_NEGATIVE);
    private final DialogButton neutralButton = new DialogButton(DialogInterface.BUTTON_NEUTRAL);
    private DialogInterface.OnClickListener onClickListener;

    private BaseDialog.EditDialogCallbacks callbacks;
    private int requestCode;
    private static final String STATE_REQUEST_CODE = "BaseDialogFragment:requestCode";

    /** Context used before the fragment is attached (fluent use). */
    public BaseDialogFragment setContext(Context context) {
        this.context = context;
        return this;
    }

    public BaseDialogFragment setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public void setTitle(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }

    /** Inflates the layout as the content view. */
    public void setContentLayout(@LayoutRes int layoutRes) {
        contentView = LayoutInflater.from(getBaseContext()).inflate(layoutRes, null, false);
    }

    public BaseDialogFragment setPositiveText(@StringRes int textRes) {
        positiveButton.text = textRes;
        return this;
    }

    public BaseDialogFragment setNegativeText(@StringRes int textRes) {
        negativeButton.text = textRes;
        return this;
    }

    public BaseDialogFragment setPositiveBackground(@DrawableRes int drawableRes) {
        positiveButton.background = drawableRes;
        return this;
    }

    public BaseDialogFragment setNegativeBackground(@DrawableRes int drawableRes) {
        negativeButton.background = drawableRes;
        return this;
    }

    public BaseDialogFragment setPositiveTextColor(@ColorRes int colorRes) {
        positiveButton.textColor = colorRes;
        return this;
    }

    public BaseDialogFragment setNegativeTextColor(@ColorRes int colorRes) {
        negativeButton.textColor = colorRes;
        return this;
    }

    /**
     * Adds a button in the first free place of negative, then neutral; its clicks arrive with
     * that place's constant.
     */
    public DialogButton addButton(@StringRes int textRes) {
        DialogButton button = negativeButton.text == 0 ? negativeButton : neutralButton;
        button.text = textRes;
        return button;
    }

    /** Listener told of every button click, besides {@link #onClick}. */
    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.onClickListener = listener;
    }

    /** Same as {@link #setOnClickListener}; kept for the subclasses that name it so. */
    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * The screen that receives {@link #sendResult}, with the request code handed back.
     */
    public void setCallback(Activity activity, int requestCode) {
        if (activity instanceof BaseDialog.EditDialogCallbacks) {
            this.callbacks = (BaseDialog.EditDialogCallbacks) activity;
        }
        this.requestCode = requestCode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = new AlertDialog.Builder(getBaseContext());
        // A recreated dialog hands its result to the new screen under the saved request code.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_REQUEST_CODE)) {
            setCallback(getActivity(), savedInstanceState.getInt(STATE_REQUEST_CODE));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (callbacks != null) {
            outState.putInt(STATE_REQUEST_CODE, requestCode);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            builder = new AlertDialog.Builder(getBaseContext());
        }
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        if (contentView != null) {
            builder.setView(contentView);
        }
        if (positiveButton.text != 0) {
            builder.setPositiveButton(positiveButton.text, this);
        }
        if (negativeButton.text != 0) {
            builder.setNegativeButton(negativeButton.text, this);
        }
        if (neutralButton.text != 0) {
            builder.setNeutralButton(neutralButton.text, this);
        }
        alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BaseDialogFragment.this.onShow(dialog);
            }
        });
        return alertDialog;
    }

    /**
     * Called when the dialog is shown: styles the buttons. Subclasses may adjust the window.
     */
    protected void onShow(DialogInterface dialog) {
        positiveButton.apply(alertDialog);
        negativeButton.apply(alertDialog);
        neutralButton.apply(alertDialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (onClickListener != null) {
            onClickListener.onClick(dialog, which);
        }
    }

    public void sendResult(int resultCode) {
        sendResult(resultCode, null);
    }

    /**
     * Hands the result to the screen set by {@link #setCallback}, else to the target fragment.
     */
    public void sendResult(int resultCode, Intent data) {
        if (callbacks != null) {
            callbacks.onMenuErrorResult(requestCode, resultCode, data);
        } else if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }

    public void dismissDialog() {
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    private Context getBaseContext() {
        return getActivity() != null ? getActivity() : context;
    }

    /**
     * Text, text colour, icon and background of one dialog button.
     */
    public class DialogButton {
        private final int which;
        private int text;
        private int textColor;
        private int icon;
        private int background;

        DialogButton(int which) {
            this.which = which;
        }

        public DialogButton setTextColor(@ColorRes int colorRes) {
            this.textColor = colorRes;
            return this;
        }

        public DialogButton setIcon(@DrawableRes int drawableRes) {
            this.icon = drawableRes;
            return this;
        }

        void apply(AlertDialog dialog) {
            Button button = dialog.getButton(which);
            if (button == null || text == 0) {
                return;
            }
            Context ctx = button.getContext();
            if (textColor != 0) {
                button.setTextColor(ContextCompat.getColor(ctx, textColor));
            }
            if (icon != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            }
            if (background != 0) {
                button.setBackgroundResource(background);
            }
        }
    }
}
