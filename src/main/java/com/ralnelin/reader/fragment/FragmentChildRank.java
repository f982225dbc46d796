/*
 * Shows six ranking cards, each a view whose id is the key into two SparseArrays: one holds card
 * wrappers built once the view exists, the other holds the query parameters last sent for that
 * card. loadRankLists starts one RankListTask per card with the card id attached, and
 * handleMessage routes each reply back to its card by that id. A click on a card reuses its stored
 * parameters to open the full ranking list. Fetching reruns whenever the page becomes visible
 * after its view is ready, and on resume when isDataLoaded returns true.
 */
package com.ralnelin.reader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.BookRankListActivityAutoBundle;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.OrderList;
import com.ralnelin.reader.been.RankParam;
import com.ralnelin.reader.logic.RankListTask;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.widget.FragmentChildRankView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentChildRank extends BaseFragment {
    /**
     * 男生畅销
     */
    private static final int boyBestSellerId = R.id.view_BoyBestSeller;

    /**
     * 女生畅销
     */
    private static final int girlBestSellerId = R.id.view_GirlBestSeller;

    /**
     * 男生人气榜
     */
    private static final int boyPvId = R.id.view_BoyPV;

    /**
     * 女生人气榜
     */
    private static final int girlPvId = R.id.view_GirlPV;

    /**
     * 完结人气榜
     */
    private static final int endPvId = R.id.view_EndPV;

    /**
     * 免费人气榜
     */
    private static final int freePvId = R.id.view_FreePV;

    /**
     * Parallel to rankImageIds: entry i of each array belongs to the same card, so reordering one
     * without the other shows the wrong image.
     */
    private static final int[] rankViewIds = {
            boyBestSellerId,
            girlBestSellerId,
            boyPvId,
            girlPvId,
            endPvId,
            freePvId
    };

    private static final int[] rankImageIds = {
            R.drawable.rank_boy_best_seller,
            R.drawable.rank_girl_best_seller,
            R.drawable.rank_boy_pv,
            R.drawable.rank_girl_pv,
            R.drawable.rank_end_pv,
            R.drawable.rank_free_pv
    };

    @BindView(R.id.scrollView_Content) protected ScrollView scrollView_Content;

    @BindView(boyBestSellerId) protected View view_BoyBestSeller;
    @BindView(girlBestSellerId) protected View view_GirlBestSeller;
    @BindView(boyPvId) protected View view_BoyPV;
    @BindView(girlPvId) protected View view_GirlPV;
    @BindView(endPvId) protected View view_EndPV;
    @BindView(freePvId) protected View view_FreePV;

    /**
     * Layout inflated in onCreateView and held until onViewCreated passes it to setContentView.
     */
    private View rootView;

    /**
     * Card wrappers keyed by view id, filled in onViewCreated and read when a task's reply
     * arrives.
     */
    private SparseArray<FragmentChildRankView> rankViews = new SparseArray<>();
    /**
     * Parameter map last sent for each card, keyed by view id. It stays empty until loadRankLists
     * has run, which is why early clicks do nothing.
     */
    private SparseArray<Map<String, String>> rankParams = new SparseArray<>();

    public static Fragment newInstance() {
        Fragment fragment = new FragmentChildRank();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_child_rank, container, false);

        ButterKnife.bind(this, rootView);

        ViewUtils.setupScrollView(scrollView_Content);

        // The inflated layout is not returned here; it is kept in rootView and handed to
        // setContentView in onViewCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentView(rootView);

        // 初始化榜单视图
        rankViews.put(boyBestSellerId, new FragmentChildRankView(view_BoyBestSeller));
        rankViews.put(girlBestSellerId, new FragmentChildRankView(view_GirlBestSeller));
        rankViews.put(boyPvId, new FragmentChildRankView(view_BoyPV));
        rankViews.put(girlPvId, new FragmentChildRankView(view_GirlPV));
        rankViews.put(endPvId, new FragmentChildRankView(view_EndPV));
        rankViews.put(freePvId, new FragmentChildRankView(view_FreePV));

        // 显示图片
        for (int i = 0; i < rankViewIds.length; i++) {
            int id = rankViewIds[i];
            FragmentChildRankView rankView = rankViews.get(id);
            rankView.iv_RankImg.setImageResource(rankImageIds[i]);
        }
    }

    /**
     * 加载排行榜
     */
    private void loadRankLists() {
        // 男生畅销
        Map<String, String> boyBestSellerParams = createRankParams();
        // Every card starts from the defaults in createRankParams and then overrides or adds keys.
        // This one sends ps=3, pn=1, order=8, attr=1; order keeps its first position because a
        // LinkedHashMap does not move a key that is put again.
        boyBestSellerParams.put("order", "8");
        boyBestSellerParams.put("attr", "1");
        // The view id goes with the task so its reply in handleMessage can be routed back to this
        // card.
        new RankListTask(handler, boyBestSellerParams, boyBestSellerId).execute();
        // Stored under the card's id so onRankViewClick can reuse it; each reload replaces the
        // entry with a fresh map.
        rankParams.put(boyBestSellerId, boyBestSellerParams);
        // 女生畅销
        Map<String, String> girlBestSellerParams = createRankParams();
        girlBestSellerParams.put("order", "8");
        girlBestSellerParams.put("attr", "2");
        new RankListTask(handler, girlBestSellerParams, girlBestSellerId).execute();
        rankParams.put(girlBestSellerId, girlBestSellerParams);
        // 男生人气榜
        Map<String, String> boyPvParams = createRankParams();
        // Cards that set no order of their own keep the default order=6.
        boyPvParams.put("attr", "1");
        new RankListTask(handler, boyPvParams, boyPvId).execute();
        rankParams.put(boyPvId, boyPvParams);
        // 女生人气榜
        Map<String, String> girlPvParams = createRankParams();
        girlPvParams.put("attr", "2");
        new RankListTask(handler, girlPvParams, girlPvId).execute();
        rankParams.put(girlPvId, girlPvParams);
        // 完结人气榜
        Map<String, String> endPvParams = createRankParams();
        // The last two cards send attr=0 and narrow the list by one extra key: book_status=2 here,
        // vip_status=0 for the next card.
        endPvParams.put("attr", "0");
        endPvParams.put("book_status", "2");
        new RankListTask(handler, endPvParams, endPvId).execute();
        rankParams.put(endPvId, endPvParams);
        // 免费人气榜
        Map<String, String> freePvParams = createRankParams();
        freePvParams.put("attr", "0");
        freePvParams.put("vip_status", "0");
        new RankListTask(handler, freePvParams, freePvId).execute();
        rankParams.put(freePvId, freePvParams);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case RankListTask.MSG_RANK_LIST:
                // arg1 carries the view id given to RankListTask, which picks the card to update.
                int rankId = msg.arg1;
                // Replies without a list payload, or for an id that is not a registered card, are
                // ignored.
                if (ReaderUtils.hasListPayload(msg) && rankViews.indexOfKey(rankId) != -1) {
                    List<BookInfo> bookList = ReaderUtils.getListPayload(msg);

                    FragmentChildRankView rankView = rankViews.get(rankId);
                    if (rankView != null) rankView.showTopThree(bookList);
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads every time the page becomes visible, but only once isViewReady returns true.
        if (isViewReady() && isVisibleToUser) {
            loadRankLists();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isDataLoaded()) {
            loadRankLists();
        }
    }

    @Override
    protected void lazyLoad() {
        // Fetches nothing itself; it only sets the lazy-load flag, and the actual requests come
        // from setUserVisibleHint and onResume.
        setLazyLoad(true);
    }

    @NonNull
    private Map<String, String> createRankParams() {
        // Defaults shared by all six cards: page size 3, first page, order 6, kept in insertion
        // order by the LinkedHashMap.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ps", "3");
        params.put("pn", "1");
        params.put("order", "6");
        return params;
    }

    @OnClick({
            boyBestSellerId,
            girlBestSellerId,
            boyPvId,
            girlPvId,
            endPvId,
            freePvId
    })
    public void onRankViewClick(View view) {
        // Null until loadRankLists has stored parameters for this card, so a click before the
        // first load does nothing.
        Map<String, String> params = rankParams.get(view.getId());
        if (params == null) return;

        // 跳转排行榜列表
        String title = "";
        // The title only labels the opened list. An unmatched id would leave it empty, though only
        // the six card ids are bound to this method.
        switch (view.getId()) {
            case boyBestSellerId:
                title = "男生畅销榜";
                break;
            case girlBestSellerId:
                title = "女生畅销榜";
                break;
            case boyPvId:
                title = "男生人气榜";
                break;
            case girlPvId:
                title = "女生人气榜";
                break;
            case endPvId:
                title = "完结人气榜";
                break;
            case freePvId:
                title = "免费人气榜";
                break;
        }
        OrderList defaultOrder = new OrderList();
        defaultOrder.title = title;

        RankParam rankParam = new RankParam();
        rankParam.paramList = params;
        rankParam.defaultOrder = defaultOrder;
        // The list screen receives the card's stored parameters, including ps=3 and pn=1, together
        // with a default order that carries the title.
        Intent intent = BookRankListActivityAutoBundle.createIntentBuilder(rankParam).createIntent(getActivity());
        getActivity().startActivity(intent);
    }
}
