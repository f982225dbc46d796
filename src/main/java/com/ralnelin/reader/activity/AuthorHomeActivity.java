/*
 * Builds the author home screen as one mixed list. Each time the screen resumes it empties the
 * list and fires five network requests: notices, banners, the author's books, all draft chapters
 * and message reminders. Their replies reach handleMessage in any order. Each reply is keyed by
 * msg.what and either inserts typed AuthorHome rows into homeItems, which the adapter shares, or
 * updates local draft storage and the toolbar bell. Notices go to the top, banners just ahead of
 * the first work row, and the books plus a trailing create entry at the end, so the final order
 * does not depend on reply order. Taps on rows open the works manager or the create flow, or
 * request a new draft chapter whose reply then opens the writer.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.AuthorHomeAdapter;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorHome;
import com.ralnelin.reader.been.AuthorHomeSubject;
import com.ralnelin.reader.been.AuthorMenu;
import com.ralnelin.reader.been.AuthorMsg;
import com.ralnelin.reader.callback.ItemClickListener;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.AuthorMenuDao;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.minggo.pluto.logic.LogicManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements ItemClickListener for taps inside a row's banner or notice sublist, while the method
 * a below receives taps on a row's own child views.
 */
public class AuthorHomeActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener, ItemClickListener {

    @BindView(R.id.rv_Home)
    RecyclerView mRvHome;
    @BindView(R.id.layout_Bottom)
    RelativeLayout mLayoutBottom;

    /**
     * Backing list passed by reference to homeAdapter, and every insert here is followed by an
     * adapter call with the same index. Row kinds are read through getItemType, using the values
     * set in handleMessage: 3 notice, 0 banner, 1 work, 2 create entry.
     */
    private CopyOnWriteArrayList<AuthorHome> homeItems = new CopyOnWriteArrayList<>();
    private AuthorHomeAdapter homeAdapter;

    /**
     * Row whose write button was tapped last; it is read again when the draft-creation reply
     * arrives, so it must stay set between the request and that reply.
     */
    private AuthorHome selectedHome;

