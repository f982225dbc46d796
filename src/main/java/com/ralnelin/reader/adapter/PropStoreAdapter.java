/*
 * Shows a prop store as a mixed list. View type 0 is a banner image. Type 1 is a prop card with an
 * image, name, owned count, points price, description and an exchange button. Both types load
 * images through the same ImageLoader, with options set once in the constructor. Taps on the
 * banner and on the exchange button go to the adapter's item child click handling.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.Prop;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ViewUtils;

import java.util.List;

public class PropStoreAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<Prop> {
	
	private Context context;
	ImageLoader imageLoader;
	private DisplayOptions imageOptions;
	public PropStoreAdapter(Context context, List<Prop> datas) {
		super(datas);
		Logger.log("PropStoreRecycleAdapter");
		// Each Prop's item type picks one of these two layouts, and convert switches on the same
		// two values.
		this.addItemType(0, R.layout.item_prop_banner);
		this.addItemType(1, R.layout.item_prop_store);
		this.context = context;
		
		imageLoader = ImageLoader.getInstance(context);
		imageOptions = new DisplayOptions();
		imageOptions.setAnimation((Animation) null);
		imageOptions.setDisplayType(1);
	}

	@Override
	protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Prop item) {
		Logger.log("convert");
		switch (helper.getItemViewType()) {
			case 0:
				imageLoader.display((ImageView) helper.getView(R.id.iv_banner), 
						item.customImg, imageOptions);
				helper.setOnClickListener(R.id.iv_banner, new BaseQuickAdapter.OnItemChildClickListener());
				break;
			case 1:
				imageLoader.display((ImageView) helper.getView(R.id.iv_propImg), 
						item.imgUrl, imageOptions);
				
				TextView tvExchange = helper.getView(R.id.tv_exchange);
				Drawable drawable = tvExchange.getBackground();
				// Tints the exchange button's own background drawable again on every bind.
				ViewUtils.tintDrawable(context, drawable, R.color._fa6750);
				// The count string is formatted with the owned count and the prop name. The price
				// string gets the points as text, so 50 becomes "50".
				helper.setText(R.id.tv_propName, item.commodityName)
					  .setText(R.id.tv_propCount, context.getString(R.string.propCountFormat
							 ,item.haveCount, item.commodityName))
					  .setText(R.id.tv_propIntegral, 
							  context.getString(R.string.Integral, item.integral + ""))
					  .setText(R.id.tv_propIntroduction, item.content)
					  .setOnClickListener(R.id.tv_exchange, new BaseQuickAdapter.OnItemChildClickListener());
				break;
		}
		
	}

}
