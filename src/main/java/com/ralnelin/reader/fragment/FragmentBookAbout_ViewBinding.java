/*
 * Connects a FragmentBookAbout to the views of its inflated layout. The constructor looks up each
 * required view by id in source and stores it in a field of the target. For six views it also
 * installs listeners that forward clicks and item clicks to the target's onClick,
 * onRewardItemClick and onFansItemClick. The private view fields keep those six views so unbind
 * can detach their listeners after the target fields are nulled. unbind must run once, on the UI
 * thread, after which the target holds no view references; a second call throws.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.DollGridView;
import com.ralnelin.reader.widget.ListViewForScrollView;

/**
 * The type parameter lets this binding serve FragmentBookAbout and its subclasses; target is
 * nulled by unbind and also serves as the already-unbound flag.
 */
public class FragmentBookAbout_ViewBinding<T extends FragmentBookAbout> implements Unbinder {
    protected T target;
    /**
     * Each of these holds a view that received a listener, so unbind can clear it;
     * viewRlRecommendPanel is the only reference to its view, as the target has no field for it.
     */
    private View viewGvReward;
    private View viewIvCountMinus;
    private View viewIvCountAdd;
    private View viewBtReward;
    private View viewLvFans;
    private View viewRlRecommendPanel;

    @UiThread
    public FragmentBookAbout_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredViewAsType throws IllegalStateException when the id is absent from
        // source or the view has another type, and the quoted description names the field in that
        // message, so a layout change that drops or retypes a view fails here at binding time
        // rather than later.
        target.tvTicketCount = Utils.findRequiredViewAsType(source, R.id.tv_TicketCount, "field 'tvTicketCount'", TextView.class);
        target.rlTicketCountAdd = Utils.findRequiredViewAsType(source, R.id.rl_TicketCountAdd, "field 'rlTicketCountAdd'", RelativeLayout.class);
        target.iv_RecommendBg = Utils.findRequiredViewAsType(source, R.id.iv_RecommendBg, "field 'iv_RecommendBg'", ImageView.class);
        target.iv_Recommend = Utils.findRequiredViewAsType(source, R.id.iv_Recommend, "field 'iv_Recommend'", ImageView.class);
        target.ll_BookGiftCountBarsPanel = Utils.findRequiredViewAsType(source, R.id.ll_BookGiftCountBarsPanel, "field 'll_BookGiftCountBarsPanel'", LinearLayout.class);
        target.ll_BookGiftCountIvPanel = Utils.findRequiredViewAsType(source, R.id.ll_BookGiftCountIvPanel, "field 'll_BookGiftCountIvPanel'", LinearLayout.class);
        // Views that are both a field and a listener source are looked up once with
        // findRequiredView and then cast, so the same View instance gets the listener and is kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.gv_reward, "field 'gvReward' and method 'onRewardItemClick'");
        target.gvReward = Utils.castView(view, R.id.gv_reward, "field 'gvReward'", DollGridView.class);
        viewGvReward = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onRewardItemClick(itemView, position);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_countMinus, "field 'ivCountMinus' and method 'onClick'");
        target.ivCountMinus = Utils.castView(view, R.id.iv_countMinus, "field 'ivCountMinus'", ImageView.class);
        viewIvCountMinus = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click has been
        // handled, so fast repeated taps reach onClick once. The minus, add, reward and
        // recommend-panel views all share onClick, which must tell them apart by the view passed
        // in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvRewardGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_RewardGiftCount, "field 'tvRewardGiftCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_countAdd, "field 'ivCountAdd' and method 'onClick'");
        target.ivCountAdd = Utils.castView(view, R.id.iv_countAdd, "field 'ivCountAdd'", ImageView.class);
        viewIvCountAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_Reward, "field 'btReward' and method 'onClick'");
        target.btReward = Utils.castView(view, R.id.bt_Reward, "field 'btReward'", Button.class);
        viewBtReward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_RewardGiftSuccess = Utils.findRequiredViewAsType(source, R.id.iv_RewardGiftSuccess, "field 'iv_RewardGiftSuccess'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lv_fans, "field 'lvFans' and method 'onFansItemClick'");
        target.lvFans = Utils.castView(view, R.id.lv_fans, "field 'lvFans'", ListViewForScrollView.class);
        viewLvFans = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the position is forwarded, so onFansItemClick has to find the fan by index
                // in the list's own data.
                target.onFansItemClick(i);
            }
        });
        target.tvLastRewardInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_lastRewardInfo1, "field 'tvLastRewardInfo1'", TextView.class);
        target.tvLastRewardInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_lastRewardInfo2, "field 'tvLastRewardInfo2'", TextView.class);
        // This panel is bound for its click only, so no target field is set.
        view = Utils.findRequiredView(source, R.id.rl_RecommendPanel, "method 'onClick'");
        viewRlRecommendPanel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bars 1 to 6 land at indexes 0 to 5 in id order, and the two arrays below follow the same
        // order, so index i in each refers to the same slot; for example, index 2 is bar 3, image
        // 3 and label 3.
        target.v_BookGiftCountBars = Utils.arrayOf(
                Utils.findRequiredView(source, R.id.v_BookGiftCountBar1, "field 'v_BookGiftCountBars'"),
                Utils.findRequiredView(source, R.id.v_BookGiftCountBar2, "field 'v_BookGiftCountBars'"),
                Utils.findRequiredView(source, R.id.v_BookGiftCountBar3, "field 'v_BookGiftCountBars'"),
                Utils.findRequiredView(source, R.id.v_BookGiftCountBar4, "field 'v_BookGiftCountBars'"),
                Utils.findRequiredView(source, R.id.v_BookGiftCountBar5, "field 'v_BookGiftCountBars'"),
                Utils.findRequiredView(source, R.id.v_BookGiftCountBar6, "field 'v_BookGiftCountBars'")
        );
        target.iv_BookGiftCounts = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.iv_BookGiftCount1, "field 'iv_BookGiftCounts'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_BookGiftCount2, "field 'iv_BookGiftCounts'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_BookGiftCount3, "field 'iv_BookGiftCounts'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_BookGiftCount4, "field 'iv_BookGiftCounts'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_BookGiftCount5, "field 'iv_BookGiftCounts'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_BookGiftCount6, "field 'iv_BookGiftCounts'", ImageView.class)
        );
        target.tv_BookGiftCounts = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.tv_BookGiftCount1, "field 'tv_BookGiftCounts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_BookGiftCount2, "field 'tv_BookGiftCounts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_BookGiftCount3, "field 'tv_BookGiftCounts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_BookGiftCount4, "field 'tv_BookGiftCounts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_BookGiftCount5, "field 'tv_BookGiftCounts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_BookGiftCount6, "field 'tv_BookGiftCounts'", TextView.class)
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call lands here and throws instead of
        // failing on the already cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvTicketCount = null;
        target.rlTicketCountAdd = null;
        target.iv_RecommendBg = null;
        target.iv_Recommend = null;
        target.ll_BookGiftCountBarsPanel = null;
        target.ll_BookGiftCountIvPanel = null;
        target.gvReward = null;
        target.ivCountMinus = null;
        target.tvRewardGiftCount = null;
        target.ivCountAdd = null;
        target.btReward = null;
        target.iv_RewardGiftSuccess = null;
        target.lvFans = null;
        target.tvLastRewardInfo1 = null;
        target.tvLastRewardInfo2 = null;
        target.v_BookGiftCountBars = null;
        target.iv_BookGiftCounts = null;
        target.tv_BookGiftCounts = null;

        ((AdapterView<?>) viewGvReward).setOnItemClickListener(null);
        viewGvReward = null;
        viewIvCountMinus.setOnClickListener(null);
        viewIvCountMinus = null;
        viewIvCountAdd.setOnClickListener(null);
        viewIvCountAdd = null;
        viewBtReward.setOnClickListener(null);
        viewBtReward = null;
        ((AdapterView<?>) viewLvFans).setOnItemClickListener(null);
        viewLvFans = null;
        viewRlRecommendPanel.setOnClickListener(null);
        viewRlRecommendPanel = null;

        this.target = null;
    }
}
