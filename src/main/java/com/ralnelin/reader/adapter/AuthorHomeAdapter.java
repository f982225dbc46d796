/*
 * Binds the author home screen's mixed list, where four view types each map to their own layout: a
 * banner strip, one row per work, a create-new-work row and a scrolling notice. convert() branches
 * on the holder's view type. The banner row builds a nested horizontal list with
 * AuthorHomeBannerAdapter. Both the banner and the notice pass item taps through
 * AdapterClickForwarder to the listener given to setListener(). The notice view bound last is kept
 * in a field, so detaching the adapter from its RecyclerView can stop its auto-scroll.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.AuthorHome;
import com.ralnelin.reader.been.AuthorHomeSubject;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.callback.AdapterClickForwarder;
import com.ralnelin.reader.callback.ItemClickListener;
import com.ralnelin.reader.widget.VerticalTextview;

import java.util.ArrayList;
import java.util.List;

public class AuthorHomeAdapter extends BaseMultiItemQuickAdapter<AuthorHome> {
    private final Context context;
    private final ImageLoader imageLoader;
    /**
     * Read at bind time and wrapped into each AdapterClickForwarder, so setListener() must be
     * called before rows bind; a later call does not reach forwarders already created until the
     * row is bound again.
     */
    private ItemClickListener listener;
    /**
     * Holds only the most recently bound notice view; each bind of a type-3 row overwrites it, and
     * onDetachedFromRecyclerView() uses it.
     */
    private VerticalTextview noticeTextView;

    public AuthorHomeAdapter(Context context, List<AuthorHome> data) {
        super(data);

        //item控件绑定
        addItemType(0, R.layout.item_author_home_banner);
        addItemType(1, R.layout.item_author_home_works);
        addItemType(2, R.layout.item_author_home_create_works);
        addItemType(3, R.layout.item_author_home_notice);

        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        // The same drawable serves as placeholder and failure image, so covers show book_default
        // until they load or when loading fails.
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, AuthorHome item) {
        switch (helper.getItemViewType()) {
            case 0:
                //banner
                RecyclerView recyclerView = helper.getView(R.id.rv_Banner);

                // A new layout manager, animator and banner adapter are created on every bind of
                // the banner row, replacing whatever a recycled holder had.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);

                android.support.v7.widget.DefaultItemAnimator animator = new android.support.v7.widget.DefaultItemAnimator();
                recyclerView.setItemAnimator(animator);

                AuthorHomeBannerAdapter bannerAdapter = new AuthorHomeBannerAdapter(context, item.bannerList);
                bannerAdapter.setOnRecyclerViewItemClickListener(new AdapterClickForwarder(helper, listener));
                recyclerView.setAdapter(bannerAdapter);
                break;
            case 1:

                TextView tvMenuCount = helper.getView(R.id.tv_MenuCount);

                helper
                        .setText(R.id.tv_Name, item.bookName)
                        .setText(R.id.tv_MenuCount, context.getString(R.string.write_MenuCountFormat, item.menuCount))
                        .setText(R.id.tv_WordCount, context.getString(R.string.write_WordCountFormat, item.wordCount));

                //封面
                ImageView ivWebface = helper.getView(R.id.iv_Webface);
                imageLoader.display(ivWebface, item.webface);

                //审核状态 （0默认 未提交 1审核通过 2未通过 3重复审核 4屏蔽）
                String text = null;
                // Switching on a String throws NullPointerException when checkStatus is null; an
                // unlisted value leaves text null, and that null is then set on tv_CheckStatus.
                switch (item.checkStatus) {
                    case "0":
                        text = context.getString(R.string.write_StatusUnchecked);
                        break;
                    case "1":
                        text = context.getString(R.string.write_StatusChecked);
                        break;
                    case "2":
                        text = context.getString(R.string.write_StatusNoPass);
                        break;
                    case "3":
                        text = context.getString(R.string.write_StatusRepeatCheck);
                        break;
                    case "4":
                        text = context.getString(R.string.write_StatusBlock);
                        break;
                }
                helper.setText(R.id.tv_CheckStatus, text);

                //目录是否有更新
                switch (item.menuCheck) {
                    case "0":
                        tvMenuCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    case "1":
                        // A menuCheck of "1" puts the author_new drawable at the right end of the
                        // chapter count; "0" clears all compound drawables so a recycled row does
                        // not keep it.
                        tvMenuCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.author_new, 0);
                        break;
                }

                //添加点击
                helper.setOnClickListener(R.id.iv_Webface, new BaseQuickAdapter.OnItemChildClickListener());
                // These taps go through the library's item-child click handling and not through
                // the listener field, so they are not delivered by AdapterClickForwarder.
                helper.setOnClickListener(R.id.btn_Manager, new BaseQuickAdapter.OnItemChildClickListener());
                helper.setOnClickListener(R.id.btn_Write, new BaseQuickAdapter.OnItemChildClickListener());
                break;
            case 2:
                //创建新作品  添加点击
                helper.setOnClickListener(R.id.layout_CreateWorks, new BaseQuickAdapter.OnItemChildClickListener());
                break;
            case 3:
                //公告
                List<AuthorHomeSubject> noticeList = item.noticeList;
                // Only the content strings go to the VerticalTextview; the list is sized up front
                // to the notice count.
                int noticeSize = noticeList.size();
                ArrayList<String> languageList = new ArrayList<>(noticeSize);
                for (int i = 0; i < noticeSize; i++) {
                    languageList.add(noticeList.get(i).getContent());
                }

                noticeTextView = helper.getView(R.id.vtv_Notice);
                // Two children is taken to mean the view was already set up, so the scroll is
                // paused and only the text list is replaced.
                if (noticeTextView.getChildCount() == 2) {
                    //重新赋值暂停
                    noticeTextView.stopAutoScroll();
                    noticeTextView.setTextList(languageList);
                } else {
                    noticeTextView.setTextList(languageList);

                    noticeTextView.setTextStyle(16F, 5, android.support.v4.content.ContextCompat.getColor(context, R.color.common_yellow));//设置属性
                    noticeTextView.setTextStillTime(3000L);//设置停留时长间隔
                    noticeTextView.setAnimTime(300L);//设置进入和退出的时间间隔
                    //添加点击
                    noticeTextView.setOnItemClickListener(new AdapterClickForwarder(helper, listener));
                }
                noticeTextView.startAutoScroll();//开启动画
                // Example: one notice gives start then stop, so that text stays shown without
                // cycling; two or more keep cycling, staying 3000 ms each with 300 ms transitions.
                if (noticeSize == 1) {
                    //长度为1时不需要动画
                    noticeTextView.stopAutoScroll();
                }
                break;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Only the last bound notice view is stopped; the null check covers lists that never bound
        // a notice row.
        if (noticeTextView != null) {
            noticeTextView.stopAutoScroll();
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
