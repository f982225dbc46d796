package com.ralnelin.reader.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.ralnelin.reader.R;

/**
 * Sixty-second countdown on the "get SMS code" button: the button is disabled and shows the
 * seconds left, then gets its own text back and is enabled again.
 */
public class AuthCodeCountDownTimer extends CountDownTimer {
    private static final long TOTAL_MILLIS = 60 * 1000L;
    private static final long INTERVAL_MILLIS = 1000L;

    private final Activity activity;
    private final Button button;
    private final CharSequence originalText;

    public AuthCodeCountDownTimer(Activity activity, Button button) {
        super(TOTAL_MILLIS, INTERVAL_MILLIS);
        this.activity = activity;
        this.button = button;
        this.originalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(activity.getString(R.string.auth_code_countdown, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(originalText);
    }
}
