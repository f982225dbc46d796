/*
 * Shows the discover screen, with a toolbar holding search and book-wash actions above a
 * three-page tab pager for rank, category search and community. The pager gets all three fragments
 * through one adapter, keeps every page alive and animates page changes with a scale transformer.
 * The toolbar's menu opens the search history or book-wash screen, and the lazy load shows a
 * search tips dialog unless a stored preference flag is true.
 */
package com.ralnelin.reader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.BookWashActivity;
import com.ralnelin.reader.activity.SearchHistoryActivity;
import com.ralnelin.reader.adapter.ViewPagerFragmentAdapter;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.transformer.ScalePageTransformer;
import com.ralnelin.reader.widget.ReaderViewPager;
import com.ralnelin.reader.widget.dialog.SearchTipsDialog;

import java.util.Arrays;

/**
 * 首页_发现Fragment
 */

public class FragmentIndexDiscover extends BaseFragment {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tl_TabLayout)
    public TabLayout tl_TabLayout;

    @BindView(R.id.vp_Content)
    public ReaderViewPager vp_Content;

    /**
     * Index 0 is rank, index 1 is category search and index 2 the community, and this order has
     * to match titleIds.
     */
    private Fragment[] fragments = {new FragmentChildRank(), new FragmentChildSearch(), new FragmentCommunity()};
    private int[] titleIds = {R.string.discoverTab1, R.string.discoverTab2, R.string.index_community};
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.template_tab_view_pager, container, false);
        ButterKnife.bind(this, rootView);
        setEnabled(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        // Arrays.asList wraps the fixed array, so the adapter gets the same three instances each
        // time the view is rebuilt.
        vp_Content.setAdapter(new ViewPagerFragmentAdapter(getContext(), getChildFragmentManager(),
                Arrays.asList(fragments), titleIds));
        vp_Content.setPageTransformer(true, new ScalePageTransformer());
        // With 3 pages and a limit of 3, every page lies within the limit of any other (at most 2
        // away), so no page is torn down while swiping.
        vp_Content.setOffscreenPageLimit(fragments.length);
        tl_TabLayout.setupWithViewPager(vp_Content);

        toolbar.setTitle(R.string.index_SearchTitle);
        toolbar.setTitleTextAppearance(getActivity(), R.style.ToolbarTitle);
        toolbar.inflateMenu(R.menu.search);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu ids not listed here fall through, and the click is still reported as
                // handled by returning true.
                switch (item.getItemId()) {
                    case R.id.action_Search:
                        //打开搜索界面
                        Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
                        FragmentIndexDiscover.this.startActivity(intent);
                        break;
                    case R.id.action_BookWash:
                        //洗书页面
                        trackEvent(C.BOOKWASH_CLICK);
                        intent = new Intent(getActivity(), BookWashActivity.class);
                        FragmentIndexDiscover.this.startActivity(intent);
                        // The custom transition is set right after starting the activity, which is
                        // when it applies to that launch.
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void lazyLoad() {
        setLazyLoad(true);
        // The dialog shows when the flag is false or not stored yet, since false is the default
        // passed here.
        if (!PreferenceUtils.getBoolean(getActivity(), "sp_search_tips_wash", false)) {
            SearchTipsDialog.newInstance().show(getChildFragmentManager(), "SearchTipsDialog");
        }
    }

}
