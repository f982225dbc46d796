/*
 * Shows the chapter list of one book, taken from the AuthorWorks passed in the launch intent, and
 * lets the author open a chapter in the writer. The whole list is fetched in one large page.
 * Pull-to-refresh or a return to the screen fetches it again and replaces the shown items. A seek
 * bar along the bottom jumps through the list by index. Tapping an unlocked chapter first requests
 * its content, and only the content reply opens the writer.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.AuthorMenuAdapter2;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorMenu;
import com.ralnelin.reader.been.AuthorWorks;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.minggo.pluto.logic.LogicManager;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

public class AuthorMenuActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.v_loading)
    View mLoadingView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_Menu)
    RecyclerView mRvMenu;
    @BindView(R.id.layout_Bottom)
    RelativeLayout mLayout_Bottom;
    @BindView(R.id.seekBar_Menu)
    SeekBar mSeekBarMenu;
    @BindView(R.id.tv_MenuId)
    TextView mTvMenuId;

    /**
     * Filled from the intent by AutoBundle.bind in onCreate; loadMenus reads its book id, so it
     * must be bound first.
     */
    @AutoBundleField
    AuthorWorks authorWorks;

    private LinearLayoutManager layoutManager;
    private AuthorMenuAdapter2 menuAdapter;
    /**
     * Shared with menuAdapter, and indexed directly by both item clicks and seek bar progress.
     */
    private List<AuthorMenu> menuItems = new ArrayList<>();

    /**
     * Chapter whose content is being fetched; it is used again when the content reply arrives.
     */
    private AuthorMenu selectedMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_menu);
        ButterKnife.bind(this);
        // Must come before loadMenus, which reads authorWorks.
        AutoBundle.bind(this);
        initViews();
        loadMenus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Swipe stays disabled until the first reply arrives, so the onResume right after onCreate
        // does not send a second request alongside the first loadMenus.
        if (mSwipeRefreshLayout.isEnabled()) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any reply, success or failure, ends the initial loading state and turns on
        // pull-to-refresh.
        mLoadingView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setEnabled(true);

        switch (msg.what) {
            case R.id.w_AuthorMenuList:
                // A missing payload becomes an empty list, which showMenus reports with a toast.
                List<AuthorMenu> menuList = new ArrayList<>();
                if (ReaderUtils.hasListPayload(msg)) {
                    menuList.addAll(ReaderUtils.getListPayload(msg));
                }
                showMenus(menuList);
                break;
            case R.id.w_AuthorMenuContent:
                hideLoadingDialog();
                // A reply that is not a String means the content request failed, while an empty
                // String means no content came back for the chapter.
                if (msg.obj instanceof String) {
                    String content = (String) msg.obj;
                    if (TextUtils.isEmpty(content)) {
                        showToast(R.string.unable_get_content);
                    } else {
                        selectedMenu.setMenuContent(content);
                        startActivity(AuthorWriteActivityAutoBundle.createIntentBuilder(selectedMenu)
                                .putMenuEdit(true)
                                .createIntent(context));
                    }
                } else {
                    showToast(R.string.http_exception_error);
                }
                break;
        }
    }

    private void initViews() {
        ViewUtils.setupRecyclerView(context, mRvMenu, mSwipeRefreshLayout);
        layoutManager = (LinearLayoutManager) mRvMenu.getLayoutManager();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Turned on again in handleMessage after the first reply.
        mSwipeRefreshLayout.setEnabled(false);

        menuAdapter = new AuthorMenuAdapter2(menuItems);
        menuAdapter.setEmptyView(ViewUtils.createEmptyView(context, mRvMenu, R.string.no_data));
        menuAdapter.setOnRecyclerViewItemClickListener(this);
        mRvMenu.setAdapter(menuAdapter);

        mLayout_Bottom.setVisibility(View.GONE);

        mTvMenuId.setVisibility(View.GONE);
        // Progress is used directly as an index into menuItems. This holds because showMenus sets
        // the maximum to size minus one.
        mSeekBarMenu.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AuthorMenu menu = menuItems.get(progress);
                mTvMenuId.setText(menu.getId());
                setTitle(menu.getMenuName());
                layoutManager.scrollToPositionWithOffset(progress, 0);
			}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The id label shows only while the thumb is being dragged.
                mTvMenuId.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTvMenuId.setVisibility(View.GONE);
            }
        });
    }

    private void loadMenus() {
        // Asks for page 1 with a page size of 5000, so one request is meant to return the whole
        // list.
        new LogicManager(getHandler(), AuthorMenu.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorMenuListParam.class)
                .setParam("book_id", authorWorks.getBookId())
                .setParam("encryptId", UserManager.getEncryptId())
                .setParam("pn", 1)
                .setParam("ps", 5000)
                .setParams(ApiRequest.buildCommonParams())
                .execute();
    }

    //-----------------------接口------------------------
    @Override
    public void onRefresh() {
        loadMenus();
    }

    @Override
    public void onItemClick(View view, int i) {
        AuthorMenu authorMenu = menuItems.get(i);
        // A locked chapter stops here with a toast and sends no request.
        if (authorMenu.isLock()) {
            showToast(R.string.write_MenuLocked);
        } else {
            selectedMenu = authorMenu;
            showLoading();
            new LogicManager(getHandler(), String.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                    .setParamClass(MyParam.AuthorMenuContentParam.class)
                    .setParam("book_id", selectedMenu.getBookId())
                    .setParam("menu_id", selectedMenu.getId())
                    .setParam("encryptId", UserManager.getEncryptId())
                    .setParams(ApiRequest.buildCommonParams())
                    .execute();
        }
    }


    public void showMenus(List<AuthorMenu> authorMenus) {
        // In this branch the refresh indicator is turned off, the old items are cleared and the
        // bottom bar is hidden, so a reload replaces the list instead of appending to it.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            menuItems.clear();
            mLayout_Bottom.setVisibility(View.GONE);
        }

        // An empty result adds nothing and only shows a toast: after a refresh the list stays empty
        // and the bar hidden, otherwise the current items and the bar are unchanged.
        if (authorMenus.isEmpty()) {
            showToast(R.string.load_full);
        } else {
            menuItems.addAll(authorMenus);
            mLayout_Bottom.setVisibility(View.VISIBLE);
            // The maximum is size minus one so every progress value is a valid index; for example,
            // 12 chapters give a range of 0 to 11.
            mSeekBarMenu.setMax(menuItems.size() - 1);
        }
        menuAdapter.notifyDataSetChanged();
    }
}
