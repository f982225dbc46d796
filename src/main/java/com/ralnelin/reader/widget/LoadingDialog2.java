/*
 * Builds a dialog's whole content view in code from its type, with no layout resource: a
 * horizontal spinner-and-message row for types 1 and 12, otherwise a vertical stack of optional
 * title, optional featured image, message and a right-aligned button row. The public constructors
 * only pass null for the parts they leave out, and the private constructor builds everything
 * before setContentView. Button clicks go through button(), image taps through ActionListener, and
 * the decoded image stays in a field until release() recycles it.
 */
package com.ralnelin.reader.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's general dialog; the type chooses what it shows:
 * 1 and 12 a spinner with a message (waiting), 2 a title and message with one button,
 * 3 a title and message with cancel/confirm, 4 the same with the given button texts,
 * 13 the exit prompt of 3 with a featured image that can be tapped.
 * A button closes the dialog and reports to {@link DialogClickListener}: 1 = left (cancel),
 * 2 = right (confirm).
 */
public class LoadingDialog2 extends Dialog {

    /** 按钮点击 */
    public interface DialogClickListener {
        void onDialogClick(int which);
    }

    /** 点击推荐图 */
    public interface ActionListener {
        void onAction();
    }

    /**
     * Set only for type 13 when the file decodes, and kept so release() can recycle it.
     */
    private Bitmap featuredBitmap;

    /**
     * Title, button texts and listener are null here, so a type other than 1 or 12 would still
     * show a message and default-labelled buttons whose clicks only dismiss.
     */
    public LoadingDialog2(Context context, int theme, int type, String message) {
        this(context, theme, type, null, message, null, null, null, null, null);
    }

    public LoadingDialog2(Context context, int theme, int type, String title, String message) {
        this(context, theme, type, title, message, null, null, null, null, null);
    }

    public LoadingDialog2(Context context, int theme, int type, String title, String message,
                          DialogClickListener listener) {
        this(context, theme, type, title, message, null, null, listener, null, null);
    }

    public LoadingDialog2(Context context, int theme, int type, String title, String message,
                          String leftText, String rightText, DialogClickListener listener) {
        this(context, theme, type, title, message, leftText, rightText, listener, null, null);
    }

    /**
     * The image path and action listener take effect only when type is 13.
     */
    public LoadingDialog2(Context context, int theme, int type, String title, String message,
                          DialogClickListener listener, String imagePath, ActionListener actionListener) {
        this(context, theme, type, title, message, null, null, listener, imagePath, actionListener);
    }

    private LoadingDialog2(Context context, int theme, int type, String title, String message,
                           String leftText, String rightText, final DialogClickListener listener,
                           String imagePath, final ActionListener actionListener) {
        super(context, theme);
        // 16 dp in pixels, used as the spacing unit: at density 2 it is 32 px, making the minimum
        // width 16 units (512 px) and the image 8 units (256 px) tall.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(pad * 16);

        // Any type other than 1 or 12 goes to the else branch, so unlisted types get the title,
        // message and buttons layout.
        if (type == 1 || type == 12) {
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.addView(new ProgressBar(context));
            TextView tvMessage = text(context, message, 16);
            tvMessage.setPadding(pad, 0, 0, 0);
            root.addView(tvMessage);
            // Only a touch outside is blocked here; the back key is left to the theme and to
            // Dialog's defaults.
            setCanceledOnTouchOutside(false);
        } else {
            if (!TextUtils.isEmpty(title)) {
                root.addView(text(context, title, 18));
            }
            // A null path, or a file that decodeFile cannot decode (it returns null), leaves the
            // image out and the dialog otherwise unchanged.
            if (type == 13 && imagePath != null) {
                featuredBitmap = BitmapFactory.decodeFile(imagePath);
                if (featuredBitmap != null) {
                    ImageView image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setImageBitmap(featuredBitmap);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onAction();
                            }
                        }
                    });
                    // Full width and a fixed height of 8 spacing units, with CENTER_CROP filling
                    // that box.
                    root.addView(image, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, pad * 8));
                }
            }
            TextView tvMessage = text(context, message, 15);
            tvMessage.setPadding(0, pad / 2, 0, pad);
            root.addView(tvMessage);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            // Only type 2 omits the left button, and a null text falls back to the default label,
            // so leftText and rightText apply to every type that uses this branch.
            if (type != 2) {
                buttons.addView(button(context, leftText != null ? leftText : "取消", 1, listener));
            }
            buttons.addView(button(context, rightText != null ? rightText : "确定", 2, listener));
            root.addView(buttons);
        }
        setContentView(root);
    }

    private static TextView text(Context context, String text, float sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(sizeSp);
        return view;
    }

    /**
     * Not static because the click handler calls dismiss() on this dialog, which is already
     * dismissed by the time the listener runs.
     */
    private Button button(Context context, String text, final int which, final DialogClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDialogClick(which);
                }
            }
        });
        return button;
    }

    /**
     * Frees the featured image of an exit dialog; call it after dismissing.
     */
    public void release() {
        // The null check and the reset make repeated calls harmless. After recycle the bitmap can
        // no longer be drawn, so this dialog must not be shown again.
        if (featuredBitmap != null) {
            featuredBitmap.recycle();
            featuredBitmap = null;
        }
    }
}
