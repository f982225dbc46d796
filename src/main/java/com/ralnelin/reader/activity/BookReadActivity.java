/*
 * Shows a book one page at a time. It loads the chapter list and builds a BookPageFactory that
 * draws pages into two screen-sized bitmaps, which it hands to a slide view (PageCurlView) or a
 * cover view (PageCurlViewCover). Taps and drags call next() or previous(), and these run
 * loadPageAsync on a worker thread that posts an action code and a ResultCode back for
 * handleMessage to draw, animate and save history. Results from network tasks arrive through
 * dataHandler in handleDataMessage. Flags shared between touch code and handleMessage make sure an
 * animation starts only once both the gesture and the drawing are ready.
 */
package com.ralnelin.reader.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BatchOrder;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookMenu;
import com.ralnelin.reader.been.BookNetHistory;
import com.ralnelin.reader.been.BookReadRecommend;
import com.ralnelin.reader.been.BookReadSource;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.CheckLoginRepeat;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.been.setting.ReadBg;
import com.ralnelin.reader.been.setting.ReadLineSpace;
import com.ralnelin.reader.been.setting.ReadPageEffect;
import com.ralnelin.reader.callback.BatchOrderListener;
import com.ralnelin.reader.codes.PageAction;
import com.ralnelin.reader.codes.ResultCode;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.common.ReaderApplication;
import com.ralnelin.reader.logic.AddCollectionTask;
import com.ralnelin.reader.logic.AddOrderTask;
import com.ralnelin.reader.logic.BatchOrderTask;
import com.ralnelin.reader.logic.BookCollectionCache;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.logic.BookHistoryTask2;
import com.ralnelin.reader.logic.BookInfoTask;
import com.ralnelin.reader.logic.BookMenuLoader;
import com.ralnelin.reader.logic.BookMenuTask;
import com.ralnelin.reader.logic.BookReadRecommendTask;
import com.ralnelin.reader.logic.ChapterOrderManager;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.logic.SendMsgTask;
import com.ralnelin.reader.logic.UserLoginTask;
import com.ralnelin.reader.service.BatchOrderDownServiceAutoBundle;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.DeviceUtil;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.BatchOrderDialog;
import com.ralnelin.reader.widget.BookPageFactory;
import com.ralnelin.reader.widget.BookReadFinishUi;
import com.ralnelin.reader.widget.BookReadOtherUi;
import com.ralnelin.reader.widget.BookReadSettingUi;
import com.ralnelin.reader.widget.ErrMsgView;
import com.ralnelin.reader.widget.LoadingContentView;
import com.ralnelin.reader.widget.LoadingDialog2;
import com.ralnelin.reader.widget.PageCurlView;
import com.ralnelin.reader.widget.PageCurlViewCover;
import com.ralnelin.reader.widget.dialog.BaseDialog;
import com.ralnelin.reader.widget.dialog.CheckLoginRepeatDialog;
import com.ralnelin.reader.widget.dialog.FeedbackDialog;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

/**
 * 章节阅读界面
 */
