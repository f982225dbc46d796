/*
 * Binds MonthlyActivity's views by id and routes clicks on the change-time button and the share
 * text to its onClick through debouncing listeners. The constructor fills the target's fields and
 * unbind clears them, so unbind must come after construction and can run only once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class MonthlyActivity_ViewBinding<T extends MonthlyActivity> implements Unbinder {
	protected T target;

	/**
	 * The two clickable views are held here so unbind can detach their listeners after the
	 * target's fields are cleared.
	 */
	private View viewShare;
	private View viewChangeTime;

	@UiThread
	public MonthlyActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_Time, "field 'tvTime'", TextView.class);
		View view;
		// One lookup serves both the field and the click listener; the description string names
		// what was being bound if the required view cannot be found.
		view = Utils.findRequiredView(source, R.id.tv_ChangeTime, "field 'tvChangeTime' and method 'onClick'");
		target.tvChangeTime = Utils.castView(view, R.id.tv_ChangeTime, "field 'tvChangeTime'", Button.class);
		viewChangeTime = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.ll_CodePanel = Utils.findRequiredViewAsType(source, R.id.ll_CodePanel, "field 'll_CodePanel'", LinearLayout.class);
		target.ll_NotCodePanel = Utils.findRequiredViewAsType(source, R.id.ll_NotCodePanel, "field 'll_NotCodePanel'", LinearLayout.class);
		target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_Code, "field 'tvCode'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_Share, "field 'tvShare' and method 'onClick'");
		target.tvShare = Utils.castView(view, R.id.tv_Share, "field 'tvShare'", TextView.class);
		viewShare = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvTime = null;
		target.tvChangeTime = null;
		target.ll_CodePanel = null;
		target.ll_NotCodePanel = null;
		target.tvCode = null;
		target.tvShare = null;

		// Listeners are removed so the views no longer call back into the released activity.
		viewChangeTime.setOnClickListener(null);
		viewChangeTime = null;
		viewShare.setOnClickListener(null);
		viewShare = null;

		// Clearing target marks the binding as released for the check above.
		this.target = null;
	}
}
