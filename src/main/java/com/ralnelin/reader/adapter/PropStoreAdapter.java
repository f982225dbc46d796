package com.ralnelin.reader.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.a.a.c_2;
import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.Prop;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ViewUtils;

import java.util.List;

/**
 * Multi-type adapter: item type 0 is the banner row and type 1 is the store item row.
 */
public class PropStoreAdapter extends com.chad.library.a.a.b_2<Prop> {
	
	private Context context;
	ImageLoader imageLoader;
	private DisplayOptions imageOptions;
	public PropStoreAdapter(Context context, List<Prop> datas) {
		super(datas);
		Logger.log("PropStoreRecycleAdapter");
		this.e(0, R.layout.item_prop_banner);
		this.e(1, R.layout.item_prop_store);
		this.context = context;
		
		imageLoader = ImageLoader.getInstance(context);
		imageOptions = new DisplayOptions();
		// The null animation and display type 1 apply to both banner and item images.
		imageOptions.setAnimation((Animation) null);
		imageOptions.setDisplayType(1);
	}

	@Override
	protected void a(com.chad.library.a.a.e helper, Prop item) {
		Logger.log("convert");
		switch (helper.getItemViewType()) {
			case 0:
				imageLoader.display((ImageView) helper.d(R.id.iv_banner), 
						item.customImg, imageOptions);
				helper.a(R.id.iv_banner, new c_2.b_2());
				break;
			case 1:
				imageLoader.display((ImageView) helper.d(R.id.iv_propImg), 
						item.imgUrl, imageOptions);
				
				TextView tvExchange = helper.d(R.id.tv_exchange);
				Drawable drawable = tvExchange.getBackground();
				// The exchange background is tinted in place, and a drawable shared across rows
				// may carry the tint to all of them.
				ViewUtils.tintDrawable(context, drawable, R.color._fa6750);
				helper.a(R.id.tv_propName, item.commodityName)
					  .a(R.id.tv_propCount, context.getString(R.string.propCountFormat
							 ,item.haveCount, item.commodityName))
					  .a(R.id.tv_propIntegral, 
							  context.getString(R.string.Integral, item.integral + ""))
					  .a(R.id.tv_propIntroduction, item.content)
					  .a(R.id.tv_exchange, new c_2.b_2());
				break;
		}
		
	}

}
