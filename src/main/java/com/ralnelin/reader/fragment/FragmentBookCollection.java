/*
 * Shows the user's bookshelf as a grid, with an empty-state page, a sign-in badge and a strip of
 * up to three recommended books that cycles on request. Every load runs as a background task that
 * posts back through the fragment's shared handler, and handleMessage then rewrites the book
 * lists, refreshes the adapter and switches visibility. Select mode has no flag of its own: it is
 * on exactly while the bottom selection bar is visible, and each book's isDelete field holds the
 * selection. Loading starts in onViewCreated and runs again on later resumes, on becoming visible
 * and on pull-to-refresh, with firstLoad keeping the first resume from loading twice.
 */
package com.ralnelin.reader.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;
import butterknife.Unbinder;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.activity.BookReadActivityAutoBundle;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.SignResultActivity;
import com.ralnelin.reader.adapter.BookCollectionGridAdapter;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookReadSource;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.ReaderApplication;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.logic.FeaturedTask;
import com.ralnelin.reader.logic.CheckSignStatusTask;
import com.ralnelin.reader.logic.AddSignTask;
import com.ralnelin.reader.logic.WelcomeFeaturedTask;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.logic.BookHistoryTask2;
import com.ralnelin.reader.logic.BookCollectEggTask;
import com.ralnelin.reader.logic.DeleteCollectionTask;
import com.ralnelin.reader.logic.BookCollectionCache;
import com.ralnelin.reader.logic.BookListTask;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.widget.dialog.CollectionLongClickFragmentDialog;
import com.ralnelin.reader.widget.dialog.CollectionTipsDialog;
import com.ralnelin.reader.widget.dialog.ProgressDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 书架
 */
