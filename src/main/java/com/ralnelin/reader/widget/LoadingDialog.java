/*
 * Shows a dialog with a title, a message and a submit button from dialog_chapter_down, choosing
 * between two sets of string resources by the monthlyAdd flag. The texts are set in onCreate, so
 * setMonthlyAdd must be called before the dialog is first shown for the choice to take effect.
 */
package com.ralnelin.reader.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnelin.reader.R;

/**
 * 包月提示框
 * 
 */
public class LoadingDialog extends Dialog{

	/**
	 * 包月续包提示
	 */
	private boolean monthlyAdd = false;
	private Context context;
	private View.OnClickListener clickListener;
	
	
	public LoadingDialog(Context context, View.OnClickListener clickListener) {
		super(context, R.style.readerDialog);
		this.context = context;
		this.clickListener = clickListener;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chapter_down);
		
		TextView title = findViewById(R.id.dg_title);
		TextView content = findViewById(R.id.dg_content);
		Button button_Submit = findViewById(R.id.button_Submit);
		
		if (monthlyAdd) {
			title.setText(R.string.dialog_Title_MonthlyAdd);
			content.setText(R.string.dialog_MonthlyAdd_Content);
		} else {
			title.setText(R.string.dialog_Title_Monthly);
			content.setText(R.string.dialog_Monthly_Content);
		}
		
		// A null listener leaves the submit button without a click handler from this code.
		if (clickListener != null) {
			button_Submit.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * 设置为包月续包提示
	 * @param monthlyAdd
	 */
	public void setMonthlyAdd(boolean monthlyAdd) {
		this.monthlyAdd = monthlyAdd;
	}
	
}
