/*
 * Shows a VIP page as a mixed list. Type 1 is a header with the user's level icon, level text,
 * content and a recharge button routed to item child clicks. Type 2 is a privilege row with an
 * icon loaded through ImageLoader, a title and content. Each item's type selects the layout
 * registered in the constructor.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.VipPrivilege;

import java.util.List;

public class VipPrivilegeAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<VipPrivilege> {


    /**
     * Indexed by VIP level, so the 11 entries cover levels 0 to 10.
     */
    private int[] vipLevelIcons = new int[] {
            R.drawable.vip_level_0,
            R.drawable.vip_level_1,
            R.drawable.vip_level_2,
            R.drawable.vip_level_3,
            R.drawable.vip_level_4,
            R.drawable.vip_level_5,
            R.drawable.vip_level_6,
            R.drawable.vip_level_7,
            R.drawable.vip_level_8,
            R.drawable.vip_level_9,
            R.drawable.vip_level_10
    };
    private Context context;
    ImageLoader imageLoader;
    private DisplayOptions imageOptions;

    public VipPrivilegeAdapter(Context context, List<VipPrivilege> datas) {
        super(datas);
        this.addItemType(1, R.layout.item_vip_top);
        this.addItemType(2, R.layout.item_vip);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        imageOptions = new DisplayOptions();
        imageOptions.setAnimation((Animation) null);
        imageOptions.setDisplayType(1);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, VipPrivilege item) {
        switch (helper.getItemViewType()) {
            case 1:
                int level = item.userVipLv;
                // A level outside 0–10, such as 11 or -1, sets no icon, so the view keeps whatever
                // image it already shows.
                if (level >= 0 && level < vipLevelIcons.length) {
                    helper.setImageResource(R.id.iv_VIPLevel, vipLevelIcons[level]);
                }
                // The level text is formatted with the raw level, even when no icon matched.
                helper.setText(R.id.tv_VIPLevel, context.getString(R.string.current_Level, item.userVipLv))
                        .setText(R.id.tv_content, item.content)
                        .setOnClickListener(R.id.tv_recharge, new BaseQuickAdapter.OnItemChildClickListener());
                break;
            case 2:
                imageLoader.display((ImageView) helper.getView(R.id.iv_icon), item.img, imageOptions);
                helper.setText(R.id.tv_title, item.title)
                        .setText(R.id.tv_content, item.content);
                break;
        }
    }
}
