/*
 * Lists fans as rows with an avatar, a nickname and a level badge. getView recycles rows through a
 * ViewHolder kept in the view's tag. It loads the avatar through the shared ImageLoader with
 * options sized from UserFaceNormalSize, and maps the fan's numeric level to one of ten badge
 * drawables.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.Fans;

import java.util.List;

public class FansAdapter extends BaseAdapter{
	public static final int VIEW_TYPE_FANS = 10102;

	private Context context;
	private List<Fans> fans;

	private ImageLoader imageLoader;
	private DisplayOptions displayOptions;

	/**
	 * Index 0 holds the level 1 badge, so level n is read at index n-1.
	 */
	private static final int[] levelIcons=new int[]{
			R.drawable.fans_1,R.drawable.fans_2,R.drawable.fans_3,R.drawable.fans_4,R.drawable.fans_5,
			R.drawable.fans_6,R.drawable.fans_7,R.drawable.fans_8,R.drawable.fans_9,R.drawable.fans_10
	};

	public FansAdapter(Context context, List<Fans> fans){
		this.context = context;
		this.fans = fans;
		imageLoader = ImageLoader.getInstance(context);
		// The avatar size is read once here from the dimension resource and reused for every row.
		displayOptions= DisplayOptions.ofSize(context,R.dimen.UserFaceNormalSize);
	}
	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public Object getItem(int position) {
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fans_rank_list, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		Fans fan = fans.get(position);
		// Avatar, name and badge are all set on each call, so a recycled row shows only the
		// current fan.
		imageLoader.display(holder.ivUserFace, fan.avatar, displayOptions, true);
		holder.tvFanName.setText(fan.nick_name);
		// Levels outside 1 to 10 show no badge.
		int levelIndex=fan.numLv-1;
		// For example, numLv 3 gives index 2 and fans_3, while numLv 0 gives -1 and clears the
		// image. The bounds check therefore keeps a recycled row from showing the previous fan's
		// badge and keeps the array index in range.
		if(levelIndex>=0 && levelIndex<levelIcons.length){
			holder.ivFansLv.setImageResource(levelIcons[levelIndex]);
		}else{
			holder.ivFansLv.setImageDrawable(null);
		}

		return convertView;
	}

	class ViewHolder {
		@BindView(R.id.iv_UserFace)
		ImageView ivUserFace;
		@BindView(R.id.tv_fan_name)
		TextView tvFanName;
		@BindView(R.id.iv_fansLv)
		ImageView ivFansLv;

		ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}

}
