/*
 * Shows member privileges in a five-page ViewPager, one page per level, with five header items
 * that both switch pages and mirror the current page. onCreate wires the pager and the items,
 * opens the page for vipLevel clamped into range, and then starts VipPrivilegeLoader. Its answer
 * arrives through handleMessage, which refills the shared privileges list and makes the pager
 * rebuild its pages. Each page's text is built by privilegeText when the page is created, so pages
 * made before the data arrive show empty text until that rebuild.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.VipPrivilege;
import com.ralnelin.reader.logic.VipPrivilegeLoader;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

/**
 * The member zone: one page per member level (1 to 5) listing the privileges of that level; the
 * five level items above switch pages, and the user's own level is shown first.
 */
public class MemberZoneActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Number of pages; the BindViews list also names five items, so page i and item i share an
     * index.
     */
    private static final int LEVELS = 5;

    /**
     * Filled by AutoBundle.bind from the launching intent; a level outside 1 to 5 is clamped in
     * onCreate.
     */
    @AutoBundleField
    public int vipLevel;

    @BindView(R.id.vp_member)
    ViewPager vpMember;
    @BindView(R.id.ll_container)
    LinearLayout ll_container;
    @BindViews({R.id.item_rl_one, R.id.item_rl_two, R.id.item_rl_three, R.id.item_rl_four, R.id.item_rl_five})
    RelativeLayout[] itemViews;

    /**
     * Filled only by handleMessage and read by privilegeText for every page, so it is empty until
     * the loader answers.
     */
    private final List<VipPrivilege> privileges = new ArrayList<>();
    private final LevelPagerAdapter pagerAdapter = new LevelPagerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before vipLevel is read below to choose the start page.
        AutoBundle.bind(this);
        setContentView(R.layout.activity_member_zone);
        ButterKnife.bind(this);
        setupToolbar();
        showHomeButton();

        vpMember.setAdapter(pagerAdapter);
        vpMember.addOnPageChangeListener(this);
        // Item i stands for page i: a tap moves the pager, and the page change then marks the item
        // through onPageSelected.
        for (int i = 0; i < itemViews.length; i++) {
            final int page = i;
            itemViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpMember.setCurrentItem(page);
                }
            });
        }
        // Level 3 opens page 2; a level of 0 or less gives page 0, and level 9 gives page 4.
        int start = Math.max(0, Math.min(LEVELS - 1, vipLevel - 1));
        vpMember.setCurrentItem(start);
        // Called directly because setCurrentItem reports no page change when the target is already
        // current, as page 0 is on a fresh pager, and the item would stay unmarked.
        onPageSelected(start);

        // The indicator is hidden in handleMessage once the loader's message arrives, whether it
        // holds a list or not.
        showLoading();
        new VipPrivilegeLoader(handler).execute();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == VipPrivilegeLoader.MSG_VIP_PRIVILEGES) {
            hideLoadingDialog();
            // Anything but a List, null included, counts as a failed request; the pages keep their
            // current text.
            if (msg.obj instanceof List) {
                privileges.clear();
                privileges.addAll((List<VipPrivilege>) msg.obj);
                // Together with getItemPosition returning POSITION_NONE, this makes the pager
                // destroy and re-create every live page, so each one reads privilegeText again.
                pagerAdapter.notifyDataSetChanged();
            } else {
                showToast(R.string.network_request_failed);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one item ends up selected: the one whose index equals the page.
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** The privileges a member of that level (1 to 5) has. */
    private String privilegeText(int level) {
        StringBuilder text = new StringBuilder();
        // Privileges add up by level: an entry of level 2 appears on the pages of levels 2 to 5,
        // and entries of any other type are skipped. Each entry is its title, then its content on
        // a new line when not empty, then a blank line; trim drops the final blank line.
        for (VipPrivilege privilege : privileges) {
            if (privilege.type == VipPrivilege.TYPE_PRIVILEGE && privilege.vipLv <= level) {
                text.append(privilege.title);
                if (!TextUtils.isEmpty(privilege.content)) {
                    text.append('\n').append(privilege.content);
                }
                text.append("\n\n");
            }
        }
        return text.toString().trim();
    }

    /**
     * One scrolling text page per member level.
     */
    private class LevelPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return LEVELS;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a ScrollView holding one padded TextView, so a long list scrolls inside
            // its page.
            ScrollView scrollView = new ScrollView(container.getContext());
            TextView textView = new TextView(container.getContext());
            // Sixteen times the dp_1 dimension on every side.
            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_1) * 16;
            textView.setPadding(padding, padding, padding, padding);
            // Page 0 shows level 1, so the level passed is position + 1.
            textView.setText(privilegeText(position + 1));
            scrollView.addView(textView);
            container.addView(scrollView);
            // The ScrollView itself is the page's key object, which is why isViewFromObject
            // compares identity and destroyItem removes it as a View.
            return scrollView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
