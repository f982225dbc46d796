/*
 * Shows the reading history as a list, each row holding a book name and its menuName. getView
 * inflates item_read_history only when no row is being recycled, keeping the ViewHolder that
 * ButterKnife fills in the view tag. On each bind it writes both texts from the BookHistory at
 * that position.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookHistory;

import java.util.List;

/**
 * 阅读历史适配器
 */
public class ReadHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<BookHistory> histories;

	/**
	 * The list is stored as given, not copied; it must be non-null, since getCount and getView
	 * read it directly.
	 */
	public ReadHistoryAdapter(Context context, List<BookHistory> histories) {
		this.context = context;
		this.histories = histories;
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		BookHistory history = histories.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_read_history, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_BookName.setText(history.bookName);
		holder.tv_CurrentMenu.setText(history.menuName);
		return convertView;
	}

	class ViewHolder {
		@BindView(R.id.tv_BookName)
		TextView tv_BookName;
		@BindView(R.id.tv_CurrentMenu)
		TextView tv_CurrentMenu;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
