/*
 * Hosts two tab pages, a topic page and an attention page, in a view pager linked to a tab layout.
 * The two child fragments are created together with this fragment and reused each time the view is
 * rebuilt. Any page change hides the topic page's input panel if it is showing. The public helpers
 * act only when the topic page is current: one hides its input panel, and the other scrolls it to
 * the top.
 */
package com.ralnelin.reader.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.ViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentCommunity extends BaseFragment {
    @BindView(R.id.tl_TabLayout)
    TabLayout tl_CommunityTab;
    @BindView(R.id.vp_Content)
    ViewPager vp_collection;

    /**
     * Created with the fragment itself and kept, so the same instances go back into the list each
     * time the view is rebuilt.
     */
    private FragmentTopic topicFragment = new FragmentTopic();
    private FragmentUserAttention attentionFragment = new FragmentUserAttention();

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Title ids in tab order; titleIds[i] labels fragments.get(i).
     */
    private int[] titleIds = {R.string.index_community_square, R.string.index_user_attention};
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.template_tab_view_pager, container, false);
        ButterKnife.bind(this, rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        initViewPager();
    }

    /**
     * The list is refilled on each call, so it holds exactly two entries when the view is created
     * again and the adapter positions still index into it.
     */
    private void initViewPager() {
        //将fragment装进列表中
        fragments.clear();
        fragments.add(topicFragment);
        fragments.add(attentionFragment);

        //设置适配器
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getContext(), getChildFragmentManager(), fragments, titleIds);
        vp_collection.setAdapter(adapter);
        // The tab layout takes its tabs and titles from the adapter that was just set on the
        // pager.
        tl_CommunityTab.setupWithViewPager(vp_collection);
        vp_collection.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching to any page, including back to the topic page, hides the input panel
                // while it is shown.
                if (topicFragment.isInputPanelShown()) {
                    topicFragment.setInputPanelVisible(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 当前是否在讨论帖子
     *
     * @return true 隐藏输入面板
     */
    public boolean isTopicSelected() {
        // The && skips hideInputPanelIfShown on other pages, so true means the topic page is
        // current and that call also returned true.
        return fragments.get(vp_collection.getCurrentItem()) instanceof FragmentTopic
            && topicFragment.hideInputPanelIfShown();
    }

    @Override
    protected void lazyLoad() {
        setLazyLoad(true);
    }

    public void refreshTopic() {
        // Only the topic page responds; on the attention page nothing happens.
        Fragment fragment = fragments.get(vp_collection.getCurrentItem());
        if (fragment instanceof FragmentTopic) {
            ((FragmentTopic) fragment).scrollToTop();
        }
    }

}
