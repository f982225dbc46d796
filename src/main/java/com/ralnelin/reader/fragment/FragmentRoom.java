/*
 * Builds a two-tab screen that holds a search child and a rank child in a ReaderViewPager linked
 * to a TabLayout. onCreateView inflates and binds the layout, but the pager is only wired in
 * onViewCreated, after rootView has been handed to setContentView. The child fragments, tab title
 * ids and TAB_EVENTS are parallel arrays indexed by page position. Selecting a page reports the
 * event at that index through trackEvent, and lazyLoad only sets the lazy-load flag without
 * fetching anything.
 */
package com.ralnelin.reader.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.ViewPagerFragmentAdapter;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.widget.ReaderViewPager;

import java.util.Arrays;

/**
 * 书房
 */
public class FragmentRoom extends BaseFragment {
    /**
     * Indexed by the selected page position, so its order must match createFragments: position 0
     * is the search page and position 1 is the rank page.
     */
    private static final String[] TAB_EVENTS = {C.SORT_CHOICE_CLICK, C.RANK_CHOICE_CLICK};
    @BindView(R.id.vp_Content)
    ReaderViewPager vp_Content;
    @BindView(R.id.tl_TabLayout)
    TabLayout tl_TabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Fragment[] fragments;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_room, container, false);
        ButterKnife.bind(this, rootView);
        setEnabled(false);
        // The base class's view is returned, not rootView; rootView is installed later through
        // setContentView in onViewCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        fragments = createFragments();
        int[] titleRes = getTabTitleIds();
        vp_Content.setAdapter(new ViewPagerFragmentAdapter(getContext(), getChildFragmentManager(), Arrays.asList(fragments), titleRes));
        // The limit equals the page count, so every child page stays attached once it has been
        // created.
        vp_Content.setOffscreenPageLimit(fragments.length);
        // Tabs are built from the pager's adapter, so the adapter must be set before this call.
        tl_TabLayout.setupWithViewPager(vp_Content);
        vp_Content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is 0 or 1 with the two pages built here; adding a page needs a matching
                // entry in TAB_EVENTS.
                trackEvent(TAB_EVENTS[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private Fragment[] createFragments() {
        // 搜索、排行
        return new Fragment[]{FragmentChildSearch.newInstance(), FragmentChildRank.newInstance()};
    }

    /**
     * Entries are parallel to createFragments; the adapter receives both arrays together.
     */
    private int[] getTabTitleIds() {
        return new int[]{R.string.index_choiceness_category, R.string.index_choiceness_rank};
    }

    @Override
    protected void lazyLoad() {
        // Only the flag is set here; this screen fetches no data of its own.
        setLazyLoad(true);
    }
}
