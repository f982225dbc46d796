/*
 * Lists the user's props with name, expiry date and a use button. The button is shown only for
 * props usable on the current page, and its taps are routed to item child clicks.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Prop;

import java.util.List;

public class UserPropAdapter extends BaseQuickAdapter<Prop>{
	
	private Context context;
	public UserPropAdapter(Context context, List<Prop> datas) {
		super(R.layout.item_user_prop_list, datas);
		this.context = context;
	}

	@Override
	protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Prop item) {
		TextView tv_use = helper.getView(R.id.tv_use);
		
		// INVISIBLE keeps the button's space, so rows line up whether or not it shows.
		tv_use.setVisibility(item.isNowPageUse() ? View.VISIBLE : View.INVISIBLE);
		helper.setText(R.id.tv_propName, item.commodityName)
			  .setText(R.id.tv_propDate, context.getString(R.string.expire, item.endTime))
			  .setOnClickListener(R.id.tv_use, new OnItemChildClickListener());
	}

}
