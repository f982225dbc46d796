/*
 * Links a set of switch views, their panels, an edit text and a content view through listeners set
 * up in Builder.apply. Tapping a switch opens its panel with the keyboard and the other panels
 * closed, or, if its panel is already showing, closes it and brings back the keyboard. Releasing a
 * touch on the edit text closes the panels, and pressing anywhere on the content view closes both
 * the keyboard and the panels. The builder's bind calls can come in any order, but only views
 * bound before apply get listeners.
 */
package com.ralnelin.reader.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches the comment input between the soft keyboard and panels (such as the emoji panel):
 * a switch view opens its panel in place of the keyboard, or the keyboard again in place of an
 * open panel; typing in the edit text and touching the content close the panels.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Collects the views to link, then {@link #apply()} sets up the listeners.
     */
    public static final class Builder {
        private final Activity activity;
        private View contentView;
        private EditText editText;
        /**
         * Key is the switch view, value is the panel it toggles; every panel in the map is closed
         * by hidePanels.
         */
        private final Map<View, View> panelSwitches = new HashMap<>();
        /**
         * Resizing is the default when setFollow is not called.
         */
        private boolean follow = true;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        /** Touching this view closes the keyboard and the panels. */
        public Builder bindContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder bindEditText(EditText editText) {
            this.editText = editText;
            return this;
        }

        /** Each key is a switch view, its value the panel it opens. */
        public Builder bindPanelSwitches(Map<View, View> switches) {
            panelSwitches.putAll(switches);
            return this;
        }

        /** Whether the window resizes to follow the keyboard (else it pans). */
        public Builder setFollow(boolean follow) {
            this.follow = follow;
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void apply() {
            activity.getWindow().setSoftInputMode(follow
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            for (final Map.Entry<View, View> entry : panelSwitches.entrySet()) {
                // Entries with a null switch or panel are skipped rather than given a listener.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                entry.getKey().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View panel = entry.getValue();
                        if (panel.getVisibility() == View.VISIBLE) {
                            panel.setVisibility(View.GONE);
                            showKeyboard();
                        } else {
                            // The keyboard and every other panel close first, so only the chosen
                            // panel is left showing.
                            hideKeyboard();
                            hidePanels();
                            panel.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            if (editText != null) {
                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Acting on release and returning false lets the edit text still take
                        // focus and place the caret, which brings up the keyboard.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            hidePanels();
                        }
                        return false;
                    }
                });
            }
            if (contentView != null) {
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false below leaves the touch to the content view itself, so
                        // scrolling and clicks still work.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            hideKeyboard();
                            hidePanels();
                        }
                        return false;
                    }
                });
            }
        }

        private void hidePanels() {
            for (View panel : panelSwitches.values()) {
                if (panel != null) {
                    panel.setVisibility(View.GONE);
                }
            }
        }

        private void showKeyboard() {
            if (editText == null) {
                return;
            }
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        private void hideKeyboard() {
            // Without a bound edit text, the focused view's window token is used; if nothing has
            // focus, the keyboard is left alone.
            View focus = editText != null ? editText : activity.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
