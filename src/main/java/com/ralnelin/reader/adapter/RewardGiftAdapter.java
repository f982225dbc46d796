/*
 * Feeds a grid of reward gifts, each cell showing the gift image, a cover image over it and the
 * gift name. Selection lives in each RewardGift's isSelected flag, and getView copies it to the
 * cover and the name on every bind. The name colour follows that state through a ColorStateList
 * built once in the constructor, while the gift images come from ImageLoader.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.RewardGift;

import java.util.List;

/**
 * 打赏礼物适配器
 */
public class RewardGiftAdapter extends BaseAdapter {
    private Context context;
    private List<RewardGift> gifts;
    private ImageLoader imageLoader;
    private ColorStateList textColors;

    public RewardGiftAdapter(Context context, List<RewardGift> gifts) {
        this.context = context;
        this.gifts = gifts;
        imageLoader = ImageLoader.getInstance(context);

        // Colours pair with states by index: colors[0] goes with states[0] and colors[1] with
        // states[1].
        int[] colors = { ContextCompat.getColor(context, R.color.readSetting_Select),
                ContextCompat.getColor(context, R.color.black) };

        // ColorStateList uses the first state set that matches, and the empty set matches any
        // state. Selected must therefore come first; in the other order every name would stay
        // black.
        int[][] states = new int[2][];
        states[0] = new int[] { android.R.attr.state_selected };
        states[1] = new int[] {};
        textColors = new ColorStateList(states, colors);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reward_gift, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RewardGift gift = gifts.get(position);
        imageLoader.display(holder.iv_RewardGift, gift.image);
        holder.tv_RewardGiftName.setText(gift.name);
        holder.tv_RewardGiftName.setTextColor(textColors);
        // Selection is set on each bind, not only when inflating, so a recycled cell does not keep
        // the highlight of the gift it showed before.
        holder.iv_RewardGiftCover.setSelected(gift.isSelected);
        holder.tv_RewardGiftName.setSelected(gift.isSelected);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_RewardGift)
        ImageView iv_RewardGift;
        @BindView(R.id.iv_RewardGiftCover)
        ImageView iv_RewardGiftCover;
        @BindView(R.id.tv_RewardGiftName)
        TextView tv_RewardGiftName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
