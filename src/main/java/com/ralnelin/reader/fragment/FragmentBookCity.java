/*
 * Shows a pager of five web pages, each a FragmentWebView loading a URL built from
 * ApiConstants.MAP_URL. A TabLayout takes its titles from getTabTitles, and the toolbar's search
 * item opens SearchHistoryActivity. onCreateView inflates and binds the layout into rootView.
 * onViewCreated installs rootView and wires the pager, tabs, menu and a page listener that reports
 * each selected tab through trackEvent. choiceEvents, createPageFragments and getTabTitles are
 * matched by index, so they must keep the same order and length.
 */
package com.ralnelin.reader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.SearchHistoryActivity;
import com.ralnelin.reader.adapter.ViewPagerFragmentAdapter;
import com.ralnelin.reader.api.ApiConstants;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.widget.ReaderViewPager;

import java.util.Arrays;
import java.util.Locale;

public class FragmentBookCity extends BaseFragment {

    /**
     * Index i is the event sent when page i is selected, so entries must follow the page order in
     * createPageFragments.
     */
    private static final String[] choiceEvents = {C.RECOMMEND_CHOICE_CLICK, C.MEN_CHOICE_CLICK, C.WOMEN_CHOICE_CLICK, C.FREE_CHOICE_CLICK, C.SHORT_CHOICE_CLICK};
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.vp_Content)
    ReaderViewPager vp_Content;
    @BindView(R.id.tl_TabLayout)
    TabLayout tl_TabLayout;

    private Fragment[] fragments;
    private View rootView;
    private MenuItem searchMenuItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it, kept in rootView and passed to
        // setContentView later in onViewCreated; the view returned here comes from the base class
        // instead.
        rootView = inflater.inflate(R.layout.fragment_city, container, false);
        ButterKnife.bind(this, rootView);
        hideProgress(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentView(rootView);

        fragments = createPageFragments();
        int[] stringIds = getTabTitles();
        vp_Content.setAdapter(new ViewPagerFragmentAdapter(getContext(), getChildFragmentManager(), Arrays.asList(fragments), stringIds));
        // A limit equal to the page count keeps all five web pages alive when switching tabs, so
        // none is destroyed and rebuilt.
        vp_Content.setOffscreenPageLimit(fragments.length);
        vp_Content.setScrollable(true);
        tl_TabLayout.setupWithViewPager(vp_Content);

        toolbar.inflateMenu(R.menu.search);
        searchMenuItem = toolbar.getMenu().findItem(R.id.action_Search);
        // The shared search menu also has a BookWash item, which this screen hides.
        toolbar.getMenu().findItem(R.id.action_BookWash).setVisible(false);
        updateSearchIcon();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_Search:
                        Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
                        startActivity(intent);
                        break;
                }
                // Returning true consumes every menu click, including items other than search.
                return true;
            }
        });

        vp_Content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            // position runs from 0 to 4 for five pages; adding a page without adding an event here
            // would throw ArrayIndexOutOfBoundsException.
            @Override public void onPageSelected(int position) { trackEvent(choiceEvents[position]); }
            @Override public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    protected void lazyLoad() {
        setLazyLoad(true);
        Logger.log("showData");
    }

    private Fragment[] createPageFragments() {
        // Every page uses source 2; the male and female pages share one path and differ only by
        // attr 1 or 2.
        String choiceUrl = buildPageUrl("Index/webIndex_jx_new", 2);
        String maleUrl = buildPageUrlWithAttr("Index/webIndex_attr_new", 2, 1);
        String femaleUrl = buildPageUrlWithAttr("Index/webIndex_attr_new", 2, 2);
        String freeUrl = buildPageUrl("Index/webIndex_free_new", 2);
        String shortUrl = buildPageUrl("Index/webIndex_short", 2);

        return new Fragment[] {
                FragmentWebView.newInstance(choiceUrl, "FragmentIndexChoiceness"),
                FragmentWebView.newInstance(maleUrl, "FragmentIndexMale"),
                FragmentWebView.newInstance(femaleUrl, "FragmentIndexFemale"),
                FragmentWebView.newInstance(freeUrl, "FragmentIndexFree"),
                FragmentWebView.newInstance(shortUrl, "FragmentIndexShort")
        };
    }

    private int[] getTabTitles() {
        return new int[] {
                R.string.index_choiceness,
                R.string.index_choicenness_male,
                R.string.index_choicenness_female,
                R.string.index_choiceness_free,
                R.string.index_choiceness_short,
        };
    }

    private String buildPageUrl(String pageUrl, int source) {
        // For example, path Index/webIndex_free_new with source 2 gives MAP_URL followed directly
        // by Index/webIndex_free_new?source=2, with nothing inserted between MAP_URL and the path.
        return String.format(Locale.getDefault(), "%s%s?source=%d", ApiConstants.MAP_URL, pageUrl, source);
    }

    private String buildPageUrlWithAttr(String pageUrl, int source, int attr) {
        // Path Index/webIndex_attr_new with source 2 and attr 1 gives MAP_URL followed by
        // Index/webIndex_attr_new?source=2&attr=1.
        return String.format(Locale.getDefault(), "%s%s?source=%d&attr=%d", ApiConstants.MAP_URL, pageUrl, source, attr);
    }

    public void refresh() {
        // The null check covers calls made before the views are bound; only a FragmentWebView page
        // is scrolled back to the top.
        if (vp_Content != null) {
            Fragment currentFragment = fragments[vp_Content.getCurrentItem()];
            if (currentFragment instanceof FragmentWebView) {
                ((FragmentWebView) currentFragment).scrollToTop();
            }
        }
    }

    public void setDisallowIntercept(boolean disallowIntercept) {
        // Must be called only after onCreateView has bound vp_Content, as there is no null check
        // here.
        vp_Content.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    private void updateSearchIcon() {
        searchMenuItem.setIcon(R.drawable.zz_search);
    }
}