public class FragmentBookCollection extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.sv_Content)
    ScrollView sv_Content;

    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.tv_stateBtn)
    TextView tv_stateBtn;
    @BindView(R.id.tv_stateContent)
    TextView tv_stateContent;
    @BindView(R.id.iv_stateImage)
    ImageView iv_stateImage;

    /**
     * The three slots are index-aligned with ivBookImages, tvBookNames, cdViews and
     * ivBookCollectionStates: slot i of each array belongs to the same recommended book, and
     * showNextReplaceBooks and initViews depend on that.
     */
    @BindViews({R.id.rl_root_left, R.id.rl_root_center, R.id.rl_root_right})
    RelativeLayout[] rlRoots;

    @BindView(R.id.lv_bookshelf)
    GridView collectionLv;

    @BindView(R.id.rl_sign)
    RelativeLayout rl_sign;
    @BindView(R.id.iv_SignStar)
    ImageView iv_SignStar;

    @BindViews({R.id.iv_BookCollectionState_left, R.id.iv_BookCollectionState_center,
            R.id.iv_BookCollectionState_right})
    ImageView[] ivBookCollectionStates;
    @BindViews({R.id.iv_BookImage_left, R.id.iv_BookImage_center, R.id.iv_BookImage_right})
    ImageView[] ivBookImages;

    @BindViews({R.id.tv_bookName_left, R.id.tv_bookName_center, R.id.tv_bookName_right})
    TextView[] tvBookNames;

    @BindViews({R.id.cd_left, R.id.cd_center, R.id.cd_right})
    CardView[] cdViews;

    /**
     * isSelectMode reads this bar's visibility, so showing or hiding it is what enters or leaves
     * select mode.
     */
    @BindView(R.id.bottom_root_selected)
    RelativeLayout bottom_root_selected;
    @BindView(R.id.iv_selected)
    ImageView iv_selected;

    @BindView(R.id.replace_book_root)
    LinearLayout replace_book_root;

    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swl_Refresh;

    /**
     * Set in onAttach only when the context is an Activity; onCreate and most handlers read it
     * instead of calling getActivity().
     */
    private Activity activity;
    private View rootView;
    private Unbinder unbinder;

    /**
     * Handed to the adapter in initViews and afterwards only changed in place with clear and
     * addAll, never reassigned.
     */
    private List<BookInfo> books = new ArrayList<>();
    private List<BookInfo> replaceBooks = new ArrayList<>();
    private ImageLoader imageLoader;
    private BookCollectionGridAdapter bookAdapter;
    /**
     * Cleared on the first resume while the hint says visible; until then lazyLoad and onResume
     * skip reloading.
     */
    private boolean firstLoad = true;//是否第一次加载书架
    /**
     * Index in replaceBooks of the next recommendation to show; it advances by the number shown
     * and wraps to 0 at the end.
     */
    private int replaceIndex = 0;//替换书籍的序号
    /**
     * Lets select mode hide the sign badge and later restore it only when it was showing.
     */
    private boolean signVisible = true;//签到图标是否显示

    private boolean tipsShown = false;

    private BookListTask bookListTask;//书架任务
    private DeleteCollectionTask deleteBookTask;//删除书籍任务
    private BookHistoryTask2 historyTask;//提交历史阅读记录任务
    private CheckSignStatusTask collectionTask;
    private AddSignTask signTask;//签到任务
    private BookCollectEggTask recommendTask;//推荐任务
    private ProgressDialogBuilder deleteDialog;//删除对话框
    private CollectionTipsDialog collectionTipsDialog;

    /**
     * REQUEST_CODE_ALT is the target request code of the long-press book dialog;
     * REQUEST_CODE_LOGIN is passed to the login prompt.
     */
    public static final int REQUEST_CODE_ALT = 0x1001;
    public static final int REQUEST_CODE_LOGIN = 0x1002;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is already set here because onAttach runs before onCreate.
        imageLoader = ImageLoader.getInstance(activity);
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_collection, container, false);
        // Binding has to come before initViews, which touches the bound views; the unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        loadAllData();
        loadRecommend();
        loadBannerAndAdvert();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the handler-backed tasks before the views their replies would touch are unbound;
        // a field may still be null when its task never started, such as historyTask for a
        // logged-out user. The two tasks from loadBannerAndAdvert are not stored and so are not in
        // this list.
        cancelTasks(new com.minggo.pluto.f.BaseAsyncTask[]{bookListTask, deleteBookTask, historyTask, collectionTask, signTask, recommendTask});
        unbinder.unbind();
    }

    public void initViews() {
        // Both stay hidden until the first shelf and sign replies decide what to show.
        ViewUtils.gone(ll_root);
        ViewUtils.gone(rl_sign);
        ViewUtils.setupScrollView(sv_Content);
        swl_Refresh.setColorSchemeResources(R.color.colorPrimary);
        swl_Refresh.setOnRefreshListener(this);

        // Starts with edit mode and the extra add item on; refreshAdapter(true) returns to this
        // state, while refreshAdapter(false) turns both off during selection.
        bookAdapter = new BookCollectionGridAdapter(activity, books, true);
        bookAdapter.setShowAddItem(true);
        bookAdapter.setEditMode(true);
        collectionLv.setAdapter(bookAdapter);

        //动态设置每个item的宽高，固定宽高比
        int width = (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 80.0F)) / 3;
        // Keeps a 3:4 cover: on a 1080 px screen at density 3, 80 dp is 240 px, so width is (1080
        // - 240) / 3 = 280 and height is 280 / 0.75 = 373 after truncation.
        int height = (int) (width / 0.75f);
        // Loops by rlRoots.length, so it relies on cdViews and tvBookNames having the same three
        // entries.
        for (int i = 0; i < rlRoots.length; i++) {
            cdViews[i].getLayoutParams().width = width;
            cdViews[i].getLayoutParams().height = height;
            tvBookNames[i].getLayoutParams().width = width;
        }
    }

    /**
     * 加载书架和签到状态
     */
    private void loadAllData() {
        // The tasks run independently and their replies reach handleMessage in no fixed order.
        loadBookshelf();
        loadCollectionData();
        //若已登录，则检测历史阅读记录
        if (UserManager.isLoggedIn(activity)) {
            // Resubmits reading history only for a logged-in user.
            loadErrorHistory();
        }
    }

    /**
     * 加载书架数据
     */
    private void loadBookshelf() {
        // Each call overwrites the field with a new task; an earlier instance is not cancelled
        // here.
        bookListTask = new BookListTask(handler, activity);
        bookListTask.execute();
    }

    /**
     * 查询推荐图标
     */
    private void loadRecommend() {
        recommendTask = new BookCollectEggTask(handler, activity);
        recommendTask.execute();
    }

    /**
     * 签到
     */
    private void signIn() {
        signTask = new AddSignTask(handler);
        signTask.execute();
    }

    /**
     * 检查签到状态和星星
     */
    private void loadCollectionData() {
        collectionTask = new CheckSignStatusTask(handler);
        collectionTask.execute();
    }

    /**
     * 加载首页轮播图广告和帖子
     */
    private void loadBannerAndAdvert() {
        // Started without a handler, so no reply from them reaches handleMessage.
        new WelcomeFeaturedTask().execute();
        new FeaturedTask().execute();
    }

    /**
     * true gives the normal shelf (edit mode and add item on); false is used while books are being
     * selected.
     */
    private void refreshAdapter(boolean isShowRecommend) {
        bookAdapter.setEditMode(isShowRecommend);
        bookAdapter.setShowAddItem(isShowRecommend);
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * 更新状态页显示
     */
    private void updateStateView(View parentView) {
        // Both cases start from a hidden state page and a disabled refresh. With null the spinner
        // is stopped and pull-to-refresh turned back on; with ll_root the state page is shown and
        // refresh stays off.
        ll_root.setVisibility(View.GONE);
        swl_Refresh.setEnabled(false);

        if (parentView == null) {
            if (swl_Refresh.isRefreshing()) {
                swl_Refresh.setRefreshing(false);
            }
            swl_Refresh.setEnabled(true);
        } else {
            if (parentView.equals(ll_root)) {
                ll_root.setVisibility(View.VISIBLE);
                // A logged-in user with no books gets the find-book prompt; a logged-out user gets
                // the login prompt.
                if (isLoggedIn()) {
                    tv_stateBtn.setText(R.string.find_book);
                    tv_stateContent.setText(R.string.no_collection_book);
                    iv_stateImage.setImageResource(R.drawable.icon_no_collect_book);
                } else {
                    tv_stateBtn.setText(R.string.login_now);
                    tv_stateContent.setText(R.string.no_register);
                    iv_stateImage.setImageResource(R.drawable.icon_no_register);
                }
            }
        }

    }

    /**
     * 显示书架的长按提示
     */
    private void showTipsDialog() {
        // Gives up when the host IndexActivity is showing another dialog or tab 1001 is not
        // selected.
        if (getActivity() instanceof IndexActivity) {
            IndexActivity activity = (IndexActivity) getActivity();
            if (activity.isDialogShowing() || !activity.isTabSelected(1001)) return;
        }

        // Picks one of two tips. The long-press tip needs its preference flag unset and at least
        // one grid item, and is anchored at the first item's cover; otherwise the second tip, with
        // a null anchor, needs its own flag unset and a user. Both also require that no tips
        // dialog is currently showing.
        if (!PreferenceUtils.getBoolean(activity, "sp_collection_tips_long_click_and_history", false)
                && collectionLv.getCount() > 0
                && (collectionTipsDialog == null || collectionTipsDialog.getDialog() == null)) {
            // getChildAt(0) is the first child view the grid holds; its window position is passed
            // as the dialog's anchor.
            final View view = collectionLv.getChildAt(0).findViewById(R.id.iv_book_collection);
            int[] location = new int[2];
            view.getLocationInWindow(location);

            collectionTipsDialog = CollectionTipsDialog.newInstance(location);
            collectionTipsDialog.show(getChildFragmentManager(), "CollectionTipsDialog");
        } else if (!PreferenceUtils.getBoolean(activity, "sp_collection_tips_egg", false)
                && (collectionTipsDialog == null || collectionTipsDialog.getDialog() == null)
                && UserManager.getUser(getActivity()) != null) {
            // A null location tells the dialog it has no item to point at.
            collectionTipsDialog = CollectionTipsDialog.newInstance(null);
            collectionTipsDialog.show(getChildFragmentManager(), "CollectionTipsDialog");
        }
    }

    @Override
    public void handleMessage(Message msg) {
        setLazyLoad(true);
        switch (msg.what) {
            case BookHistoryTask2.ACTION_SYNC://提交历史阅读记录
                // Only arg1 == 2 drops the saved failed history; any other value keeps it, so the
                // next loadAllData submits it again.
                if (msg.arg1 == 2) {
                    PreferenceUtils.removeKeys(activity, new String[]{"ERROR_BOOK_NET_HISTORY_JSON"});
                }
                break;
            case CheckSignStatusTask.WHAT_CHECK_SIGN_STATUS://签到状态

                // A null reply leaves the badge as it is; success shows it with a shake animation,
                // failure hides it and stops the animation.
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        signVisible = true;
                        rl_sign.setVisibility(View.VISIBLE);
                        iv_SignStar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.vertical_shake));
                    } else {
                        signVisible = false;
                        rl_sign.setVisibility(View.GONE);
                        iv_SignStar.clearAnimation();
                    }
                }
                break;

            case AddSignTask.WHAT_ADD_SIGN://签到
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    // Success hides the badge for good and opens the result screen; a null reply
                    // is treated as no network.
                    if (result.success) {
                        signVisible = false;
                        rl_sign.setVisibility(View.GONE);
                        iv_SignStar.clearAnimation();
                        ReaderUtils.startActivityWithTransition(getActivity(), SignResultActivity.class);
                    } else {
                        showToast(result.errorMsg);
                    }
                } else {
                    showToastRes(R.string.network_not_connected);
                }
                break;
            // Replaces the shelf with the loaded list. updateEmptyState returns true only for a
            // logged-in user with books, and only then are the tips scheduled 100 ms later.
            case BookListTask.MSG_COLLECTION_LOADED: //书架数据
                if (msg.obj != null) {
                    books.clear();
                    books.addAll(ReaderUtils.getListPayload(msg));
                }
                if (updateEmptyState()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTipsDialog();
                        }
                    }, 100);
                }
                refreshAdapter(true);
                if (!tipsShown) {
                    tipsShown = true;
                }

                break;
            // Same update as a full load, but never schedules the tips.
            case BookListTask.MSG_COLLECTION_CACHED: //刷新书架
                if (msg.obj != null) {
                    books.clear();
                    books.addAll(ReaderUtils.getListPayload(msg));
                }
                updateEmptyState();
                refreshAdapter(true);
                break;
            case DeleteCollectionTask.MSG_DELETE_COLLECTION://删除收藏
                // Leaves select mode without restoring the adapter; refreshAdapter(true) at the
                // end of this case does that after the list changes.
                resetSelectMode(false);
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                if (msg.obj instanceof Result) {
                    Result deleteResult = (Result) msg.obj;
                    // On success the list parsed from the reply becomes the new shelf and is saved
                    // to BookCollectionCache.
                    List<BookInfo> deleteList = ReaderUtils.parseResultList(deleteResult, BookInfo.class);
                    if (deleteResult.success && deleteList != null) {
                        BookCollectionCache.saveCollection(deleteList);
                        showToastRes(R.string.delete_success);
                        books.clear();
                        books.addAll(deleteList);
                    } else {
                        showToast(deleteResult.content);
                    }
                } else {
                    // A reply that is not a Result, null included, gets the generic failure toast
                    // and leaves the shelf unchanged.
                    showToastRes(R.string.modification_fail);
                }
                updateEmptyState();
                refreshAdapter(true);
                break;
            case BookCollectEggTask.MSG_COLLECT_EGG: //推荐数据
                if (msg.obj != null) {
                    // A new batch restarts cycling from its first book; an empty batch hides the
                    // strip and a null reply leaves it untouched.
                    replaceIndex = 0;
                    replaceBooks.clear();
                    replaceBooks.addAll(ReaderUtils.getListPayload(msg));

                    if (replaceBooks.size() > 0) {
                        showNextReplaceBooks();
                        ViewUtils.visible(replace_book_root);
                    } else {
                        ViewUtils.gone(replace_book_root);
                    }
                }
                break;
            case C.W_BOOK_READ_PERCENT://查询推荐
                // Redraws the grid only when the message carries a list payload.
                if (ReaderUtils.hasListPayload(msg)) {
                    refreshAdapter(true);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when logged in with at least one book. Logged in and empty: leave select
     * mode, hide the grid, show the empty page. Logged out: hide the grid and show the login page.
     */
    private boolean updateEmptyState() {
        boolean bottom = false;
        if (isLoggedIn()) {
            if (books.size() == 0) {//已注册登陆，空书架
                if (isSelectMode()) {
                    resetSelectMode(false);
                }
                ViewUtils.gone(collectionLv);
                updateStateView(ll_root);
            } else {
                updateStateView(null);
                ViewUtils.visible(collectionLv);
                ViewUtils.gone(ll_root);
                bottom = true;
            }
        } else {
            ViewUtils.gone(collectionLv);
            updateStateView(ll_root);
        }

        return bottom;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }


    @Override
    protected void lazyLoad() {
        // Reloads only after the first visible resume has cleared firstLoad.
        if (!firstLoad) {
            Logger.log("showData");
            loadAllData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while resumed reloads after 300 ms; being hidden while resumed leaves
        // select mode and restores the normal grid.
        if (isResumed() && isVisibleToUser) {
            Logger.log("setUserVisibleHint");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAllData();
                }
            }, 300);
        } else if (isResumed() && !isVisibleToUser) {
            //离开界面，重置编辑模式
            resetSelectMode(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("10000", "onResume");

        // firstLoad is cleared only on the first onResume where getUserVisibleHint() holds. Later resumes then
        // reload after 300ms, while the first one relies on the load already started in
        // onViewCreated.
        if (getUserVisibleHint()) {
            if (!firstLoad) {
                Logger.log("onResume");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAllData();
                    }
                }, 300);
            }
            firstLoad = false;
        }
    }

    @Override
    public void onPause() {
        // Select mode never survives a pause.
        super.onPause();
        //离开界面，重置编辑模式
        resetSelectMode(true);
    }

    @OnClick({R.id.tv_stateBtn, R.id.refresh_root,
            R.id.iv_BookImage_left, R.id.iv_BookImage_center, R.id.iv_BookImage_right,
            R.id.rl_sign,
            R.id.iv_selected, R.id.ll_delete,})
    public void OnMenuClick(View view) {
        switch (view.getId()) {
            case R.id.tv_stateBtn://未注册 或 登录无书架，查找
                // A logged-in user is sent to tab 1002 of IndexActivity; anyone else is asked to
                // log in with REQUEST_CODE_LOGIN.
                if (isLoggedIn()) {
                    if (activity instanceof IndexActivity) {
                        ((IndexActivity) activity).selectTab(1002);
                    }
                } else {
                    ReaderUtils.promptLogin(this, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.refresh_root:
                // Shows the next batch of up to three recommendations.
                showNextReplaceBooks();
                break;
            case R.id.iv_BookImage_left:
            case R.id.iv_BookImage_center:
            case R.id.iv_BookImage_right:
                // The tag is the BookInfo set by showNextReplaceBooks; it is null for a slot that
                // has never been filled.
                BookInfo book = (BookInfo) view.getTag();
                if (book != null) {
                    BookHistory history = BookHistoryTask.getHistory(book.bookId);
                    // Falls back to menu 1 without history or with a non-positive menuId: a
                    // history with menuId 0 opens menu 1.
                    int menuId = history != null && history.menuId > 0 ? history.menuId : 1;
                    Intent intent = BookReadActivityAutoBundle.createIntentBuilder(book)
                            .withMenuId(menuId)
                            .withContinueRead(menuId < 1 ? 0 : 1)
                            .withSource(BookReadSource.NORMAL)
                            .createIntent(getActivity());
                    startActivity(intent);
                }
                break;
            case R.id.rl_sign:
                trackEvent(C.SIGN_CLICK);
                if (UserManager.getUser(activity) != null) {
                    signIn();
                } else {
                    ReaderUtils.promptLogin(this, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.iv_selected://全选
                // Select-all toggles every isDelete flag together with the icon state, and keeps
                // the adapter in selection mode.
                if (iv_selected.isSelected()) {
                    setAllSelected(false);
                    iv_selected.setSelected(false);
                    refreshAdapter(false);
                } else {
                    setAllSelected(true);
                    iv_selected.setSelected(true);
                    refreshAdapter(false);
                }
                break;
            case R.id.ll_delete://删除
                deleteSelectedBooks();
                break;

        }
    }

    public void deleteSelectedBooks() {
        // Joins the ids of flagged books with commas: flagged books with ids 12 and 40 give
        // "12,40". The progress dialog cannot be cancelled and is closed when the delete reply
        // arrives.
        if (books == null || books.isEmpty()) {
            return;
        }

        String bookIds = "";
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).isDelete) {
                bookIds = bookIds.equals("") ? bookIds + books.get(i).bookId : bookIds + "," + books.get(i).bookId;
            }
        }
        if (!bookIds.equals("")) {
            deleteDialog = (new ProgressDialogBuilder(activity)).setCancelable(false).setMessage(R.string.deleting_collection).show();
            deleteBookTask = new DeleteCollectionTask(activity, handler, bookIds);
            deleteBookTask.execute();
        } else {
            // With nothing flagged no task runs; only a toast is shown.
            showToastRes(R.string.no_select_book);
        }
    }

    private void showNextReplaceBooks() {
        // Shows up to three books from replaceIndex. With 7 books, clicks show 0-2, 3-5, then book
        // 6 alone (count 1); the next click finds index 7 equal to the size, resets to 0 and shows
        // 0-2 again.
        if (replaceIndex < replaceBooks.size()) {
            // Hides all three slots first so slots past the last remaining book stay hidden.
            hideReplaceBooks();
            int count;//替换个数
            if (replaceBooks.size() - replaceIndex < 3) {
                count = replaceBooks.size() - replaceIndex;
            } else {
                count = 3;
            }

            for (int i = 0; i < count; i++) {
                ViewUtils.visible(rlRoots[i]);
                int index = replaceIndex + i;
                imageLoader.display(ivBookImages[i], replaceBooks.get(index).webface);
                setDiscountState(replaceBooks.get(index).discountType, ivBookCollectionStates[i]);
                tvBookNames[i].setText(replaceBooks.get(index).bookName);
                ivBookImages[i].setTag(replaceBooks.get(index));
            }
            replaceIndex += count;
        } else {
            replaceIndex = 0;
            showNextReplaceBooks();
        }
    }

    private void hideReplaceBooks() {
        for (int i = 0; i < ivBookImages.length; i++) {
            ViewUtils.gone(rlRoots[i]);
        }
    }

    private void setDiscountState(int discountType, ImageView iv) {
        // Cleared first so a type other than 1 to 3 leaves no badge; types 1 and 3 share the
        // discount image.
        iv.setImageDrawable(null);
        switch (discountType) {
            case 1://折扣
                iv.setImageResource(R.drawable.book_collection_discount);
                break;
            case 2://免费
                iv.setImageResource(R.drawable.book_collection_free);
                break;
            case 3:
                iv.setImageResource(R.drawable.book_collection_discount);
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        Logger.log("requestCode-->" + requestCode + "  resultCode-->" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Runs the same delete path as the delete button, over every book whose isDelete flag
            // is set.
            case REQUEST_CODE_ALT:
                // The book's dialog marked it for deletion.
                deleteSelectedBooks();
                break;
            case REQUEST_CODE_LOGIN:
                // After a successful login the shelf list is emptied; the next load fills it
                // again.
                if (resultCode == Activity.RESULT_OK) {
                    books.clear();
                }
                break;
        }
    }

    @OnItemClick(R.id.lv_bookshelf)
    public void OnListItemClick(final int position) {
        // In select mode a tap only flips the book's flag. Outside it, a position equal to
        // books.size() is the slot after the last book and switches IndexActivity to tab 1002.
        if (isSelectMode()) {
            books.get(position).isDelete = !books.get(position).isDelete;
            refreshAdapter(false);
        } else {
            if (position == books.size()) {
                if (getActivity() instanceof IndexActivity) {
                    ((IndexActivity) getActivity()).selectTab(1002);
                }
            } else {
                final BookInfo book = books.get(position);
                // The book id is recorded in ReaderApplication's taskIds before its history is
                // fetched.
                ReaderApplication.getInstance().taskIds.add(book.bookId);
                new BookHistoryTask(new Handler(new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        // The book captured at click time is used, so changes to books between
                        // the click and the answer do not matter.
                        BookInfo b = book;
                        // menuId falls back to 1 only when history is null or its menuId is 0, and
                        // continuing is off without history or with a menuId below 1: a history
                        // with menuId -1 opens menu -1 with continue 0.
                        BookHistory history = (BookHistory) msg.obj;
                        Intent intent = BookReadActivityAutoBundle.createIntentBuilder(b)
                                .withMenuId(history != null && history.menuId != 0 ? history.menuId : 1)
                                .withContinueRead(history == null || history.menuId < 1 ? 0 : 1)
                                .createIntent(activity);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
                        // Returning false from a Handler.Callback lets the Handler's own
                        // handleMessage run afterwards.
                        return false;
                    }
                }), book).execute(BookHistoryTask.ACTION_SYNC);
            }
        }
    }

    @OnItemLongClick(R.id.lv_bookshelf)
    public boolean onListItemLongClick(final int position) {
        // A long press on a book enters select mode with that book already marked; while already
        // selecting it opens the book's dialog (detail, history, delete). A long press on the
        // trailing "add" item does nothing but still consumes the event.
        if (isSelectMode() && position != books.size()) {
            // The dialog answers through onActivityResult with REQUEST_CODE_ALT because this
            // fragment is set as its target.
            Bundle args = new Bundle();
            args.putSerializable("bookInfo", books.get(position));
            CollectionLongClickFragmentDialog dialog = new CollectionLongClickFragmentDialog();
            dialog.setArguments(args);
            dialog.setTargetFragment(this, REQUEST_CODE_ALT);
            dialog.show(getFragmentManager(), "CollectionLongClickFragmentDialog");
        } else if (!isSelectMode() && position != books.size()) {
            // Entering select mode marks the pressed book, clears the select-all icon, shows the
            // bottom bar and hides the sign badge if it was showing.
            books.get(position).isDelete = true;
            iv_selected.setSelected(false);
            refreshAdapter(false);
            ViewUtils.visible(bottom_root_selected);
            if (signVisible) {
                ViewUtils.gone(rl_sign);
            }
            ReaderUtils.updateIndexActivity(getActivity(), false);
        }
        return true;
    }

    /**
     * 把本地未成功提交的阅读记录提交
     */
    private void loadErrorHistory() {
        // The "{}" default means nothing is pending; only a non-empty string other than "{}" is
        // submitted.
        String json = PreferenceUtils.getString(activity, "ERROR_BOOK_NET_HISTORY_JSON", "{}");
        if (!TextUtils.isEmpty(json) && !json.equals("{}")) {
            historyTask = new BookHistoryTask2(handler, json);
            historyTask.execute(BookHistoryTask2.ACTION_SYNC);
        }
    }

    public boolean onBackPressed() {
        boolean isBackHandled = true;
        // Back leaves select mode and reports the press as handled; otherwise false lets the
        // caller handle it.
        if (isSelectMode()) {
            resetSelectMode(true);
        } else {
            isBackHandled = false;
        }
        return isBackHandled;
    }

    public boolean isSelectMode() {
        return bottom_root_selected.getVisibility() == View.VISIBLE;
    }

    public void resetSelectMode(boolean isShowRecommend) {
        // Clears every flag and restores the sign badge only if it was showing. The adapter goes
        // back to normal only for true; callers passing false refresh it themselves.
        setAllSelected(false);
        ReaderUtils.updateIndexActivity(getActivity(), true);
        ViewUtils.gone(bottom_root_selected);
        if (signVisible) {
            ViewUtils.visible(rl_sign);
        }

        if (isShowRecommend) {
            bookAdapter.setEditMode(true);
            bookAdapter.setShowAddItem(true);
            bookAdapter.notifyDataSetChanged();
        }
    }

    public void setAllSelected(boolean selcted) {
        for (int i = 0; i < books.size(); i++) {
            books.get(i).isDelete = selcted;
        }
    }

    /**
     * 下拉刷新时触发
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh leaves select mode before reloading so the reloaded list is not shown
        // mid-selection.
        if (isSelectMode()) {
            resetSelectMode(true);
        }
        loadAllData();
    }

    private boolean isLoggedIn() {
        return UserManager.isLoggedIn(activity);
    }
}
