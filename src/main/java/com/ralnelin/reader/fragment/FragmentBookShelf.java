/*
 * Hosts the bookshelf: a toolbar with feature, search and history actions above a ViewPager whose
 * only tab is the collection fragment. setupToolbar, run from onViewCreated, fills the menu
 * fields; until then setFeaturedList only stores its list. setFeaturedList compares the new
 * featured list with a copy saved in CacheManager, matching by recommendId, and turns the feature
 * icon red when something is new or when the cache file is newer than a check time kept in
 * preferences. isCollectionShowing hands a back press to the collection tab while that tab is on
 * screen.
 */
package com.ralnelin.reader.fragment;

import android.content.Context;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.CollectionFeaturedFloatActivityAutoBundle;
import com.ralnelin.reader.activity.ReadHistoryActivity;
import com.ralnelin.reader.activity.SearchHistoryActivity;
import com.ralnelin.reader.adapter.ViewPagerFragmentAdapter;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Featured;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.database.CacheManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FragmentBookShelf extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tl_TabLayout)
    TabLayout tl_BookShelfTab;
    @BindView(R.id.vp_Content)
    ViewPager vp_collection;


    private View rootView;


    private MenuItem featureItem;
    private MenuItem searchItem;
    private MenuItem historyItem;

    /**
     * A single instance kept across view recreation, so the same fragment is reused each time the
     * pager is rebuilt.
     */
    private Fragment collectionFragment = new FragmentBookCollection();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * One title per entry in fragments, in the same order.
     */
    private int[] titleIds = new int[]{R.string.my_collection};


    /**
     * Starts as an empty ArrayList; the feature action casts it to ArrayList, so lists passed to
     * setFeaturedList must be ArrayLists too.
     */
    private List<Featured> featuredList = new ArrayList<>();

    private Gson gson = new Gson();

    public FragmentBookShelf() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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
        setupToolbar();
    }

    private void setupToolbar() {
        toolbar.inflateMenu(R.menu.bookshelf);
        featureItem = toolbar.getMenu().findItem(R.id.action_Feature);
        searchItem = toolbar.getMenu().findItem(R.id.action_Search);
        historyItem = toolbar.getMenu().findItem(R.id.action_History);
        // Hidden until setFeaturedList receives a non-empty list.
        featureItem.setVisible(false);
        setToolbarIcons();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = null;
                switch (menuItem.getItemId()) {
                    case R.id.action_Feature:
                        // Choosing the feature action clears the red mark first, even when the
                        // list is empty and only a toast is shown.
                        updateFeatureIcon(false);
                        trackEvent(C.ACTIVITY_CLICK);
                        if (featuredList.isEmpty()) {
                            showToastRes(R.string.NotFeatureTips);
                        } else {
                            intent = CollectionFeaturedFloatActivityAutoBundle.createIntentBuilder((ArrayList<Featured>) featuredList).createIntent(getActivity());
                            FragmentBookShelf.this.startActivity(intent);
                        }
                        break;
                    case R.id.action_Search:
                        intent = new Intent(getActivity(), SearchHistoryActivity.class);
                        FragmentBookShelf.this.startActivity(intent);
                        break;
                    case R.id.action_History:
                        trackEvent(C.RECORD_CLICK);
                        intent = new Intent(getActivity(), ReadHistoryActivity.class);
                        FragmentBookShelf.this.startActivity(intent);
                        break;
                }
                // Returns true for every item, so each click counts as handled.
                return true;
            }
        });

        // fragments outlives the view and setupToolbar runs on every onViewCreated, so this check
        // keeps the tab from being added twice.
        if (!fragments.contains(collectionFragment)) {
            fragments.add(collectionFragment);
        }

        // getChildFragmentManager ties the tab fragments to this fragment's lifecycle.
        ViewPagerFragmentAdapter viewPagerAdapter = new ViewPagerFragmentAdapter(getContext(), getChildFragmentManager(), fragments, titleIds);
        vp_collection.setAdapter(viewPagerAdapter);
        tl_BookShelfTab.setupWithViewPager(vp_collection);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }



    @Override
    protected void lazyLoad() {
        // Nothing is fetched here; lazyLoad only passes true to setLazyLoad.
        setLazyLoad(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Stores the list even when it is empty or the toolbar does not exist yet; the comparison and
     * the icon change run only once featureItem is set and the list has items.
     */
    public void setFeaturedList(List<Featured> featuredList) {
        this.featuredList = featuredList;
        if (!featuredList.isEmpty() && featureItem != null) {
            featureItem.setVisible(true);
            CacheManager cacheManager = CacheManager.getInstance();
            String cacheString = cacheManager.read("C_COLLECTION_FEATURE_FLOAT");
            // Gson returns null for an absent or empty cache string, which is then treated as an
            // empty list.
            List<Featured> cacheFeaturedList = gson.fromJson(cacheString, new TypeToken<List<Featured>>() {
            }.getType());
            if (cacheFeaturedList == null) {
                cacheFeaturedList = new ArrayList<>();
            }
            int newCount = featuredList.size();
            int cacheCount = cacheFeaturedList.size();
            boolean hasNew;
            int equalCount = 0;
            // Counts matching recommendId pairs: new [5,7] against cache [7,9] gives 1, not 2, so
            // the list counts as new; new [5] against cache [5,9] gives 1 and counts as not new,
            // because extra cached items are ignored.
            for (int i = 0; i < newCount; i++) {
                Featured newFeatured = featuredList.get(i);
                for (int k = 0; k < cacheCount; k++) {
                    Featured oldFeatured = cacheFeaturedList.get(k);
                    if (newFeatured.recommendId == oldFeatured.recommendId) {
                        equalCount++;
                    }
                }
            }

            // Highlight the icon when the list differs from the cache, or the cache is newer than the last check
            hasNew = newCount == equalCount ? false : true;
            if (hasNew) {
                updateFeatureIcon(true);
                try {
                    // Saving the new list changes the cache file's modified time, which the else
                    // branch later compares; a failed write is only printed.
                    cacheManager.put("C_COLLECTION_FEATURE_FLOAT", gson.toJson(featuredList));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                File file = cacheManager.getFile("C_COLLECTION_FEATURE_FLOAT");
                // The file time is converted to seconds before it is compared with the stored
                // check time, which defaults to 0, so a check that was never recorded always finds
                // the cache newer.
                long time = file.lastModified() / 1000;
                long clickTime = PreferenceUtils.getLong(getActivity(), "SP_STR_COLLECTION_FEATURED_FLOAT_CHECK_TIME", 0L);
                if (clickTime < time) {
                    updateFeatureIcon(true);
                }
            }
        }
    }

    private void updateFeatureIcon(boolean hasNew) {
        if (hasNew) {
            featureItem.setIcon(R.drawable.book_collection_feature_red);
        } else {
            featureItem.setIcon(R.drawable.book_collection_feature);
        }
    }

    private void setToolbarIcons() {
        searchItem.setIcon(R.drawable.zz_search);
        historyItem.setIcon(R.drawable.zz_history);
    }


    /**
     * Returns the collection fragment's onBackPressed result when the pager shows that tab, and
     * false when the views are not bound or another tab is current.
     */
    public boolean isCollectionShowing() {
        if (vp_collection != null) {
            Fragment currentFragment = fragments.get(vp_collection.getCurrentItem());
            if (currentFragment instanceof FragmentBookCollection) {
                return ((FragmentBookCollection) collectionFragment).onBackPressed();
            }
        }
        return false;
    }
}
