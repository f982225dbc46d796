/*
 * Shows a repeat-login warning that counts down loginRepeat.time seconds, rewriting the message on
 * every tick. newInstance sets the data and listener, both of which onCreateDialog uses. The
 * positive button's own click handler is attached in onShow, so pressing it does not close the
 * dialog by itself; it tells the listener whether the countdown had ended. Key events also go to
 * the listener, and dismissing the dialog cancels the timer.
 */
package com.ralnelin.reader.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.CheckLoginRepeat;

/**
 * 检查重复登录提示
 */
public class CheckLoginRepeatDialog extends BaseDialogFragment {
	private CountDownTimer countDownTimer;
	@BindView(R.id.dg_content)	TextView tv_Content;
	private CheckLoginRepeat loginRepeat;
	/**
	 * Set only by the timer's onFinish; handed to the listener on each confirm click.
	 */
	private boolean countdownFinished = false;
	private LoginRepeatListener listener;
	private Button confirmButton;

	public static CheckLoginRepeatDialog newInstance(CheckLoginRepeat loginRepeat, LoginRepeatListener listener) {
		final CheckLoginRepeatDialog fragment = new CheckLoginRepeatDialog();
		fragment.setLoginRepeat(loginRepeat);
		fragment.setListener(listener);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View contentView = View.inflate(getActivity(), R.layout.dialog_title_text_two_button, null);
		ButterKnife.bind(this, contentView);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.LoginRepeatTitle);
		builder.setView(contentView);
		builder.setPositiveButton(R.string.sure, null);

		// Seconds times 1000 gives the total; e.g. time 30 gives 30000 ms, ticking once a second
		// with onFinish writing the final 0.
		countDownTimer = new CountDownTimer(loginRepeat.time * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv_Content.setText(getString(R.string.LoginRepeatText, millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				tv_Content.setText(getString(R.string.LoginRepeatText, 0));
				countdownFinished = true;

			}
		};
		countDownTimer.start();

		alertDialog = builder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The button exists only once the dialog is shown, which is why it is looked up
				// here.
				confirmButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.onConfirm(countdownFinished, view);
					}
				});
			}
		});

		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The listener's return value decides whether the key, Back included, is consumed.
				return listener.onDialogKey(dialog, keyCode, event);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		return alertDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Stops the ticks that would otherwise keep writing to tv_Content after dismissal.
		countDownTimer.cancel();
	}

	public void setLoginRepeat(CheckLoginRepeat loginRepeat) {
		this.loginRepeat = loginRepeat;
	}

	public void setListener(LoginRepeatListener listener) {
		this.listener = listener;

	}

	/**
	 * Callbacks raised by the dialog on the instance given through setListener.
	 */
	public interface LoginRepeatListener {
		void onConfirm(boolean isCountdownFinished, View view);
		boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event);
	}
}
