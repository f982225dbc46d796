/*
 * Lists books with a cross icon on each row; tapping the cross starts a DeleteBookTask for that
 * book and position, passing along the handler given to the constructor. getView receives the item
 * with its position and reuses rows through a ViewHolder tag. The context used for inflating comes
 * from BaseListAdapter.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.logic.DeleteBookTask;

import java.util.List;

public class QuickOrderSettingAdapter extends BaseListAdapter<BookInfo> {
	private Handler handler;
	public QuickOrderSettingAdapter(Context context, Handler handler,List<BookInfo> books) {
		super(context, books);
		this.handler=handler;
	}

	@Override
	public View getView(final BookInfo item, final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_quick_order, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_BookName.setText(item.bookName);
		// A fresh listener is set on every bind so it captures this row's item and position; a
		// listener kept from a recycled row would target the book that row showed before.
		holder.iv_Cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DeleteBookTask(handler, item, position).execute();
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		@BindView(R.id.iv_Cross)
		ImageView iv_Cross;
		@BindView(R.id.tv_BookName)
		TextView tv_BookName;
		
		ViewHolder(View view) {
	        ButterKnife.bind(this, view);
	    }
	}

}