    /**
     * Stays null until onCreateOptionsMenu runs, and the message-reply case checks for that.
     */
    private MenuItem msgMenuItem;//消息
    /**
     * Draft returned by AuthorMenuDao.getBottomMenu after the draft sync; it is non-null only when
     * the bottom bar has been made visible, and onViewClick opens it.
     */
    private AuthorMenu bottomMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_home);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before loadData keeps rows from an earlier visit from doubling up, because
        // every reply inserts rather than replaces. The bottom bar is hidden again until the new
        // draft sync finds a bottom menu.
        homeItems.clear();
        homeAdapter.notifyDataSetChanged();
        mLayoutBottom.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.author_home, menu);
        // Kept so the message reply can switch the bell icon later.
        msgMenuItem = menu.findItem(R.id.action_Msg);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_Msg:
                ReaderUtils.startActivityWithTransition(context, AuthorMsgActivity.class);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes homeItems, the same list the adapter displays.
        switch (view.getId()) {
            case R.id.iv_Webface://作者头像
            // Avatar and manage button share one branch, and both open the works manager for the
            // tapped row.
            case R.id.btn_Manager://作品管理
                startActivity(AuthorWorksManagerActivityAutoBundle.createIntentBuilder(homeItems.get(position)).buildIntent(context));
                break;
            case R.id.layout_CreateWorks://创建作品（第一步）
                ReaderUtils.startActivityWithTransition(context, CreateWorks1Activity.class);
                break;
            // Write only sends a request and shows the loading dialog. The writer opens in
            // handleMessage once the draft chapter comes back, using selectedHome; that reply also
            // hides the dialog.
            case R.id.btn_Write://续写
                showLoading();
                selectedHome = homeItems.get(position);
                Logger.log("xxx mAuthorHomeWrite:%s", selectedHome);
                new LogicManager(getHandler(), AuthorMenu.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                        .setParamClass(MyParam.AuthorWriteCreateDraftMenuParam.class)
                        .setParam("book_id", selectedHome.bookId)
                        .setParam("encryptId", UserManager.getEncryptId())
                        .setParams(ApiRequest.buildCommonParams())
                        .execute();
                break;
        }
    }

    @Override
    public void onItemClick(BaseViewHolder helper, View view, int position) {
        // Two indexes are used: parentPosition picks the row in homeItems, and position picks the
        // entry inside that row's banner or notice list.
        int parentPosition = helper.getAdapterPosition();
        Logger.log("xxx view.getId():%s, parentPosition:%s, position:%s", view.getId(), parentPosition, position);
        AuthorHome authorHome = homeItems.get(parentPosition);
        Logger.log("xxx authorHome:%s", authorHome);
        switch (view.getId()) {
            case R.id.layout_Banner://banner
                List<AuthorHomeSubject> banners = authorHome.bannerList;
                // An empty sublist is skipped, so get(position) is never called on it.
                if (!banners.isEmpty()) {
                    AuthorHomeSubject banner = banners.get(position);
                    Logger.log("xxx banner:%s", banner);
                    startActivity(WebViewActivityAutoBundle.createIntentBuilder().url(banner.getUrl()).build(context));
                }
                break;
            case R.id.layout_Notice://公告
                List<AuthorHomeSubject> notices = authorHome.noticeList;
                if (!notices.isEmpty()) {
                    AuthorHomeSubject notice = notices.get(position);
                    Logger.log("xxx notice:%s", notice);
                    startActivity(WebViewActivityAutoBundle.createIntentBuilder().url(notice.getUrl()).build(context));
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AuthorHome authorHome;
        int insertIndex;
        List entityList;
        // Replies arrive separately and in any order, and msg.what tells which request a message
        // answers.
        switch (msg.what) {
            case R.id.w_AuthorHomeBanner://banner
                if (ReaderUtils.hasListPayload(msg)) {
                    entityList = ReaderUtils.getListPayload(msg);
                    authorHome = new AuthorHome();
                    authorHome.setItemType(0);
                    authorHome.bannerList.addAll((List<AuthorHomeSubject>) entityList);
                    // The banner goes before the first work row; without one it goes before the
                    // create entry, and without that too it is appended. Example: rows [notice,
                    // work, work, create] give index 1. With only [notice], indexOfItemType(1)
                    // returns 1, which equals count, and indexOfItemType(2) also returns 1, so the
                    // banner lands after the notice.
                    int count = homeItems.size();
                    insertIndex = indexOfItemType(1);//作品
                    if (insertIndex == count) {
                        insertIndex = indexOfItemType(2);//创建入口
                    }
                    homeItems.add(insertIndex, authorHome);
                    homeAdapter.notifyItemInserted(insertIndex);
                }
                break;
            case R.id.w_AuthorHomeNotice://公告
                if (ReaderUtils.hasListPayload(msg)) {
                    entityList = ReaderUtils.getListPayload(msg);
                    authorHome = new AuthorHome();
                    authorHome.setItemType(3);
                    authorHome.noticeList.addAll((List<AuthorHomeSubject>) entityList);
                    // Notices always go to index 0, so they end up above a banner even when the
                    // banner reply came first.
                    homeItems.add(0, authorHome);
                    homeAdapter.notifyItemInserted(0);
                }
                break;
            case R.id.w_AuthorBookList://作品列表
                // Created even without a payload, so an empty or failed book list still adds the
                // create entry.
                entityList = new ArrayList<>();
                if (ReaderUtils.hasListPayload(msg)) {
                    entityList.addAll(ReaderUtils.getListPayload(msg));
                    List<AuthorHome> authorHomes = (List<AuthorHome>) entityList;
                    for (AuthorHome home : authorHomes) {
                        home.setItemType(1);//作品类型
                    }
                }

                authorHome = new AuthorHome();
                authorHome.setItemType(2);//创建入口类型
                entityList.add(authorHome);

                // Appended at the current end; replies that arrive later place themselves relative
                // to these rows by type.
                insertIndex = homeItems.size();
                homeItems.addAll(insertIndex, (List<AuthorHome>) entityList);
                homeAdapter.notifyItemRangeInserted(insertIndex, entityList.size());
                break;
            case R.id.w_AuthorDraftMenuAllList://作者所有草稿章节
                entityList = new ArrayList<>();
                if (ReaderUtils.hasListPayload(msg)) {
                    entityList.addAll(ReaderUtils.getListPayload(msg));
                }
                // Every server draft is passed to saveAll first, and then each one is merged
                // against the row that findById returns.
                AuthorMenuDao.saveAll(context, (List<AuthorMenu>) entityList);

                /*--本地草稿数据重新赋值--*/
                for (Object obj : entityList) {
                    boolean isNew = false;
                    boolean needUpdate = false;
                    AuthorMenu javaMenu = (AuthorMenu) obj;
                    AuthorMenu dbMenu = AuthorMenuDao.findById(context, ((AuthorMenu) obj).getId());//取出对应数据
                    // With no local row, the server copy is inserted as it is.
                    if (dbMenu == null) {
                        dbMenu = javaMenu;
                        isNew = true;
                    } else if (javaMenu.getEditTime() >= dbMenu.getEditTime()) {//服务器编辑时间 大于等于 本地时间
                        dbMenu.setEditTime(javaMenu.getEditTime());
                        dbMenu.setMenuName(javaMenu.getMenuName());
                        dbMenu.setMenuContent(javaMenu.getMenuContent());
                        dbMenu.setWordCount(((AuthorMenu) obj).getWordCount());
                        needUpdate = true;
                    }

                    if (isNew) {
                        AuthorMenuDao.insert(context, dbMenu);
                    }
                    if (needUpdate) {
                        AuthorMenuDao.update(context, dbMenu);
                    }
                }
                // The bar is only ever shown here, never hidden; onResume hides it before each
                // reload.
                bottomMenu = AuthorMenuDao.getBottomMenu(context);
                if (bottomMenu != null) {
                    mLayoutBottom.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.w_AuthorWriteCreateDraftMenu://创建续写草稿章节
                hideLoadingDialog();
                // Any reply that is not an AuthorMenu, such as a failed request, ends in an error
                // toast instead of opening the writer.
                if (msg.obj instanceof AuthorMenu) {
                    AuthorMenu authorMenu = (AuthorMenu) msg.obj;
                    // The reply is given the book from selectedHome and the default title and
                    // content, then saved before the writer opens on it.
                    authorMenu.setEncryptId(UserManager.getEncryptId());
                    authorMenu.setBookId(selectedHome.bookId);
                    authorMenu.setBookName(selectedHome.bookName);
                    authorMenu.setMenuName(context.getString(R.string.write_DefaultMenuName));
                    authorMenu.setMenuContent(context.getString(R.string.write_DefaultMenuContent));
                    // Word count is the character length of the default content string.
                    authorMenu.setWordCount(authorMenu.getMenuContent().length());
                    AuthorMenuDao.save(context, authorMenu);

                    startActivity(AuthorWriteActivityAutoBundle.createIntentBuilder(authorMenu)
                            .putLastMenuName(selectedHome.lastMenuName)
                            .createIntent(context));
                } else {
                    showToast(R.string.http_exception_error);
                }
                break;
            case R.id.w_AuthorApplySign://书籍申请消息
                // The reply can arrive before the options menu exists; in that case the icon is
                // left unchanged.
                if (msgMenuItem != null) {
                    // Reset to the plain bell first, so a red dot from an earlier visit is cleared
                    // when nothing new has arrived.
                    msgMenuItem.setIcon(R.drawable.icon_ring);//默认
                    if (ReaderUtils.hasListPayload(msg)) {
                        long lastCheckTime = PreferenceUtils.getLong(context, "SP_LONG_AUTHOR_MSG_CHECK_TIME", 0L);
                        List<AuthorMsg> dataList = ReaderUtils.getListPayload(msg);
                        // Only the first message's addTime is compared with the stored check time.
                        // A stored 1000 and a first addTime of 1500 give the red bell. With
                        // nothing stored, the default 0 makes any positive addTime count as new.
                        if (lastCheckTime < dataList.get(0).getAddTime()) {
                            msgMenuItem.setIcon(R.drawable.icon_ring_red);//有红点
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RecyclerView's hold on the adapter, which keeps this activity as its
        // listener.
        mRvHome.setAdapter(null);
    }

    @OnClick({R.id.layout_Bottom})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.layout_Bottom:
                // bottomMenu is checked again here because it starts out null.
                if (bottomMenu != null) {
                    startActivity(AuthorWriteActivityAutoBundle.createIntentBuilder(bottomMenu).createIntent(context));
                }

                break;
        }
    }

    private void initViews() {
        // Runs once from onCreate, before any onResume, so homeAdapter exists when onResume first
        // uses it.
        ViewUtils.setupRecyclerView(context, mRvHome);

        homeAdapter = new AuthorHomeAdapter(context, homeItems);
        // The same activity is registered for both row child clicks and sublist clicks.
        homeAdapter.setOnRecyclerViewItemChildClickListener(this);
        homeAdapter.setListener(this);
        mRvHome.setAdapter(homeAdapter);

        mLayoutBottom.setVisibility(View.GONE);
    }

    /**
     * Sends five independent requests on the same handler, so no order between replies can be
     * assumed, which is why handleMessage places rows by type. The message request sends the
     * stored last check time and asks for page 1 with 500 entries.
     */
    private void loadData() {
        //公告
        new LogicManager(getHandler(), AuthorHomeSubject.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorHomeNoticeParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .execute();

        //banner
        new LogicManager(getHandler(), AuthorHomeSubject.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorHomeBannerParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .execute();

        //作品
        new LogicManager(getHandler(), AuthorHome.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorBookListParam.class)
                .setParam("encryptId", UserManager.getEncryptId())
                .setParams(ApiRequest.buildCommonParams())
                .execute();

        //所有草稿章节列表
        new LogicManager(getHandler(), AuthorMenu.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorDraftMenuAllListParam.class)
                .setParam("encryptId", UserManager.getEncryptId())
                .setParams(ApiRequest.buildCommonParams())
                .execute();

        //消息提醒
        new LogicManager(getHandler(), AuthorMsg.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorMsgListParam.class)
                .setParam("encryptId", UserManager.getEncryptId())
                .setParam("last_time", PreferenceUtils.getLong(context, "SP_LONG_AUTHOR_MSG_CHECK_TIME", 0L))
                .setParam("pn", 1)
                .setParam("ps", 500)
                .setParams(ApiRequest.buildCommonParams())
                .execute();

    }

    /**
     * Returns the first index whose item type equals type, or the list size when none matches. The
     * result is therefore always a valid index for add(index, item).
     */
    private int indexOfItemType(int type) {
        int count = homeItems.size();
        for (int i = 0; i < count; i++) {
            if (homeItems.get(i).getItemType() == type)
                return i;
        }
        return count;
    }

}