public class BookReadActivity extends BaseActivity implements View.OnClickListener, BatchOrderListener,
        CheckLoginRepeatDialog.LoginRepeatListener, BaseDialog.EditDialogCallbacks {
    /**
     * Request code that openBookDetail starts BookDetailActivity with. onActivityResult pairs it
     * with RESULT_OK and then reads the returned Intent back into the AutoBundle fields, so a book
     * or chapter changed on the detail screen takes effect here.
     */
    public static final int REQUEST_BOOK_DETAIL = 1000;
    /**
     * Static and public, so the value is shared by every instance. It is set on a cover-mode
     * release that was not a drag, that is a tap-style flip, and cleared on each ACTION_DOWN and
     * ACTION_MOVE. While it is true, cases 3 and 4 of handleMessage start the cover animation as
     * soon as both bitmaps are drawn, without waiting for the finger handshake.
     */
    public static boolean pageFlipping = false;
    /**
     * Set in cover mode once a move passes the drag threshold. On ACTION_UP it decides between
     * finishing a drag, which uses the pageLoaded/touchReleased handshake, and treating the whole
     * touch as a tap flip.
     */
    public static boolean dragging = false;

    private final String TAG = "BookReadActivity";

    /**
     * Chosen once in initReadView from the page-effect setting: a PageCurlView that
     * gestureDetector drives, or a PageCurlViewCover that PageTouchListener drives. Most drawing
     * code tests the view with instanceof, because each type needs its own bitmaps and animation
     * calls.
     */
    private View pageView;
    /**
     * pageBitmap holds the page being left and nextPageBitmap the page being turned to.
     * pageManager draws into them through pageCanvas and nextPageCanvas, and both bitmaps are
     * recycled and set to null in onDestroy.
     */
    private Bitmap pageBitmap, nextPageBitmap;
    private Canvas pageCanvas, nextPageCanvas;
    /**
     * 分页管理器
     */
    private BookPageFactory pageManager;
    private int screenWidth, screenHeight;//屏幕宽高
    private View rootView;
    private LoadingContentView loadingView;
    private ErrMsgView errMsgView;
    private View promptView = null;
    private View menuErrorTipsView = null;
    /**
     * Shared AppConfig instance. It supplies the preload mode passed to preloadChapter and the
     * menu mode passed to BookMenuLoader.downloadChapter.
     */
    private AppConfig readerConfig;
    private GestureDetectorCompat gestureDetector;//手势监听器
    /**
     * 滑动偏移量
     */
    private int offset = 0;
    /**
     * Still read in cover mode, despite the annotation. PageTouchListener stores the ACTION_DOWN x
     * here, subtracts the current x from it to get offset on ACTION_MOVE, and isCenterClick
     * compares the release x with it.
     */
    @Deprecated
    private float touchDownX = 0f;
    /**
     * 滑动是否已经开始
     */
    private boolean isScrolling = false;
    /**
     * 是否向后翻页
     */
    private boolean isScrollingNext = false;
    /**
     * previous() clears it when the page state reports the first page of the book and sets it on
     * any real backward turn. Cover-mode touch code uses it together with menuid == 1 and
     * isTurnPrevious() to abandon a backward turn.
     */
    private boolean canTurnBack = true;
    /**
     * Set while a chapter load runs, on the worker thread, and for actions 3, 4 and 5 on the caller. The
     * last line of handleMessage recomputes it, so it stays true only after a successful action 9.
     * onResume clears it unconditionally.
     */
    private boolean isBusy = false;//是否可以按键（忙）
    /**
     * While true, cases 3 and 4 of handleMessage start the cover animation themselves from a fixed
     * corner: x 0 for a previous page and x screenWidth for a next page. They then clear it, so it
     * applies to one load only.
     */
    private boolean pendingFlip = false;
    /**
     * Clock text that pageManager draws on the page. It is refreshed when the first page opens and
     * on every ACTION_TIME_TICK while the activity is resumed.
     */
    private String currentTime;
    private TimeTickReceiver timeTickReceiver = null;
    private int readStyle = 0;//阅读背景颜色
    private BookReadSettingUi settingUi;
    private BookReadOtherUi otherUi;
    private BookReadFinishUi finishUi;
    private List<BookMenu> bookMenus;
    /**
     * Set by next() when the current page is the last of the book. While it is true, cover-mode
     * moves stop updating the touch point, so no curl is drawn past the end.
     */
    private boolean isBookEnd = false;
    /**
     * Set after case 3 or 4 has drawn both the old and the new page, and cleared on each
     * cover-mode ACTION_DOWN. Cover-mode moves only move the curl once it is true, so a drag never
     * shows a bitmap that has not been redrawn yet.
     */
    private boolean pageRendered = false;
    /**
     * On API 19 and later, startTime and firstOpenDone together gate onBackPressed. Back is
     * ignored until the first page has opened or more than 3000 ms have passed since initReadView.
     */
    private long startTime;
    private boolean firstOpenDone = false;//是否首次加载完毕
    private LoadingDialog2 collectDialog;
    private Gson gson = new Gson();
    private FeedbackDialog contentErrorDialog;
    private CheckLoginRepeatDialog loginRepeatDialog;
    private BatchOrderDialog batchOrderDialog;
    /**
     * batchOrderMenuId is copied from menuid when the batch dialog opens, and batchNum comes from
     * the chosen pack in onBatchOrder. Both are passed to AddOrderTask and then to the download
     * service, so they must describe the same order.
     */
    private int batchOrderMenuId, batchNum;
    /**
     * pageLoaded and touchReleased form a handshake between the finger and the background load in
     * cover mode, and whichever side finishes second starts the animation. If the page is drawn
     * first, handleMessage sets pageLoaded and ACTION_UP animates. If the finger lifts first,
     * ACTION_UP sets touchReleased and handleMessage animates.
     */
    private boolean pageLoaded = false;
    private boolean touchReleased = false;
    /**
     * Every task started here is added so onDestroy can pass them all to cancelTasks. Entries are
     * never removed after they finish; only a replaced menuTask is taken out.
     */
    private List<com.minggo.pluto.f.BaseAsyncTask> taskList = new ArrayList<>();
    private BookReadRecommendTask menuTask;
    private ChapterOrderManager pageLoader;
    private BookMenuLoader menuLoader;
    /**
     * Wraps the activity in a WeakReference (see ActivityHandler), so results that are still
     * queued do not keep a destroyed activity alive. Every task and dialog here reports back
     * through it.
     */
    private Handler dataHandler = new ActivityHandler(this);
    /**
     * The first turn skips the isBusy and canTurn() checks, because nothing has loaded yet that
     * could block it. It is cleared after that first turn, and later turns need !isBusy, plus
     * canTurn() in cover mode.
     */
    private boolean isFirstSwipe = true;
    /**
     * 滑动区域宽度
     */
    private int edgeWidth;
    /**
     * The default of 20 is replaced in onCreate by the pixel size of dp_20. In cover side turns,
     * moves whose x offset is not larger than this reset offset to 0 and do nothing.
     */
    private int scrollThreshold = 20;

    /**
     * AutoBundle.bind fills these fields from the launching Intent in onCreate, and again from a
     * returned Intent after the detail screen. bookInfo is required; menuid is the chapter to open
     * and defaults to 1.
     */
    @AutoBundleField
    public BookInfo bookInfo;
    @AutoBundleField(required = false)
    public int menuid = 1;
    /**
     * Picks the start offset in case 2 of handleMessage. 0 starts the chapter at offset 0, 1
     * restores bufBegin from BookHistoryTask.getHistory when a record exists, and 2 uses
     * buf_begin. Any other value leaves the offsets of the new pageManager as they are.
     */
    @AutoBundleField(required = false)
    public int continueRead = 0;
    @AutoBundleField(required = false)
    public int buf_begin = 0;
    @AutoBundleField(required = false)
    public BookReadSource source = BookReadSource.NORMAL;

    /**
     * Used only in slide mode. offset is the down x minus the current x, so a finger moving left
     * gives a positive value, and offset >= 0 means a move to the next page.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            offset = 0;
            isScrolling = false;
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Ignored while a slide animation runs. A tap in the central third shows the menu;
            // otherwise the right half goes forward and the left half back. Example with
            // screenWidth 1080: x 540 is inside the centre band 360..720, x 900 goes to the next
            // page and x 200 to the previous one.
            if (isScrollFinished() && !handleCenterTap(event)) {
                //判断是点击了屏幕的左侧还是右侧
                boolean isNext = (int) event.getX() > screenWidth / 2;
                if (!isScrolling && !isBusy) {
                    if (isNext) next();
                    else previous();
                }
            }
            return super.onSingleTapUp(event);
        }

        // When a drag is already running (isScrolling), a fling finishes it with an animation in
        // the drag's direction, starting from the current offset. offset is then reset so that the
        // next gesture starts from 0.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isScrollFinished()) {
                boolean b = offset >= 0;
                if (offset != 0 && isScrolling && !isBusy) {
                    getPageCurlView().turnPage(b, true, offset);
                }
            }
            offset = 0;
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        // e1 is the down event, so offset is cumulative: moving from x 800 to x 600 gives 200, a
        // next turn. Moves of 2 px or less reset offset to 0. The first real move only asks for
        // the page through next() or previous(). isScrolling becomes true in handleMessage once
        // both bitmaps exist, and after that each move drags the page with startScroll(..., false,
        // offset).
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isScrollFinished()) {
                offset = (int) (e1.getX() - e2.getX());
                boolean isNext = offset >= 0;
                if (Math.abs(offset) > 2) {
                    if (!isBusy) {
                        if (!isScrolling) {
                            if (isNext) next();
                            else previous();
                        } else {
                            getPageCurlView().turnPage(isNext, false, offset);
                        }
                    }
                } else offset = 0;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. AutoBundle.bind must run before anything reads bookInfo, and
        // initReadView must find rootView before the three UI helpers are built on it.
        // initBookMenus then starts the chapter-list request that leads to openBook. edgeWidth and
        // scrollThreshold are converted from dp to pixels first, because the touch code reads
        // them.
        super.onCreate(savedInstanceState);
        timeTickReceiver = new TimeTickReceiver();
        edgeWidth = (int) getResources().getDimension(R.dimen.dp_120);
        scrollThreshold = (int) getResources().getDimension(R.dimen.dp_20);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewUtils.setTranslucentStatus(this);//透明状态栏
        setContentView(R.layout.activity_book_read);
        AutoBundle.bind(this);
        ReaderApplication.getInstance().getTaskManager().finishReadActivities();
        initReadView();
        setupToolbar();
        showHomeButton();
        settingUi = new BookReadSettingUi(this, rootView, dataHandler, bookInfo);
        otherUi = new BookReadOtherUi(this, rootView, dataHandler);
        finishUi = new BookReadFinishUi(this, rootView, dataHandler);

        initBookMenus();

        startLoginCheckTimer();
    }

    /**
     * Starts two separate requests: BookInfoTask for book details and BookMenuTask for the chapter
     * list, whose result leads to openBook. reloadBook calls it too, after clearing bookMenus, so
     * the list that arrives is treated as a first load.
     */
    private void initBookMenus() {
        checkBookCollected(bookInfo);

        loadBookMenus();
    }

    private void initReadView() {
        // The style is stored as a string. Integer.parseInt throws NumberFormatException if it is
        // not a number. The value later indexes ReadBg.BG_COLORS in applyBackground, so it must be
        // a valid index there.
        readStyle = Integer.parseInt(PreferenceUtils.getString(this, "readstyle", "0"));

        rootView = findViewById(R.id.read);
        onReadStyleChanged(readStyle);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Page-effect type 2 selects cover mode: PageTouchListener, corner turns and a background
        // drawn behind the curl. Any other type selects slide mode driven by gestureDetector, so
        // gestureDetector stays null in cover mode. applyBackground casts pageView to
        // PageCurlViewCover, so it is only called in cover mode.
        if (ReadPageEffect.isType(this, 2)) {
            pageView = new PageCurlViewCover(this, screenWidth, screenHeight);
            pageView.setOnTouchListener(new PageTouchListener());
            applyBackground();
            PageCurlViewCover.cornerTurn = true;
        } else {
            pageView = new PageCurlView(this, screenWidth, screenHeight);
            pageView.setOnTouchListener(new GestureTouchListener());
            gestureDetector = new GestureDetectorCompat(this, gestureListener);//手势监听器
        }

        readerConfig = AppConfig.getInstance();
        loadingView = findViewById(R.id.progressbarView1);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(localLayoutParams);

        errMsgView = findViewById(R.id.errmsg);
        errMsgView.setButtonClickListener(R.id.btn_Setting, this);
        errMsgView.setButtonClickListener(R.id.btn_Refresh, this);
        errMsgView.hideButtons(R.id.btn_Back);//在阅读界面，不显示返回按钮

        ((RelativeLayout) findViewById(R.id.viewrl)).addView(pageView);

        //初始化页面bitmap
        pageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        nextPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        // Both bitmaps start transparent before any page is drawn into them. On a 1080 x 1920
        // screen each ARGB_8888 bitmap takes 1080 * 1920 * 4 = 8,294,400 bytes, so the pair holds
        // about 16 MB until recycleBitmaps runs.
        pageBitmap.eraseColor(Color.TRANSPARENT);
        nextPageBitmap.eraseColor(Color.TRANSPARENT);
        pageCanvas = new Canvas(pageBitmap);
        nextPageCanvas = new Canvas(nextPageBitmap);

        if (isKitKatOrLater()) startTime = System.currentTimeMillis();
    }

    /**
     * Does nothing when bookInfo is null. Otherwise the task is kept in taskList so onDestroy can
     * cancel it, and its result arrives through dataHandler.
     */
    private void checkBookCollected(BookInfo bookInfo) {
        if (bookInfo != null) {
            BookInfoTask bookInfoTask = new BookInfoTask(bookInfo.bookId, dataHandler);
            taskList.add(bookInfoTask);
            bookInfoTask.execute();
        }
    }

    /**
     * Keeps a single recommendation request. The previous menuTask is taken out of taskList and
     * has cancel(true) called on it when its isCancelled() returns false, and only then is a new
     * BookReadRecommendTask built for the current bookInfo and registered.
     */
    private void startMenuTask() {
        if (bookInfo != null) {
            if (menuTask != null && !menuTask.isCancelled()) {
                taskList.remove(menuTask);
                menuTask.cancel(true);
            }
            menuTask = new BookReadRecommendTask(dataHandler, bookInfo);
            taskList.add(menuTask);
            menuTask.execute();
        }
    }

    /**
     * Receives everything posted to dataHandler, and each case casts msg.obj to whatever its sender
     * puts there. Codes that no case matches are passed on to finishUi.handleMessage. It always
     * returns false.
     */
    public boolean handleDataMessage(Message msg) {
        switch (msg.what) {
            // Keeps a JSON map from book_id to BookNetHistory in preferences. arg1 2 removes the
            // entry for that book and arg1 1 adds or replaces it; any other value writes the map
            // back unchanged. A missing key reads as "{}" and a null parse becomes an empty map,
            // so valid JSON is always written back.
            case BookHistoryTask2.ACTION_UPLOAD: { // 书籍阅读记录上传返回结果
                BookNetHistory bookNetHistory = (BookNetHistory) msg.obj;
                String bookNetHistoryJson = PreferenceUtils.getString(this, "ERROR_BOOK_NET_HISTORY_JSON", "{}");
                LinkedHashMap bookNetHistoryMap = gson.fromJson(bookNetHistoryJson,
                        new TypeToken<LinkedHashMap<String, BookNetHistory>>() {
                        }.getType());
                if (bookNetHistoryMap == null) bookNetHistoryMap = new LinkedHashMap<>();
                if (msg.arg1 == 2) {
                    bookNetHistoryMap.remove(bookNetHistory.book_id);
                } else if (msg.arg1 == 1) {
                    bookNetHistoryMap.put(bookNetHistory.book_id, bookNetHistory);
                }
                PreferenceUtils.putString(this, "ERROR_BOOK_NET_HISTORY_JSON", gson.toJson(bookNetHistoryMap));
                break;
            }
            case BookInfoTask.MSG_BOOK_INFO_CACHED:
                if (msg.obj != null) {
                    bookInfo = (BookInfo) msg.obj;
                    settingUi.loadAuthorAvatar(bookInfo);
                }
                break;
            case BookInfoTask.MSG_BOOK_INFO:
                if (msg.obj != null) {
                    bookInfo = (BookInfo) msg.obj;
                    settingUi.loadAuthorAvatar(bookInfo);
                }
                break;
            // The first chapter list always opens the book. A later list reopens it only when it
            // is not empty and its size differs: for example 120 entries followed by 121 rebuilds
            // the pages, while an equal-size or empty list is ignored, so reading is not reset.
            case BookMenuTask.MSG_MENU_LOADED:
                if (ReaderUtils.hasListPayload(msg)) {
                    List<BookMenu> bookMenuList = ReaderUtils.getListPayload(msg);
                    if (bookMenus == null) {
                        bookMenus = new ArrayList<>(bookMenuList);
                        openBook();
                    } else if (!bookMenuList.isEmpty() && bookMenus.size() != bookMenuList.size()) {
                        bookMenus = new ArrayList<>(bookMenuList);
                        openBook();
                    }
                }
                break;
            // A null Result shows a generic failure. An unsuccessful Result is handled as
            // insufficient balance and opens recharge. Success shows the server text and starts
            // the batch download with batchOrderMenuId and batchNum.
            case AddOrderTask.ORDER_ADD_WHAT: {
                hideLoadingDialog();
                Result rs = (Result) msg.obj;
                if (rs == null) {
                    showToast(R.string.order_activity_tipC);
                } else if (!rs.success) {
                    showToast(R.string.order_tip_no_money);
                    ReaderUtils.openWebPage(this);
                } else if (rs.success) {
                    showToastMessage(rs.content);
                    startBatchDownload();
                }
                break;
            }
            // Chooses the message from current connectivity: no network shows the network error,
            // otherwise the chapter error. Both appear in errMsgView, whose refresh button
            // retries.
            case BookMenuTask.MSG_MENU_FAILED:
                hideLoading();
                if (!isNetworkAvailable()) {
                    showErrMsg(R.string.error_NetworkNotConnect);
                } else {
                    showErrMsg(R.string.error_Chapter);
                }
                break;
            // Stores the new style so later redraws and applyBackground use it, then redraws the
            // current page with action 6 and no reload.
            case BookReadSettingUi.MSG_READ_STYLE:
                readStyle = (Integer) msg.obj;
                pageManager.setReadStyle(readStyle);
                refreshPage();
                break;
            // The current page is redrawn right away with the new font size, and repaginate then
            // recomputes the page breaks for the chapter.
            case BookReadSettingUi.MSG_FONT_SIZE: // 调整字体大小
                if (null != pageManager) {
                    int fontSize = (Integer) msg.obj;
                    Logger.log("case BookReadSettingUi.MSG_FONT_SIZE fontSize:%s", fontSize);
                    pageManager.setFontSize(fontSize);
                    refreshPage();
                    pageManager.repaginate();
                }
                break;
            // obj 1 brings back the stored day style; any other value applies -1, the style
            // applyReadSettings uses for night mode. readStyle itself is left unchanged, so
            // switching back restores it.
            case BookReadSettingUi.MSG_EYES_MODE:
                if ((Integer) msg.obj == 1) {
                    pageManager.setReadStyle(readStyle);
                } else {
                    pageManager.setReadStyle(-1);
                }
                this.refreshPage();
                break;
            // Does nothing until a book is open. Otherwise it throws away the old pageManager,
            // builds a new one with the current settings and menus, calls requestMenu with
            // resetMenu true, and loads menuid again with autoBuy true through action 2.
            case 10019:
                if (pageManager != null) {
                    pageManager = new BookPageFactory(screenWidth, screenHeight, settingUi.getFontSize(),
                            readStyle, this, bookInfo, bookMenus);
                    pageManager.setTime(currentTime);
                    applyReadSettings();
                    requestMenu(true, menuid);
                    loadPageAsync(true, menuid, PageAction.FIRST_OPEN_PAGE, true);
                }
                break;
            case BookReadSettingUi.MSG_LINE_SPACE_COUNT: // 调整行间距
                if (null != pageManager) {
                    int lineSpaceCount = (Integer) msg.obj;
                    Logger.log("case BookReadSettingUi.MSG_LINE_SPACE_COUNT lineSpaceCount:%s", lineSpaceCount);
                    pageManager.setLineSpace(lineSpaceCount);
                    this.refreshPage();
                    //重新计算分页
                    pageManager.repaginate();
                }
                break;
            // A successful Result with a parsed book list is added to BookCollectionCache. Success
            // or failure, 32145 is posted next and finish() runs, because this path is reached
            // from the leave dialog.
            case AddCollectionTask.MSG_ADD_COLLECTION: // 加入书架结果
                if (msg.obj instanceof Result) {
                    Result result = (Result) msg.obj;
                    List<BookInfo> bookList = ReaderUtils.parseResultList(result, BookInfo.class);
                    if (result.success && bookList != null) {
                        BookCollectionCache.saveCollection(bookList);
                        showToast(R.string.book_collected_success);
                    } else {
                        showToastMessage(result.content);
                    }
                } else {
                    showToast(R.string.book_collected_fail);
                }
                dataHandler.obtainMessage(C.W_BOOK_READ_BACK).sendToTarget();
                break;
            // The feedback time is stored before the result is checked. Even a failed send
            // therefore starts the one-minute limit that onMenuErrorResult enforces.
            case SendMsgTask.MSG_ADD_MSG:
                hideLoadingDialog();
                //记录反馈的时间，限制反馈频率
                PreferenceUtils.putLong(this, "feedbacktime", System.currentTimeMillis());
                if (msg.obj != null) {
                    Toast.makeText(this, ((Result) msg.obj).content, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.feedback_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case C.W_BOOK_READ_BACK:
                finish();
                break;
            // The dialog cannot be cancelled, so the user must press a button. which 1 leaves
            // through 32145, which 2 starts AddCollectionTask (whose result, 10080, also leaves),
            // and any other value only dismisses the dialog.
            case C.W_BOOK_NOT_COLLECT: // 询问用户是否将该书加入书架
                collectDialog = new LoadingDialog2(this, R.style.readerDialog, 3, getString(R.string.downapp_04_str),
                        getString(R.string.addBookCollectTip), new LoadingDialog2.DialogClickListener() {
                    @Override
                    public void onDialogClick(int which) {
                        collectDialog.dismiss();
                        switch (which) {
                            case 1:
                                dataHandler.obtainMessage(C.W_BOOK_READ_BACK).sendToTarget();
                                break;
                            case 2:
                                addToBookshelf();
                                break;
                            default:
                                break;
                        }
                    }
                });
                collectDialog.show();
                collectDialog.setCancelable(false);
                break;
            // A BookInfo answer replaces the current book and opens it at chapter 1 through
            // reloadBook. Any other answer shows the settings panel and the finish panel and
            // rebuilds the options menu, which onPrepareOptionsMenu leaves empty while finishUi is
            // shown.
            case R.id.w_BookEndRecommend:
                hideLoading();
                if (msg.obj != null && msg.obj instanceof BookInfo) {
                    reloadBook((BookInfo) msg.obj, 1);
                    showToast(R.string.read_BookEndRecommendTip);
                } else {
                    settingUi.showSystemUi();
                    finishUi.show();
                    supportInvalidateOptionsMenu();
                }
                break;
            // Shown only if the reader is still at the end of the book when the answer arrives.
            // The panel takes the page's current text and background colours so it matches the
            // reading style.
            case R.id.w_BookReadRecommend:
                if (msg.obj != null && msg.obj instanceof BookReadRecommend && isReadEnd()) {
                    BookReadRecommend recommend = (BookReadRecommend) msg.obj;
                    otherUi.showRecommend(recommend, pageManager.getTextColor(), pageManager.getBgColor());
                }
                break;
            // Only a failed Result is looked at; its content is parsed as CheckLoginRepeat. A
            // dialog opens when time is non-zero and none is open yet. loginRepeatDialog stays set
            // until onConfirm clears it, so repeated timer results do not stack dialogs.
            case R.id.w_CheckLoginRepeat: {
                Result rs = (Result) msg.obj;
                if (!rs.success) {
                    CheckLoginRepeat repeat = gson.fromJson(rs.content, CheckLoginRepeat.class);
                    if (repeat.time != 0 && loginRepeatDialog == null) {
                        loginRepeatDialog = CheckLoginRepeatDialog.newInstance(repeat, this);
                        loginRepeatDialog.show(getSupportFragmentManager(), CheckLoginRepeatDialog.class.getName());
                    }
                }
                break;
            }
            // Ignored when no batch dialog is open. Success fills the dialog's pack list; failure
            // shows an error and closes the dialog.
            case R.id.w_GetBatchOrderMoney:
                if (batchOrderDialog != null) {
                    if (ReaderUtils.hasListPayload(msg)) {
                        batchOrderDialog.setBatchList(ReaderUtils.getListPayload(msg));
                    } else {
                        showToast(R.string.http_exception_error);
                        batchOrderDialog.dismissDialog();
                    }
                }
                break;
            case R.id.w_MenuCommentList:
                if (ReaderUtils.hasListPayload(msg)) {
                    settingUi.showCommentBarrage(ReaderUtils.getListPayload(msg));
                }
                break;
            // Both login outcomes first hide the dialog that onConfirm opened with showLoading. A
            // failure shows the server message if there is one.
            case R.id.w_UserLoginFailed:
                //隐藏登录加载对话框
                hideLoadingDialog();
                if (msg.obj != null) {
                    showToastMessage(msg.obj.toString());
                } else {
                    showToast(R.string.login_failed);
                }
                break;
            case R.id.w_UserLoginSuccess:
                hideLoadingDialog();
                if (msg.obj != null) {
                    showToast(R.string.login_success);
                } else {
                    showToast(R.string.login_failed);
                }
                break;
            default:
                finishUi.handleMessage(msg);
                break;
        }
        return false;
    }

    public void onReadStyleChanged(int textColor) {

    }

    /**
     * 滑动翻页
     */
    private boolean isPageCurlScroll() {
        // Both mode checks return false until pageManager exists, so gesture code cannot reach an
        // unopened book.
        return isPageCreated() && pageView instanceof PageCurlView;
    }

    /**
     * 覆盖式翻页
     */
    private boolean isCurlMode() {
        return isPageCreated() && pageView instanceof PageCurlViewCover;
    }

    private PageCurlView getPageCurlView() {
        return (PageCurlView) pageView;
    }

    private PageCurlViewCover getCurlView() {
        return (PageCurlViewCover) pageView;
    }

    /**
     * False in cover mode and before the book opens, so the slide-mode gesture listener ignores
     * taps, flings and scrolls then, and also while an animation runs.
     */
    private boolean isScrollFinished() {
        return isPageCurlScroll() && getPageCurlView().getScrollerIsFinish();
    }

    /**
     * 点中屏幕中间三分之一区域时显示菜单
     */
    private boolean handleCenterTap(MotionEvent event) {
        // The central band is screenWidth / 3 wide and centred on screenWidth / 2; a tap inside it
        // asks for action 1 (show menu) without loading anything. Example with 1080 px: band
        // 360..720, so x 700 opens the menu.
        boolean handled = true;
        int x = (int) event.getX();
        int width = screenWidth / 3;
        if (x <= screenWidth / 2 + width / 2 && x >= screenWidth / 2 - width / 2) {
            loadPageAsync(false, pageManager.currentMenuId, PageAction.SHOW_MENU, false);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Used on cover-mode ACTION_UP. A release within 4 px of touchDownX, for example down at 540
     * and up at 543, that falls inside the central third counts as a menu tap and asks for action
     * 1. Larger moves are never treated as taps.
     */
    @Deprecated
    private boolean isCenterClick(MotionEvent event) {
        int x = (int) event.getX();
        if (touchDownX >= x - 4 && touchDownX <= x + 4) {
            int windowBoxWidth = screenWidth / 3;
            //菜单交互区域
            if (touchDownX <= screenWidth / 2 + windowBoxWidth / 2 && touchDownX >= screenWidth / 2 - windowBoxWidth / 2) {
                loadPageAsync(false, pageManager.currentMenuId, PageAction.SHOW_MENU, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Shows and starts the loading view only when it is hidden, so a retry does not restart its
     * animation. bookInfo must not be null here.
     */
    private void loadBookMenus() {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.onShow();
        }
        BookMenuTask bookMenuTask = new BookMenuTask(this, bookInfo.bookId, dataHandler);
        taskList.add(bookMenuTask);
        bookMenuTask.execute();
    }

    /**
     * Needs bookMenus and settingUi. requestMenu runs first and posts action 9 (loading) when
     * BookMenuLoader cannot supply the menu. Action 2 then loads menuid without auto-buying and
     * draws its first page.
     */
    private void openBook() {
        pageManager = new BookPageFactory(screenWidth, screenHeight, settingUi.getFontSize(),
                readStyle, this, bookInfo, bookMenus);
        pageManager.setTime(currentTime);
        applyReadSettings();
        requestMenu(false, menuid);
        loadPageAsync(false, menuid, PageAction.FIRST_OPEN_PAGE, true);
    }

    /**
     * Starts a new plain Thread on every call. With loadPageEffect false nothing is fetched and
     * SUCESS is posted at once, so menu display, redraws and turns within a chapter just return to
     * the UI thread. With it true, the chapter is loaded and the next one preloaded, and any
     * exception becomes ResultCode.Error. The post carries actionCode in what and the result in
     * obj.
     */
    private void loadPageAsync(final boolean autoBuy, final int menuId, final int actionCode, final boolean loadPageEffect) {
        if (actionCode == PageAction.BOOK_END || actionCode == PageAction.PRE_PAGE || actionCode == PageAction.NEXT_PAGE) isBusy = true;
        new Thread() {
            @Override
            public void run() {
                ResultCode result = ResultCode.SUCESS;
                if (loadPageEffect) {
                    isBusy = true;
                    try {
                        if (pageLoader == null)
                            pageLoader = new ChapterOrderManager(BookReadActivity.this);

                        String encryptId = UserManager.getEncryptId();
                        result = pageLoader.orderChapter(BookReadActivity.this, bookInfo, autoBuy, menuId, encryptId, 1004);
                        pageLoader.startPreload(bookInfo.bookId, menuId + 1, readerConfig.getPreloadMode());
                    } catch (Exception e) {
                        result = ResultCode.Error;
                        e.printStackTrace();
                    }
                }
                handler.obtainMessage(actionCode, result).sendToTarget();
            }
        }.start();
    }

    /**
     * When downloadChapter finds no stored chapter, action 9 is posted with SUCESS and isBusy is set. handleMessage
     * then shows the loading view and keeps isBusy true, so page turns wait until a later result
     * clears it.
     */
    private void requestMenu(boolean resetMenu, int menuId) {
        if (!new BookMenuLoader().downloadChapter(resetMenu, bookInfo.bookId, menuId, readerConfig.getMenuMode())) {
            handler.obtainMessage(PageAction.LOADING, ResultCode.SUCESS).sendToTarget();
            isBusy = true;
        }
    }

    public void showLoadingTip(String tip) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setLoadingTipText(tip);
        loadingView.onShow();
    }

    public void showPageLoadingById(@StringRes int resid) {
        showLoadingTip(getResources().getString(resid));
    }

    /**
     * 显示加载中
     */
    public void showPageLoading() {
        showPageLoadingById(R.string.bookReadLoading);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.onHide();
    }

    /**
     * Shows the loading tip, then asks settingUi to show the order panel for menuid with
     * errMsgView.
     */
    private void showLoadingAndLoadMenu() {
        showPageLoadingById(R.string.bookReadLoading);
        settingUi.showAutoBuyOrder(menuid, errMsgView);
    }

    private void showNoMoney() {
        showPageLoadingById(R.string.order_tip_no_money);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ResultCode rlt = (ResultCode) msg.obj;
        int act = msg.what;
        if (act != PageAction.LOADING && loadingView.isShown()) hideLoading();
        if (rlt != ResultCode.SUCESS || act != PageAction.REFRESH_PAGE) {
            otherUi.hide();
            if (finishUi.isShown()) hideFinishUi();
        }

        StringBuilder sb = new StringBuilder();
        sb.append("BookMenuEnum result:").append(rlt);
        if (rlt == ResultCode.SUCESS) {
            sb.append(" BookPageEnum result:").append(PageAction.nameOf(act));
        }
        Logger.log(sb.toString());

        switch (rlt) {
            // The chapter has to be bought. Cover mode turns off its 3D effect and completes its
            // animation, the order panel appears, and menuid is synced to the chapter pageManager
            // is on, so a later retry uses it.
            case NO_ORDER:
                if (pageView instanceof PageCurlViewCover) {
                    ((PageCurlViewCover) pageView).set3DEffect(false);
                    ((PageCurlViewCover) pageView).startAnimation();
                    pageView.invalidate();
                }
                showLoadingAndLoadMenu();
                menuid = pageManager.currentMenuId;
                settingUi.updateProgress(menuid, getChapterInfo());
                break;

            case NO_MONEY:
                showNoMoney();
                break;

            // With a network, a logged-in user gets the chapter error with a retry button. A
            // logged-out user sees the settings panel and is sent to login with a prompt. With no
            // network the network error is shown.
            case Error://网络异常
                if (isNetworkAvailable()) {
                    if (UserManager.isLoggedIn(this)) {
                        showErrMsg(R.string.error_Chapter);
                    } else {
                        if (pageView instanceof PageCurlViewCover) {
                            ((PageCurlViewCover) pageView).set3DEffect(false);
                            ((PageCurlViewCover) pageView).startAnimation();
                            ((PageCurlViewCover) pageView).invalidate();
                        }
                        settingUi.showSystemUi();
                        ReaderUtils.showMessageAndLogin(this, R.string.readVIP_before_login);
                    }
                } else {
                    showErrMsg(R.string.error_NetworkNotConnect);
                }
                break;

            case SUCESS:
                switch (act) {
                    // Shows the settings panel and marks the menu as shown. Taps in the centre,
                    // the menu key and the first-run prompt all reach this case.
                    case PageAction.SHOW_MENU:
                        trackEvent(C.MENU_CLICK);
                        settingUi.settingMenuLayout.setVisibility(View.VISIBLE);
                        settingUi.showSystemUi();
                        settingUi.setFunctionBarVisible(true);
                        break;
                    // Sets the start offset from continueRead, opens the chapter, moves to the
                    // first page and draws it. Slide mode gets only the current bitmap; cover mode
                    // gets the same bitmap for both sides. Then history is saved, the first-run
                    // prompt may show, the panel data is updated, and on the last page of the last
                    // chapter the finish or update notice appears.
                    case PageAction.FIRST_OPEN_PAGE:
                        currentTime = StringUtils2.formatTime(System.currentTimeMillis());
                        pageManager.setTime(currentTime);
                        try {
                            if (continueRead == 0) {
                                pageManager.bufBegin = 0;
                                pageManager.bufEnd = 0;
                            } else if (continueRead == 1) {
                                BookHistory bHistory = BookHistoryTask.getHistory(bookInfo.bookId);
                                if (bHistory != null) {
                                    pageManager.bufBegin = bHistory.bufBegin;
                                    pageManager.bufEnd = bHistory.bufBegin;
                                }
                            } else if (continueRead == 2) {
                                pageManager.bufBegin = buf_begin;
                                pageManager.bufEnd = buf_begin;
                            }
                            pageManager.openMenu(menuid);
                            pageManager.nextPage();
                            pageManager.draw(pageCanvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //初始化第一页的翻页界面
                        if (pageView instanceof PageCurlView) {
                            ((PageCurlView) pageView).setBitmaps(pageBitmap, null);
                        } else if (pageView instanceof PageCurlViewCover) {
                            ((PageCurlViewCover) pageView).setBitmaps(pageBitmap, pageBitmap);
                        }
                        hideErrMsg();
                        pageView.invalidate();
                        if (pageManager.currentMenu != null) {
                            saveReadHistory();
                        }
                        showPrompt();
                        settingUi.setChapterMax(bookMenus.size());//总章数
                        settingUi.updateProgress(menuid, getChapterInfo());
                        settingUi.setChapterProgress(pageManager.getReadProgress());
                        updateRecommend();
                        settingUi.showMenuCommentCount(getCurrentMenu());

                        if (pageManager.isLastMenu() && pageManager.isLastPage()) {
                            if (pageManager.isBookFinished()) {
                                otherUi.setFinishInfo(pageManager.getBookName(), pageManager.getFinishTip());
                            } else {
                                otherUi.setFinishInfo(pageManager.getBookName(), pageManager.getUpdateTip());
                            }
                            otherUi.show();
                        }

                        if (isKitKatOrLater()) firstOpenDone = true;
                        Logger.log("BookPageEnum.FIRST_OPEN_PAGE End");
                        break;
                    // Draws the page being left into pageBitmap, steps pageManager back and draws
                    // the target into nextPageBitmap. In slide mode, offset 0 means a tap or key
                    // started the turn, so it animates by itself; otherwise onScroll and onFling
                    // drive it. Cover mode starts the animation from the left corner for
                    // pendingFlip, or at once for pageFlipping, or else follows the release
                    // handshake.
                    case PageAction.PRE_PAGE:
                        try {
                            pageManager.draw(pageCanvas);
                            pageManager.prePage();//上一页
                            pageManager.draw(nextPageCanvas);
                            pageRendered = true;

                            if (pageView instanceof PageCurlView) {
                                ((PageCurlView) pageView).setBitmaps(pageBitmap, nextPageBitmap);
                                if (offset == 0) ((PageCurlView) pageView).turnPage(false, true, 0);
                            } else if (pageView instanceof PageCurlViewCover) {
                                ((PageCurlViewCover) pageView).setBitmaps(pageBitmap, nextPageBitmap);
                                if (pendingFlip) {
                                    PageCurlViewCover.touchPoint.x = 0.0F;
                                    PageCurlViewCover.touchPoint.y = 0.0F;
                                    ((PageCurlViewCover) pageView).startAnimation();
                                    ((PageCurlViewCover) pageView).invalidate();
                                    pendingFlip = false;
                                } else {
                                    if (pageFlipping) {
                                        ((PageCurlViewCover) pageView).startAnimation();
                                        ((PageCurlViewCover) pageView).invalidate();
                                    }
                                    if (touchReleased) {
                                        touchReleased = false;
                                        ((PageCurlViewCover) pageView).startAnimation();
                                        ((PageCurlViewCover) pageView).invalidate();
                                    } else pageLoaded = true;
                                }
                            }
                            // From here on, slide-mode onScroll drags the prepared page instead of
                            // asking for another load.
                            isScrolling = true;
                            saveReadHistory();//继续阅读自动更新历史记录
                            settingUi.updateProgress(menuid, getChapterInfo());
                            settingUi.setChapterProgress(pageManager.getReadProgress());
                            updateRecommend();
                            settingUi.showMenuCommentCount(getCurrentMenu());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.log("BookPageEnum.PRE_PAGE End");
                        break;
                    // Mirrors case 3 in the other direction: nextPage runs between the two draws,
                    // slide mode scrolls forward, and a pendingFlip animates from x = screenWidth,
                    // the right corner.
                    case PageAction.NEXT_PAGE:
                        try {
                            pageManager.draw(pageCanvas);
                            pageManager.nextPage();
                            pageManager.draw(nextPageCanvas);
                            pageRendered = true;

                            if (pageView instanceof PageCurlView) {
                                ((PageCurlView) pageView).setBitmaps(pageBitmap, nextPageBitmap);
                                if (offset == 0) ((PageCurlView) pageView).turnPage(true, true, 0);//下一页
                            } else if (pageView instanceof PageCurlViewCover) {
                                ((PageCurlViewCover) pageView).setBitmaps(pageBitmap, nextPageBitmap);
                                if (pendingFlip) {
                                    pendingFlip = false;
                                    PageCurlViewCover.touchPoint.x = screenWidth;
                                    PageCurlViewCover.touchPoint.y = 0.0F;
                                    ((PageCurlViewCover) pageView).startAnimation();
                                    ((PageCurlViewCover) pageView).invalidate();
                                } else {
                                    if (pageFlipping) {
                                        ((PageCurlViewCover) pageView).startAnimation();
                                        ((PageCurlViewCover) pageView).invalidate();
                                    }
                                    if (touchReleased) {
                                        touchReleased = false;
                                        ((PageCurlViewCover) pageView).startAnimation();
                                        ((PageCurlViewCover) pageView).invalidate();
                                    } else pageLoaded = true;
                                }
                            }
                            isScrolling = true;
                            saveReadHistory();//继续阅读自动更新历史记录
                            settingUi.updateProgress(menuid, getChapterInfo());
                            settingUi.setChapterProgress(pageManager.getReadProgress());
                            updateRecommend();
                            settingUi.showMenuCommentCount(getCurrentMenu());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.log("BookPageEnum.NEXT_PAGE End");
                        break;
                    // Reached from next() on the last page of the book. The 3D cover effect is
                    // turned off, and a network-only request for a book-end recommendation is
                    // built for bookId and registered through addTask, so onDestroy cancels it.
                    case PageAction.BOOK_END: { // 全书最后一页，请求终点推荐
                        showPageLoading();
                        if (pageView instanceof PageCurlViewCover) {
                            ((PageCurlViewCover) pageView).set3DEffect(false);
                            ((PageCurlViewCover) pageView).startAnimation();
                            pageView.invalidate();
                        }
                        com.minggo.pluto.logic.LogicManager request = new com.minggo.pluto.logic.LogicManager(dataHandler, BookInfo.class,
                                com.minggo.pluto.logic.LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK);
                        request.setParamClass(MyParam.BookEndRecommendParam.class).setParam("bookId", Integer.valueOf(bookInfo.bookId))
                                .setParams(ApiRequest.buildCommonParams()).execute();
                        addTask(request);
                        break;
                    }
                    // Redraws the current page in place after a clock, font, spacing or style
                    // change, without moving through pages. Cover mode also reapplies the
                    // background, because the style may have changed.
                    case PageAction.REFRESH_PAGE:
                        pageManager.draw(pageCanvas);
                        if (pageView instanceof PageCurlView) {
                            ((PageCurlView) pageView).setBitmaps(pageBitmap, null);
                        } else if (pageView instanceof PageCurlViewCover) {
                            ((PageCurlViewCover) pageView).setBitmaps(pageBitmap, pageBitmap);
                            applyBackground();
                        }
                        pageView.invalidate();//更新界面显示
                        break;
                    // Jumps to chapter menuid: the cached pages are cleared and the chapter is
                    // opened and drawn. Cover mode gets the same rest state as after a centre tap
                    // (touch point 0.01, 0.01 and cornerTurn true). History is saved and the
                    // chapter name shown. For a logged-in user who has collected the book, the new
                    // chapter is also sent with BookHistoryTask2.
                    case PageAction.JUMP_MENU:
                        pageManager.clearPages();
                        try {
                            pageManager.openMenu(menuid);
                            pageManager.draw(pageCanvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (pageView instanceof PageCurlView) {
                            ((PageCurlView) pageView).setBitmaps(pageBitmap, null);
                        } else if (pageView instanceof PageCurlViewCover) {
                            // 覆盖式翻页效果
                            PageCurlViewCover pageCurlView = (PageCurlViewCover) pageView;
                            pageCurlView.setBitmaps(pageBitmap, nextPageBitmap);
                            pageCurlView.startX = 0;
                            pageCurlView.startY = 0;
                            PageCurlViewCover.cornerTurn = true;
                            PageCurlViewCover.touchPoint.x = 0.01F;
                            PageCurlViewCover.touchPoint.y = 0.01F;
                        }
                        hideErrMsg();
                        pageView.invalidate();
                        if (bookInfo != null && pageManager.currentMenu != null) {//更新阅读历史
                            saveReadHistory();
                            showToastMessage(pageManager.currentMenu.menuName);
                            if (UserManager.isLoggedIn(this) && BookCollectionCache.isCollected(bookInfo.bookId)) {
                                BookHistoryTask2 task = new BookHistoryTask2(dataHandler, bookInfo, pageManager.currentMenuId,
                                        pageManager.currentMenu.menuName);
                                taskList.add(task);
                                task.execute(BookHistoryTask2.ACTION_UPLOAD);
                            }
                        }
                        settingUi.updateProgress(menuid, getChapterInfo());
                        updateRecommend();
                        settingUi.showMenuCommentCount(getCurrentMenu());
                        Logger.log("BookPageEnum.JUMP_MENU End");
                        break;
                    case PageAction.HIDE_MENU:
                        settingUi.hideSettingMenu();
                        break;
                    case PageAction.LOADING:
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.onShow();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Example: a successful action 9 leaves isBusy true; any other action, or any failure,
        // sets it to false.
        isBusy = rlt == ResultCode.SUCESS && act == 9;
    }

    @SuppressLint("NewApi")
    private void saveReadHistory() {
        try {
            String percent = pageManager.getPercent();
            new BookHistoryTask(bookInfo, pageManager.currentMenuId, bookMenus.size(),
                    pageManager.currentMenu.menuName, pageManager.bufBegin, pageManager.bufEnd, percent,
                    getCurrentContent()).execute(BookHistoryTask.ACTION_SAVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideErrMsg() {
        errMsgView.setVisibility(View.GONE);
    }

    private void showErrMsg(@ErrMsgView.ErrorMsgRes int resId) {
        errMsgView.setErrorMsg(resId);
        errMsgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Setting:
                ReaderUtils.openWirelessSettings(this);
                break;
            // Retries after an error. Without a pageManager the book never opened, so the chapter
            // list is requested again. Otherwise the larger of pageManager.currentMenuId and
            // menuid is reloaded with action 7: current 5 and menuid 6 reloads chapter 6.
            case R.id.btn_Refresh:
                errMsgView.setVisibility(View.GONE);
                int tmp = menuid;
                if (pageManager == null) {
                    loadBookMenus();
                    break;
                }
                loadPageAsync(false, pageManager.currentMenuId > menuid ? pageManager.currentMenuId : tmp, PageAction.JUMP_MENU, true);
                break;
            case R.id.prompt_02:
                hidePrompt();
                break;
            default:
                break;
        }
    }

    /**
     * Action 6 with no fetch: the worker thread posts SUCESS at once and case 6 redraws
     * pageCanvas.
     */
    protected void refreshPage() {
        loadPageAsync(false, menuid, PageAction.REFRESH_PAGE, false);
    }

    /**
     * Pushes the saved font size, line-spacing count and day or night style into pageManager.
     * Every path that builds a new BookPageFactory calls it before the first load, so the new
     * factory lays out text with the user's settings.
     */
    public void applyReadSettings() {
        pageManager.setFontSize(settingUi.getFontSize());
        int lineSpaceType = ReadLineSpace.getLineSpaceTypeBySP(this);
        pageManager.setLineSpace(ReadLineSpace.getLineSpaceCount(this, lineSpaceType));

        if (PreferenceUtils.getBoolean(this, "nightstyle", false)) {
            pageManager.setReadStyle(-1);
        } else {
            pageManager.setReadStyle(readStyle);
        }
    }

    private boolean isSettingMenuShown() {
        return settingUi.settingMenuLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        if (isPageCreated() || keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                Logger.log(TAG, "KEYCODE_VOLUME_DOWN");
                if (PreferenceUtils.getBoolean(this, "voiceflag", true)) {
                    if (isSettingMenuShown())
                        settingUi.hideSettingMenu();
                    return returnValue;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                Logger.log(TAG, "KEYCODE_VOLUME_UP");
                if (PreferenceUtils.getBoolean(this, "voiceflag", true)) {
                    if (isSettingMenuShown())
                        settingUi.hideSettingMenu();
                    return returnValue;
                }
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (isSettingMenuShown()) {
                        settingUi.hideSettingMenu();
                        hidePrompt();
                        return false;
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if (isSettingMenuShown()) {
                        settingUi.hideSettingMenu();
                        break;
                    }
                    if (pageManager != null) {
                        loadPageAsync(false, pageManager.currentMenuId, PageAction.SHOW_MENU, false);
                    }
                    break;
                default:
                    break;
            }
            returnValue = super.onKeyDown(keyCode, event);
        } else {
            returnValue = false;
        }
        return returnValue;
    }

    @Override
    protected void onDestroy() {
        Logger.log("BookReadActivity", "onDestroy");
        super.onDestroy();
        recycleBitmaps();
        cancelTasks(taskList.toArray(new com.minggo.pluto.f.BaseAsyncTask[taskList.size()]));
    }

    /**
     * Page state 2 means the previous page is in the previous chapter, so that chapter is
     * requested and loaded with action 3. State 1 turns back within the chapter without a fetch.
     * State 3 is the first page of the book: it clears canTurnBack and only shows a toast, so
     * isBusy is left as it was.
     */
    private void previous() {
        if (pageManager.getPrePageState() == 2) {//上一章最后一页
            canTurnBack = true;
            menuid = pageManager.currentMenuId - 1;
            requestMenu(false, menuid);
            loadPageAsync(false, menuid, PageAction.PRE_PAGE, true);
        } else if (pageManager.getPrePageState() == 1) {//本章上一页
            canTurnBack = true;
            menuid = pageManager.currentMenuId;
            loadPageAsync(false, pageManager.currentMenuId, PageAction.PRE_PAGE, false);
        } else if (pageManager.getPrePageState() == 3) {//这本书第一页
            canTurnBack = false;
            showToast(R.string.reading_first);
        }
    }

    /**
     * State 1 requests and loads the next chapter. State 2 is the last page of the book: menuid
     * becomes currentMenuId - 1 and action 5 is posted without a fetch, so case 5 asks for the
     * book-end recommendation. Any other state turns to the next page within the chapter.
     */
    private void next() {
        int pageEnum = pageManager.getNextPageState();
        if (pageEnum == 1) {//下一章第一页
            isBookEnd = false;
            menuid = pageManager.currentMenuId + 1;
            requestMenu(false, pageManager.currentMenuId + 1);
            loadPageAsync(false, pageManager.currentMenuId + 1, PageAction.NEXT_PAGE, true);
        } else if (pageEnum == 2) {//这本书最后一页
            isBookEnd = true;
            menuid = pageManager.currentMenuId - 1;
            loadPageAsync(false, pageManager.currentMenuId - 1, PageAction.BOOK_END, false);
        } else {//本章下一页
            isBookEnd = false;
            menuid = pageManager.currentMenuId;
            loadPageAsync(false, pageManager.currentMenuId, PageAction.NEXT_PAGE, false);
        }
    }

    /**
     * Uses the same first-page check as previous(). Otherwise it jumps to the start of the
     * previous chapter with action 7, changing menuid before the load begins.
     */
    public void jumpPreviousMenu() {
        if (pageManager.getPrePageState() == 3) {
            showToast(R.string.reading_first);
        } else {
            menuid = pageManager.currentMenuId - 1;
            loadPageAsync(false, pageManager.currentMenuId - 1, PageAction.JUMP_MENU, true);
        }
    }

    public void jumpNextMenu() {
        if (pageManager.isLastMenu()) {
            showToast(R.string.reading_lastMenu);
        } else {
            menuid = pageManager.currentMenuId + 1;
            loadPageAsync(false, pageManager.currentMenuId + 1, PageAction.JUMP_MENU, true);
        }
    }

    /**
     * Does nothing when menu already equals menuid, so choosing the current chapter does not
     * reload it. Otherwise menuid changes before the action 7 load starts.
     */
    public void jumpToMenu(int menu) {
        Logger.log(String.format("jumpChapter this.menuid=%d,progress=%d", Integer.valueOf(this.menuid),
                Integer.valueOf(menu)));
        if (this.menuid != menu) {
            this.menuid = menu;
            loadPageAsync(false, menu, PageAction.JUMP_MENU, true);
        }
    }

    /**
     * Builds the text from pageManager.currentMenuId and the chapter count, not from menuid. For
     * example, chapter 5 of a 120-entry list fills the format with 5 and 120. pageManager and
     * bookMenus must not be null.
     */
    public String getChapterInfo() {
        Logger.log(String.format(Locale.getDefault(), "getChapterInfo menuid:%d currentMenuId:%d count:%d",
                Integer.valueOf(menuid), Integer.valueOf(pageManager.currentMenuId), Integer.valueOf(bookMenus.size())));
        return getString(R.string.book_setting_chapterInfo, Integer.valueOf(pageManager.currentMenuId),
                Integer.valueOf(bookMenus.size()));
    }

    /**
     * Returns an empty string when no book is open or no chapter is loaded, so callers never get
     * null.
     */
    public String getCurrentContent() {
        return (pageManager != null && pageManager.currentMenu != null) ? pageManager.currentMenu.contentLittle : "";
    }

    public boolean isReadEnd() {
        return isPageCreated() && pageManager.isAtBookEnd();
    }

    /**
     * At the end of the book a fresh recommendation request is started; elsewhere the other panel
     * is hidden. Cases 2, 3, 4 and 7 call it after every page change.
     */
    private void updateRecommend() {
        if (isReadEnd()) startMenuTask();
        else otherUi.setVisible(false);
    }

    /**
     * Shown only while the stored prompt preference is empty and both views exist in the layout.
     * If the prompt is hidden, it asks for action 1 so the menu opens under it. hidePrompt stores
     * "1", so the prompt appears once.
     */
    private void showPrompt() {
        if (StringUtils2.isEmpty(PreferenceUtils.getString(this, "bookread_prompt", ""))) {
            promptView = findViewById(R.id.prompt_02);
            menuErrorTipsView = findViewById(R.id.tv_MenuErrorTips);
            if (promptView != null && menuErrorTipsView != null) {
                promptView.setOnClickListener(this);
                if (promptView.getVisibility() == View.GONE) {
                    loadPageAsync(false, pageManager.currentMenuId, PageAction.SHOW_MENU, false);
                    promptView.setVisibility(View.VISIBLE);
                    ViewUtils.visible(menuErrorTipsView);
                }
            }
        }
    }

    /**
     * 隐藏提示信息
     */
    private boolean hidePrompt() {
        // Returns true only when the prompt was actually visible and has now been hidden. In that
        // case the settings panel is closed and the preference is written, so showPrompt skips it
        // from then on.
        if (promptView != null && menuErrorTipsView != null && promptView.getVisibility() == View.VISIBLE) {
            promptView.setVisibility(View.GONE);
            ViewUtils.gone(menuErrorTipsView);
            settingUi.hideSettingMenu();
            PreferenceUtils.putString(this, "bookread_prompt", "1");
            return true;
        }
        return false;
    }

    /**
     * Passes the book and BookReadSource.READ as the page source. The result returns as
     * REQUEST_BOOK_DETAIL in onActivityResult.
     */
    public void openBookDetail(BookInfo bookInfo) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("bookInfo", bookInfo);
        intent.putExtra("EXTRA_PAGE_SOURCE", BookReadSource.READ);
        startActivityForResult(intent, REQUEST_BOOK_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.log("requestCode:" + requestCode + "|resultCode:" + resultCode);
        if (requestCode == 1001 && resultCode == 1001) { // 订购成功
            this.menuid = intent.getExtras().getInt("menuId");
            this.continueRead = intent.getExtras().getInt("continueRead");
            this.buf_begin = intent.getExtras().getInt("buf_begin", 0);
            pageManager = new BookPageFactory(screenWidth, screenHeight, settingUi.getFontSize(),
                    readStyle, this, bookInfo, bookMenus);
            pageManager.setTime(currentTime);
            applyReadSettings();
            requestMenu(false, this.menuid);
            loadPageAsync(false, this.menuid, PageAction.FIRST_OPEN_PAGE, true);
        } else if (requestCode == 1004 && resultCode == 1004) {//刷新
            onClick(errMsgView.getButton(R.id.btn_Refresh));
        } else if (requestCode == C.REQUEST_BOOKREAD_ORDER && resultCode == 1000) {
            this.menuid = intent.getExtras().getInt("menuid");
            this.continueRead = 0;
            this.buf_begin = 0;
            pageManager = new BookPageFactory(screenWidth, screenHeight, settingUi.getFontSize(),
                    readStyle, this, bookInfo, bookMenus);
            pageManager.setTime(currentTime);
            applyReadSettings();
            requestMenu(false, this.menuid);
            loadPageAsync(false, this.menuid, PageAction.FIRST_OPEN_PAGE, true);
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            restartReader();
        } else if (requestCode == REQUEST_BOOK_DETAIL && resultCode == RESULT_OK) {//从详情界面跳回
            int bookId = bookInfo.bookId;
            int selectmenuid = this.menuid;
            AutoBundle.bind(this, intent);//从Intent中导出数据
            if (bookInfo.bookId == bookId) {
                if (this.menuid != selectmenuid) {
                    pageManager = new BookPageFactory(screenWidth, screenHeight, settingUi.getFontSize(),
                            readStyle, this, bookInfo, bookMenus);
                    pageManager.setTime(currentTime);
                    applyReadSettings();
                    requestMenu(false, this.menuid);
                    loadPageAsync(false, this.menuid, PageAction.FIRST_OPEN_PAGE, true);
                }
            } else reloadBook(bookInfo, this.menuid);
        }
        if (requestCode == C.REQUEST_BOOKREAD_ORDER && resultCode == 10103)
            this.hideLoading();
    }

    /**
     * Clears bookMenus so the chapter list that arrives next counts as a first load in
     * handleDataMessage and opens the book at menuid, even if its size equals the old list's.
     */
    private void reloadBook(BookInfo book, int menuid) {
        if (this.bookInfo != book) this.bookInfo = book;
        if (this.menuid != menuid) this.menuid = menuid;
        bookMenus = null;
        settingUi.setBookInfo(this.bookInfo);
        initBookMenus();
    }

    @Override
    public void onBackPressed() {
        boolean bFlag = false;
        if (isKitKatOrLater()) {
            // 首次加载未完成时，3秒内不允许退出
            if (firstOpenDone || System.currentTimeMillis() - startTime > 3000L) bFlag = true;
        } else bFlag = true;
        if (bFlag) {
            if (finishUi.isShown()) hideFinishUi();
            else if (UserManager.isLoggedIn(this)) {
                if (BookCollectionCache.isCollected(bookInfo.bookId)) dataHandler.obtainMessage(C.W_BOOK_READ_BACK).sendToTarget();
                else dataHandler.obtainMessage(C.W_BOOK_NOT_COLLECT).sendToTarget();//询问用户是否将该书加入书架
            } else dataHandler.obtainMessage(C.W_BOOK_READ_BACK).sendToTarget();
        }
    }

    /**
     * 回收，防止内存溢出
     */
    private void recycleBitmaps() {
        if (pageBitmap != null && !pageBitmap.isRecycled()) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        if (nextPageBitmap != null && !nextPageBitmap.isRecycled()) {
            nextPageBitmap.recycle();
            nextPageBitmap = null;
        }
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBusy = false;
        if (!finishUi.isShown()) {
            settingUi.hideSettingMenu();
        }
        // 注册广播接收器
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            registerReceiver(timeTickReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pageView instanceof PageCurlViewCover) {
            ((PageCurlViewCover) pageView).set3DEffect(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isPageCreated()) pageManager.saveReadPosition();
        if (pageLoader != null) {
            Set<Integer> orderedMenuIds = pageLoader.getOrderedIds();
            if (!orderedMenuIds.isEmpty()) {
                int count = orderedMenuIds.size();
                Integer[] ids = orderedMenuIds.toArray(new Integer[count]);
                int[] menuids = new int[count];
                for (int i = 0; i < count; i++) menuids[i] = ids[i];
                if (menuLoader == null) menuLoader = new BookMenuLoader();
                menuLoader.markOrdered(this, bookInfo.bookId, menuids);
                orderedMenuIds.clear();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag;
        if (isPageCreated() || keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (PreferenceUtils.getBoolean(this, "voiceflag", true)) {
                    if (pageView instanceof PageCurlViewCover) {
                        if (!((PageCurlViewCover) pageView).getScrollerIsFinish()) return true;

                        PageCurlViewCover.cornerTurn = false;
                        PageCurlViewCover.turnNext = true;
                        PageCurlViewCover.cornerMaxX = screenWidth;
                        pendingFlip = true;
                        if (isFirstSwipe) {
                            next();
                            isFirstSwipe = false;
                        } else if (!isBusy) next();
                    }
                    if (pageView instanceof PageCurlView) {
                        if (!((PageCurlView) pageView).getScrollerIsFinish()) return true;
                        if (!isBusy) {
                            isScrollingNext = true;
                            offset = 0;
                            next();
                        }
                    }
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && PreferenceUtils.getBoolean(this, "voiceflag", true)) {
                if (pageView instanceof PageCurlViewCover) {
                    if (!((PageCurlViewCover) pageView).getScrollerIsFinish()) return true;

                    PageCurlViewCover.cornerTurn = false;
                    PageCurlViewCover.turnNext = false;
                    PageCurlViewCover.cornerMaxX = screenWidth;
                    pendingFlip = true;
                    if (isFirstSwipe) {
                        previous();
                        isFirstSwipe = false;
                        //在第一章时取消上翻
                        if (menuid == 1 && ((PageCurlViewCover) pageView).isTurnPrevious() && !canTurnBack) return true;
                    } else if (!isBusy) {
                        previous();
                        if (menuid == 1 && ((PageCurlViewCover) pageView).isTurnPrevious() && !canTurnBack) return true;
                    }
                }
                if (pageView instanceof PageCurlView) {
                    if (!((PageCurlView) pageView).getScrollerIsFinish()) return true;
                    if (!isBusy) {
                        isScrollingNext = false;
                        offset = 0;
                        previous();
                    }
                }
                return true;
            }
            flag = super.onKeyUp(keyCode, event);
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * True on API level 19 or higher. It decides whether startTime is recorded and whether
     * onBackPressed waits for the first page.
     */
    private boolean isKitKatOrLater() {
        return DeviceUtil.isSdkAtLeast(19);
    }

    /**
     * Requests adding the current book to the shelf. The result arrives as 10080, which shows the
     * outcome and then finishes the activity.
     */
    private void addToBookshelf() {
        AddCollectionTask task = new AddCollectionTask(dataHandler, bookInfo.bookId);
        taskList.add(task);
        task.execute();
    }

    /**
     * The menu is cleared every time and inflated only while the finish panel is hidden, so the
     * finish screen shows no actions. hideFinishUi and case w_BookEndRecommend call
     * supportInvalidateOptionsMenu so this runs again.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (!finishUi.isShown()) {
            getMenuInflater().inflate(R.menu.book_read, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_read, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_MenuDownload://批量订购
                trackEvent(C.DOWNLOADING_CLICK);
                showBatchOrderDialog();
                break;
            case R.id.action_MenuContentError://章节内容错误
                if (pageManager != null && pageManager.currentMenu != null) {
                    contentErrorDialog = FeedbackDialog.newInstance();
                    contentErrorDialog.show(getSupportFragmentManager(), "");
                    contentErrorDialog.setCallback(this, 0);
                }
                break;
            case R.id.actionBookDetail:
                trackEvent(C.READDETAIL_CLICK);
                openBookDetail(bookInfo);
                break;
            case R.id.actionBackBookShelf:
                trackEvent(C.BOOKSELF_CLICK);
                startActivity(new Intent(this, IndexActivity.class));
                dataHandler.obtainMessage(C.W_BOOK_READ_BACK).sendToTarget();
                break;
            case R.id.actionMenuRefresh://刷新章节
                trackEvent(C.REFRESHCHAPTER_CLICK);
                dataHandler.obtainMessage(10019).sendToTarget();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a new reader for the same book at the current chapter with continueRead 1, so it
     * resumes from saved history. This instance then finishes through 32145.
     */
    public void restartReader() {
        startActivity(BookReadActivityAutoBundle.createIntentBuilder(bookInfo).withMenuId(pageManager.currentMenuId)
                .withContinueRead(1).createIntent(this));
        dataHandler.obtainMessage(C.W_BOOK_READ_BACK).sendToTarget();
    }

    @Override
    public void onMenuErrorResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String title = getString(R.string.read_MenuErrorTitleFormat, bookInfo.bookName,
                    Integer.valueOf(pageManager.currentMenu.menuId));
            String content = data.getStringExtra("content");
            if (!content.isEmpty()) {
                Long lastTime = PreferenceUtils.getLong(this, "feedbacktime", 0L);
                if (lastTime.longValue() != 0L && minutesSince(lastTime) < 1L) {//防刷限制
                    showToastMessage(getResources().getString(R.string.feedback_tip));
                } else {
                    showLoading();
                    SendMsgTask sendMsg = new SendMsgTask(this, dataHandler, title, content, 5);
                    taskList.add(sendMsg);
                    sendMsg.execute();
                }
            } else {
                showToastMessage(getResources().getString(R.string.unable_set_content));
            }
        }
    }

    /**
     * Integer division rounds down to whole minutes; for example 150,000 ms gives 2. A time in the
     * future gives a negative result.
     */
    public static Long minutesSince(Long time) {
        return (System.currentTimeMillis() - time) / (1000 * 60);
    }

    @Override
    public void onBatchOrder(BatchOrder pack) {
        batchOrderDialog.dismissDialog();
        batchNum = pack.batchNum;
        if (pack.needGold.equals("0\u91d1\u5e01")) {
            // 无需付费，直接下载
            startBatchDownload();
        } else {
            showLoading();
            AddOrderTask addOrderTask = new AddOrderTask(dataHandler, bookInfo.bookId, batchOrderMenuId, batchNum, 0);
            taskList.add(addOrderTask);
            addOrderTask.execute();
        }
    }

    /**
     * Needs a logged-in user, and refuses books with discountType 2 or payMonthly 1. The pack
     * request starts before the dialog is shown; handleDataMessage fills the dialog with the returned
     * list or closes it on failure. batchOrderMenuId is fixed to menuid here, so the order begins
     * at the chapter that was open when the dialog opened.
     */
    public void showBatchOrderDialog() {
        if (UserManager.isLoggedIn(this)) {
            if (bookInfo.discountType != 2 && bookInfo.payMonthly != 1) {
                batchOrderMenuId = menuid;
                BatchOrderTask task = new BatchOrderTask(dataHandler, "" + bookInfo.bookId, "" + menuid);
                taskList.add(task);
                task.execute();
                batchOrderDialog = BatchOrderDialog.newInstance(1, this);//展示批量下载对话框
                batchOrderDialog.show(getSupportFragmentManager(), "BatchOrderDialog");
            } else {
                showToast(R.string.batchOrder_CannotDown);
            }
        } else ReaderUtils.promptLogin(this);
    }

    /**
     * Hands the book, the start chapter, the pack size and the total chapter count to the download
     * service and returns at once; the download continues without this activity.
     */
    private void startBatchDownload() {
        startService(BatchOrderDownServiceAutoBundle.createIntentBuilder(bookInfo.bookId,
                bookInfo.bookName, batchOrderMenuId, batchNum, bookMenus.size()).build(this));
        //开始在后台下载
        showToastMessage(getString(R.string.downloading, bookInfo.bookName));
    }

    /**
     * Resets pageManager's read position and then redraws with action 6. It does nothing before a
     * book is open.
     */
    public void refreshCurrentPage() {
        if (isPageCreated()) {
            this.pageManager.resetReadPosition();
            refreshPage();
        }
    }

    private BookMenu getCurrentMenu() {
        return isPageCreated() && pageManager.currentMenu != null ? pageManager.currentMenu : null;
    }

    /**
     * Cover mode only, since it casts pageView. The night preference overrides the style. Styles
     * 3, 4 and 5 pass their BG_COLORS entry as a drawable resource id; every other style passes it
     * as a colour, so readStyle must be a valid index.
     */
    private void applyBackground() {
        if (PreferenceUtils.getBoolean(this, "nightstyle", false)) {
            getCurlView().setCurBackBgColor(ReadBg.NIGHT_BG_COLORS);
        } else {
            switch (readStyle) {
                case 3:
                case 4:
                case 5: {
                    int resId = ReadBg.BG_COLORS[readStyle];
                    getCurlView().setCurBackBg(resId);
                    break;
                }
                default:
                    getCurlView().setCurBackBgColor(ReadBg.BG_COLORS[readStyle]);
                    break;
            }
        }
    }

    private boolean isPageCreated() {
        return pageManager != null;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * The author's note on the book (URL-encoded), shown from the settings panel.
     */
    public String getAuthorSay() {
        return bookInfo != null ? bookInfo.authorSay : null;
    }

    public void addTask(com.minggo.pluto.f.BaseAsyncTask task) {
        taskList.add(task);
    }

    private void hideFinishUi() {
        settingUi.hideSettingMenu();
        finishUi.hide();
        finishUi.reset();
        supportInvalidateOptionsMenu();
    }

    /**
     * Runs only if the user was logged in when the activity was created. The period is 5 * 60 *
     * 1000 = 300,000 ms. Each run skips the request when encryptId is empty, and posts any
     * non-null Result to dataHandler, so the dialog logic runs in handleDataMessage.
     */
    private void startLoginCheckTimer() {
        if (UserManager.isLoggedIn(this)) {
            timerPeriod = 5 * 60 * 1000;
            schedulePeriodicTask(new TimerTask() {
                @Override
                public void run() {
                    String encryptId = UserManager.getEncryptId();
                    if (!TextUtils.isEmpty(encryptId)) {
                        Map<String, Object> param = ApiRequest.buildCommonParams();
                        param.put("encryptId", encryptId);
                        param.put("UUID", DeviceUtil.getUuid(BookReadActivity.this));
                        Result rs = ApiRequest.requestResult("User/checkLoginRepeat", param);
                        if (rs != null) {
                            dataHandler.obtainMessage(R.id.w_CheckLoginRepeat, rs).sendToTarget();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onConfirm(boolean isLoginRepeated, View view) {
        if (isLoginRepeated) {
            loginRepeatDialog.dismissDialog();
            loginRepeatDialog = null;
            User user = UserManager.getUser(this);
            Logger.log("user:" + user);
            if (user != null) {
                showLoading();
                UserLoginTask loginTask = new UserLoginTask(this, dataHandler, user.userName, user.password, user.encryptId, true);
                taskList.add(loginTask);
                loginTask.execute();
            }
        }
    }

    @Override
    public boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            dialog.dismiss();
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * ACTION_TIME_TICK arrives once a minute while the receiver is registered, between onResume
     * and onPause. Each tick re-formats the time and redraws through action 6, only after
     * pageManager exists.
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BookReadActivity.this.pageManager != null) {
                BookReadActivity.this.currentTime = StringUtils2.formatTime(System.currentTimeMillis());
                BookReadActivity.this.pageManager.setTime(BookReadActivity.this.currentTime);
                BookReadActivity.this.refreshPage();
            }
        }
    }

    /**
     * Returns isScrollFinished, so events are refused during an animation and before a book opens.
     * Because a slow release produces no fling, ACTION_UP finishes a drag in progress here the
     * same way onFling does.
     */
    private class GestureTouchListener implements View.OnTouchListener {
        /**
         * 滑动翻页效果
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean b = isScrollFinished();
            if (b) {
                gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP && offset != 0 && isScrolling && !isBusy) {
                    boolean isNext = offset >= 0;
                    getPageCurlView().turnPage(isNext, true, offset);
                }
            }
            return b;
        }
    }

    /**
     * Drives cover mode by hand. ACTION_DOWN events with edge flags are consumed and nothing else
     * happens. All events are ignored while the settings panel or the loading view is visible.
     * DOWN resets the shared flags and chooses a corner or side turn. MOVE asks for the page on
     * the first real move and then moves the curl. UP handles a centre tap, the end of a drag, or
     * a tap flip.
     */
    private class PageTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean returnValue;
            if (pageManager == null) {
                returnValue = false;
            } else if (pageView instanceof PageCurlViewCover) {
                PageCurlViewCover pageCurlView = (PageCurlViewCover) pageView;
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
                    returnValue = true;
                } else if (!isSettingMenuShown() && loadingView.getVisibility() != View.VISIBLE) {
                    // 触摸屏幕时刻
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // A new touch during a running animation is refused, so the flags below
                        // are not reset in the middle of a turn.
                        if (!pageCurlView.getScrollerIsFinish()) {
                            return false;
                        }
                        pageLoaded = false;
                        touchReleased = false;
                        pageRendered = false;
                        isScrolling = false;
                        pageFlipping = false;
                        dragging = false;
                        offset = 0;
                        touchDownX = (int) event.getX();
                        PageCurlViewCover.touchPoint.x = event.getX();
                        PageCurlViewCover.touchPoint.y = event.getY();

                        // 判断是否从右侧上下角翻页
                        if (event.getX() < screenWidth / 2
                                || event.getY() > edgeWidth
                                && event.getY() < screenHeight - edgeWidth)
                            PageCurlViewCover.cornerTurn = false;
                        else PageCurlViewCover.cornerTurn = true;

                        // Corner turns start only in the right half, within edgeWidth of the top
                        // or bottom. For example, on a 1080 x 1920 screen with edgeWidth 360 px,
                        // downs at (900, 200) and (900, 1700) are corner turns, while (900, 900)
                        // and (300, 200) are side turns whose cornerMaxX is fixed to screenWidth.
                        pageCurlView.calcCornerXY(event.getX(), event.getY());
                        if (!PageCurlViewCover.cornerTurn)
                            PageCurlViewCover.cornerMaxX = screenWidth;

                        // The direction is decided from the down point, before any movement, so
                        // even a touch with no movement has turnNext set.
                        if (pageCurlView.isTurnPrevious())
                            PageCurlViewCover.turnNext = false;
                        else PageCurlViewCover.turnNext = true;
                    }
                    // 滑动过程中
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        pageFlipping = false;
                        // Positive means the finger moved left, a next turn. Example: down at 800
                        // and move to 700 gives 100, next; move to 900 gives -100, previous.
                        offset = (int) (touchDownX - event.getX());
                        if (!PageCurlViewCover.cornerTurn) {
                            // Side turns need more than scrollThreshold pixels before anything
                            // happens. Corner turns, in the branch further down, need only more
                            // than 5.
                            if (Math.abs(offset) > scrollThreshold) {
                                // 第一次滑动
                                if (!isScrolling) {
                                    // The first real move only asks for the page and returns true.
                                    // The curl starts following the finger on later moves, once
                                    // handleMessage has drawn both bitmaps and set pageRendered.
                                    if (offset < 0) {
                                        PageCurlViewCover.turnNext = false;
                                        if (isFirstSwipe) {
                                            previous();
                                            // 滑动到第一章时取消滑动
                                            if (menuid == 1 && pageCurlView.isTurnPrevious() && !canTurnBack) {
                                                // previous() clears canTurnBack on the first page of
                                                // the book. In chapter 1 the drag is then dropped by
                                                // returning false, and isFirstSwipe stays true.
                                                return false;
                                            }
                                            isFirstSwipe = false;
                                        } else if (!isBusy && pageCurlView.canTurn()) {
                                            previous();
                                            if (menuid == 1 && pageCurlView.isTurnPrevious() && !canTurnBack) {
                                                return false;
                                            }
                                        }
                                    } else {
                                        PageCurlViewCover.turnNext = true;
                                        if (isFirstSwipe) {
                                            next();
                                            isFirstSwipe = false;
                                        } else if (!isBusy && pageCurlView.canTurn()) {
                                            next();
                                        }
                                    }
                                    isScrolling = true;
                                    dragging = true;
                                    return true;
                                }
                                // Follows the finger only once the pages are drawn and the book
                                // end is not reached. Reaching the right edge turns the event into
                                // ACTION_UP and re-enters onTouch. Going below the bottom first
                                // clamps y to screenHeight, releases the same way and returns
                                // false.
                                if (event.getY() <= screenHeight && !isBookEnd && pageRendered) {
                                    PageCurlViewCover.touchPoint.x = event.getX();
                                    PageCurlViewCover.touchPoint.y = event.getY();
                                    pageCurlView.invalidate();
                                    if (PageCurlViewCover.touchPoint.x >= screenWidth) {
                                        event.setAction(MotionEvent.ACTION_UP);
                                        onTouch(v, event);
                                        return true;
                                    }
                                    if (PageCurlViewCover.touchPoint.y > screenHeight) {
                                        PageCurlViewCover.touchPoint.y = screenHeight;
                                        event.setAction(MotionEvent.ACTION_UP);
                                        onTouch(v, event);
                                        return false;
                                    }
                                }
                            } else {
                                offset = 0;
                            }
                        } else if (Math.abs(offset) > 5) {
                            dragging = true;
                            // 第一次滑动
                            if (!isScrolling) {
                                if (offset < 0) {
                                    PageCurlViewCover.turnNext = false;
                                    if (isFirstSwipe) {
                                        previous();
                                        // 滑动到第一章时取消滑动
                                        if (menuid == 1 && pageCurlView.isTurnPrevious() && !canTurnBack) {
                                            return false;
                                        }
                                        isFirstSwipe = false;
                                    } else if (!isBusy && pageCurlView.canTurn()) {
                                        previous();
                                        if (menuid == 1 && pageCurlView.isTurnPrevious() && !canTurnBack) {
                                            return false;
                                        }
                                    }
                                } else {
                                    PageCurlViewCover.turnNext = true;
                                    if (isFirstSwipe) {
                                        next();
                                        isFirstSwipe = false;
                                    } else if (!isBusy && pageCurlView.canTurn()) {
                                        next();
                                    }
                                }
                                isScrolling = true;
                                return true;
                            }
                            if (event.getY() <= screenHeight && !isBookEnd && pageRendered) {
                                PageCurlViewCover.touchPoint.x = event.getX();
                                PageCurlViewCover.touchPoint.y = event.getY();
                                pageCurlView.invalidate();
                                if (PageCurlViewCover.touchPoint.x >= screenWidth) {
                                    event.setAction(MotionEvent.ACTION_UP);
                                    onTouch(v, event);
                                    return true;
                                }
                                if (PageCurlViewCover.touchPoint.y > screenHeight) {
                                    PageCurlViewCover.touchPoint.y = screenHeight;
                                    event.setAction(MotionEvent.ACTION_UP);
                                    onTouch(v, event);
                                    return false;
                                }
                            }
                        } else {
                            offset = 0;
                        }
                    }

                    // On release, a still press in the centre is handled first, then a drag, and
                    // anything else counts as a tap that flips the page.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A centre tap resets the curl to its rest state and returns false;
                        // isCenterClick has already asked for the menu.
                        if (pageCurlView.getScrollerIsFinish() && isCenterClick(event)) {
                            // 点中屏幕中间
                            pageCurlView.startX = 0;
                            pageCurlView.startY = 0;
                            PageCurlViewCover.cornerTurn = true;
                            PageCurlViewCover.touchPoint.x = 0.01F;
                            PageCurlViewCover.touchPoint.y = 0.01F;
                            return false;
                        }
                        // Completes the handshake. If the page is already drawn, the animation
                        // starts now; otherwise touchReleased lets cases 3 and 4 start it when
                        // drawing ends.
                        if (dragging) {
                            dragging = false;
                            if (pageLoaded) {
                                pageLoaded = false;
                                pageCurlView.startAnimation();
                                pageCurlView.invalidate();
                            } else {
                                touchReleased = true;
                            }
                        } else {
                            // A release without a drag flips the page in the direction set at
                            // ACTION_DOWN. pageFlipping makes cases 3 and 4 animate as soon as the
                            // page is drawn.
                            pageFlipping = true;
                            if (pageCurlView.isTurnPrevious()) {
                                if (isFirstSwipe) {
                                    previous();
                                    if (menuid == 1 && pageCurlView.isTurnPrevious() && !canTurnBack) {
                                        return false;
                                    }
                                    isFirstSwipe = false;
                                } else if (!isBusy && pageCurlView.canTurn()) {
                                    previous();
                                    if (menuid == 1 && pageCurlView.isTurnPrevious() && !canTurnBack) {
                                        return false;
                                    }
                                }
                            } else if (isFirstSwipe) {
                                next();
                                isFirstSwipe = false;
                            } else if (!isBusy && pageCurlView.canTurn()) {
                                next();
                            }
                        }
                    }
                    returnValue = true;
                } else {
                    returnValue = false;
                }
            } else {
                returnValue = false;
            }
            return returnValue;
        }
    }

    /**
     * Holds the activity weakly. Messages that arrive after the activity has been
     * garbage-collected are dropped without being handled.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<BookReadActivity> activityRef;

        private ActivityHandler(BookReadActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) activityRef.get().handleDataMessage(msg);
        }
    }
}
