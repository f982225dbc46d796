/*
 * Drives the weekly sign-in screen. It highlights today's weekday and sets the progress bar, shows
 * a make-up button for each day the server marks as allowed, and shows up to four recommended
 * books that are inside their active window. Setup sizes the cards and starts three background
 * tasks. Their replies, and those of the collect, gold and sign-back tasks, all arrive in
 * handleMessage, keyed on msg.what. A make-up tap stores the day in selectedDay, fetches the
 * user's gold, opens a confirm or recharge dialog, and on confirmation submits that day; on
 * success that day's button is hidden.
 */
package com.ralnelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiConstants;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookReadSource;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.SignMessage;
import com.ralnelin.reader.logic.AddCollectionTask;
import com.ralnelin.reader.logic.BookCollectionCache;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.logic.DiscountBookListTask;
import com.ralnelin.reader.logic.SignBackTask;
import com.ralnelin.reader.logic.SignListTask;
import com.ralnelin.reader.logic.UserGoldTask;
import com.ralnelin.reader.util.DateUtils;
import com.ralnelin.reader.util.DensityUtils;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.LoadingDialog2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @描述 签到
 */
public class SignResultActivity extends BaseActivity {

    @BindView(R.id.bottomPanel_ll)
    LinearLayout bottomPanel_ll;
    @BindView(R.id.signContent)
    TextView signContent;
    @BindView(R.id.ivGif)
    ImageView ivGif;
    @BindView(R.id.pb_Progress)
    ProgressBar pb_Progress;
    /**
     * The four card arrays line up by index: rlRoots[i], ivBookImages[i], tvBookCollects[i] and
     * cdViews[i] all belong to the same recommendation card.
     */
    @BindViews({R.id.rl_rootOne, R.id.rl_rootTwo, R.id.rl_rootThree, R.id.rl_rootFour})
    RelativeLayout[] rlRoots;
    @BindViews({R.id.iv_BookImageOne, R.id.iv_BookImageTwo, R.id.iv_BookImageThree, R.id.iv_BookImageFour})
    ImageView[] ivBookImages;
    @BindViews({R.id.tv_bookCollectOne, R.id.tv_bookCollectTwo, R.id.tv_bookCollectThree, R.id.tv_bookCollectFour})
    TextView[] tvBookCollects;
    /**
     * Ordered Monday to Sunday, so index i belongs to day number i + 1, the value stored as each
     * button's tag and later in selectedDay.
     */
    @BindViews({R.id.tv_AddSign_Mon, R.id.tv_AddSign_Tue, R.id.tv_AddSign_Wed, R.id.tv_AddSign_Thur, R.id.tv_AddSign_Fri, R.id.tv_AddSign_sat, R.id.tv_AddSign_sun})
    TextView[] tvAddSignWeeks;
    @BindViews({R.id.cdOne, R.id.cdTwo, R.id.cdThree, R.id.cdFour})
    CardView[] cdViews;
    /**
     * Same Monday-to-Sunday order as tvAddSignWeeks; updateWeekProgress recolours the entry for
     * today.
     */
    @BindViews({R.id.tvMon, R.id.tvTue, R.id.tvWed, R.id.tvThur, R.id.tvFri, R.id.tvSat, R.id.tvSun})
    TextView[] tvWeeks;
    private ImageLoader imageLoader;
    /**
     * Day number "1" to "7" taken from the tapped make-up button's tag; submitSign sends it, and
     * the sign-back success branch parses it to find the button to hide.
     */
    private String selectedDay;
    /**
     * Latest Result from the collect or sign-back replies; each branch that sets it also reads it
     * straight away.
     */
    private Result signResult;
    /**
     * The books currently bound to cards, at most four; it is cleared before each refill.
     */
    private List<BookInfo> recommendBooks = new ArrayList<>();
    /**
     * Reused so that no second dialog opens while one is still showing.
     */
    private LoadingDialog2 dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_result);
        // Binding must come before setupLayout, which reads the bound views and arrays; in the
        // reverse order those fields would still be null.
        ButterKnife.bind(this);
        setupToolbar();
        showHomeButton();
        setupLayout();
    }

    private void setupLayout() {
        // The loader is set up before loadRecommendBooks, because bindRecommendCards uses it when
        // the discount reply arrives.
        imageLoader = ImageLoader.getInstance(this);
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);

        //实时设置书卡宽度和高度
        int cardWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 100.0F)) / 4;
        // Four cards share the screen width minus 100dp, and the height keeps a 3:4
        // width-to-height ratio. Example: on a 1080px screen where 100dp is 300px, width is (1080
        // - 300) / 4 = 195 and height is 195 / 0.75 = 260.
        int cardHeight = (int) (cardWidth / 0.75f);
        for (int i = 0; i < cdViews.length; i++) {
            cdViews[i].getLayoutParams().width = cardWidth;
            cdViews[i].getLayoutParams().height = cardHeight;

            // Only the root's width is forced to match the card; its height is left to the layout.
            rlRoots[i].getLayoutParams().width = cardWidth;
        }

        // The week progress is drawn from the local date straight away; the sign status and the
        // books fill in later, when their task replies reach handleMessage.
        updateWeekProgress();
        loadSignStatus();
        loadRecommendBooks();
    }

    @OnClick({R.id.help_Panel, R.id.tvUseIntegral, R.id.ivGif})
    public void onClickGif(View view) {
        switch (view.getId()) {
            case R.id.help_Panel:
                startActivity(WebViewActivityAutoBundle.createIntentBuilder().url(ReaderUtils.buildUrl(this, ApiConstants.MAP_URL + "User/helpDetail?id=114")).build(this));
                break;
            case R.id.tvUseIntegral:
                ReaderUtils.startActivityWithTransition(this, PropStoreActivity.class);
                break;
            case R.id.ivGif:
                showToast(R.string.gift_toast);
                break;
        }
    }

    @OnClick({R.id.tv_bookCollectOne, R.id.tv_bookCollectTwo, R.id.tv_bookCollectThree, R.id.tv_bookCollectFour})
    public void onCollectMenuClick(View view) {
        // The tag is set by bindRecommendCards, so only cards that were given a book carry one.
        BookInfo bookInfo = (BookInfo) view.getTag();
        // The local collection cache is checked first, so an already collected book shows a toast
        // instead of sending a request.
        if (BookCollectionCache.isCollected(bookInfo.bookId)) {
            showToast(R.string.collect_book_already);
        } else {
            collectBook(bookInfo);
        }
    }

    @OnClick({R.id.iv_BookImageOne, R.id.iv_BookImageTwo, R.id.iv_BookImageThree, R.id.iv_BookImageFour})
    public void onBookMenuClick(View view) {
        BookInfo bookInfo = (BookInfo) view.getTag();
        if (bookInfo != null) {
            //查询阅读记录
            BookHistory history = BookHistoryTask.getHistory(bookInfo.bookId);
            int readIndex = 0;

            // Reading resumes at the saved chapter when its menuId is positive and starts at 1
            // otherwise. readIndex is therefore at least 1, and withContinueRead receives 1.
            if (history != null && history.menuId > 0) {
                readIndex = history.menuId;
            } else {
                readIndex = 1;
            }

            startActivity(BookReadActivityAutoBundle.createIntentBuilder(bookInfo).withMenuId(readIndex).withContinueRead(readIndex < 1 ? 0 : 1).withSource(BookReadSource.NORMAL).createIntent(this));
        }
    }

    /**
     * 补签
     */
    @OnClick({R.id.tv_AddSign_Mon, R.id.tv_AddSign_Tue, R.id.tv_AddSign_Wed, R.id.tv_AddSign_Thur, R.id.tv_AddSign_Fri, R.id.tv_AddSign_sat, R.id.tv_AddSign_sun})
    public void onAddSignClick(View view) {
        // The tag "1" to "7" is set by setupWeekView, and only on buttons it makes visible.
        selectedDay = (String) view.getTag();
        // No dialog is shown here. The user's gold is fetched first, and the WHAT_USER_GOLD reply
        // decides which dialog opens.
        showSignDialog();
    }

    /**
     * 加载推荐书籍
     */
    private void loadRecommendBooks() {
        new DiscountBookListTask(handler, 1, 100).execute();
    }

    /**
     * 收藏书籍
     */
    private void collectBook(BookInfo bookInfo) {
        // The server reply is handled in the MSG_ADD_COLLECTION branch of handleMessage.
        new AddCollectionTask(handler, bookInfo.bookId).execute();
    }

    /**
     * 加载本周签到状态
     */
    private void loadSignStatus() {
        new SignListTask(getHandler(), this).execute();
    }

    /**
     * 签到提交
     */
    private void submitSign(String selectedDay) {
        // The reply comes back as WHAT_SIGN_BACK_SUCCESS or WHAT_SIGN_BACK_FAILURE.
        new SignBackTask(getHandler(), this, selectedDay).execute();
    }

    /**
     * 获取用户可用金额
     */
    private void showSignDialog() {
        new UserGoldTask(this, getHandler()).execute();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DiscountBookListTask.MSG_DISCOUNT_LOADED:
                List<BookInfo> infoList = ReaderUtils.getListPayload(msg);
                // Books outside their time window are dropped before the emptiness check, so a
                // list with only expired books hides the bottom panel as well.
                infoList = filterActiveBooks(infoList);
                if (msg.obj != null && !infoList.isEmpty()) {
                    //设置书籍信息
                    recommendBooks.clear();
                    // With more than four books, random indices are drawn until four distinct
                    // books are chosen; repeats are skipped through contains, which uses BookInfo
                    // equality. With four or fewer, all of them are shown in list order.
                    if (infoList.size() > 4) {
                        Random random = new Random();

                        //随机显示四本书籍
                        while (recommendBooks.size() < 4) {
                            int randomNo = random.nextInt(infoList.size());
                            if (!recommendBooks.contains(infoList.get(randomNo))) {
                                recommendBooks.add(infoList.get(randomNo));
                            }
                        }
                    } else {
                        recommendBooks.addAll(infoList);
                    }

                    bindRecommendCards();
                } else {
                    ViewUtils.gone(bottomPanel_ll);
                }
                break;
            case AddCollectionTask.MSG_ADD_COLLECTION:
                if (msg.obj instanceof Result) {
                    signResult = (Result) msg.obj;
                    // On success the parsed list goes into the collection cache, so a later tap on
                    // the same book hits the already-collected toast.
                    List<BookInfo> bookInfos = ReaderUtils.parseResultList(signResult, BookInfo.class);
                    if (signResult.success && bookInfos != null) {
                        BookCollectionCache.saveCollection(bookInfos);

                        showToast(R.string.book_collected_success);
                    } else {
                        showToastMessage(signResult.content);
                    }
                } else {
                    // A reply without a Result means the request itself failed, so a generic
                    // failure toast is shown.
                    showToast(R.string.book_collected_fail);
                }
                break;
            case SignListTask.WHAT_SIGN_LIST://签到初始化
                SignMessage signMessage = (SignMessage) msg.obj;
                if (signMessage != null) {
                    showSignWeeks(signMessage);
                } else {
                    showToast(R.string.network_request_failed);
                }
                break;
            case SignBackTask.WHAT_SIGN_BACK_SUCCESS://签到
                showToastMessage((String) msg.obj);
                // Example: selectedDay "3" hides tvAddSignWeeks[2], the Wednesday button, so that
                // day cannot be chosen again.
                ViewUtils.gone(tvAddSignWeeks[Integer.parseInt(selectedDay) - 1]);
                break;
            case SignBackTask.WHAT_SIGN_BACK_FAILURE:
                signResult = (Result) msg.obj;
                if (signResult != null) {
                    showToastMessage(signResult.errorMsg);
                } else {
                    showToast(R.string.network_request_failed);
                }
                break;

            case UserGoldTask.WHAT_USER_GOLD:
                if (msg.obj != null) {
                    Result payResult = (Result) msg.obj;
                    // content holds the balance as an integer string. A balance of 50 or more
                    // opens the make-up confirmation; a smaller one opens a recharge prompt that
                    // shows the balance. Example: "30" gives the recharge dialog.
                    int gold = Integer.parseInt(payResult.content);
                    if (gold >= 50) {
                        showConfirmDialog(getString(R.string.title_tip), getString(R.string.add_sign_tip), getString(R.string.cancel), getString(R.string.confirm), false);
                    } else {
                        showConfirmDialog(getString(R.string.title_tip), String.format(getString(R.string.no_money), payResult.content), getString(R.string.cancel), getString(R.string.go_recharge), true);
                    }
                }
                break;
        }
    }

    /**
     * 显示推荐书籍
     */
    private void bindRecommendCards() {
        // The loop runs only over the chosen books, at most four, so it stays within the four-slot
        // arrays; cards past the count keep their earlier state.
        for (int i = 0; i < recommendBooks.size(); i++) {
            ViewUtils.visible(rlRoots[i]);
            imageLoader.display(ivBookImages[i], recommendBooks.get(i).webface);
            ivBookImages[i].setTag(recommendBooks.get(i));
            tvBookCollects[i].setTag(recommendBooks.get(i));
        }
    }

    /**
     * 所有周日程
     */
    private void showSignWeeks(SignMessage signMessage) {
        SignMessage.WeekListBean weekListBean = signMessage.getWeekList();
        // Built in Monday-to-Sunday order so that weeks[i] lines up with tvAddSignWeeks[i].
        String[] weeks = {weekListBean.getMonday(),
                weekListBean.getTuesday(), weekListBean.getWednesday(), weekListBean.getThursday(),
                weekListBean.getFriday(), weekListBean.getSaturday(), weekListBean.getSunday()
        };

        signContent.setText(signMessage.getToday());
        //2允许补签
        for (int i = 0; i < weeks.length; i++) {
            setupWeekView(tvAddSignWeeks[i], weeks[i], String.valueOf(i + 1));
        }
    }

    private void setupWeekView(View view, String status, String index) {
        // Only status "2" shows the button and gives it its day tag; any other status hides it,
        // leaving the earlier tag.
        if (status.equals("2")) {
            ViewUtils.visible(view);
            view.setTag(index);
        } else {
            ViewUtils.gone(view);
        }
    }

    private void updateWeekProgress() {
        // The DateUtils value becomes a 1 to 7 index by subtracting one and turning 0 into 7.
        // Example: 3 gives 2, so tvWeeks[1] is highlighted and the progress is 2; 1 gives 7.
        int week = DateUtils.getDayOfWeek();
        week = (week - 1);
        if (week == 0) {
            week = 7;
        }
        // When the index is 7, the gift image and every make-up button are hidden.
        if (week == 7) {
            ViewUtils.gone(ivGif);

            for (TextView view : tvAddSignWeeks) {
                ViewUtils.gone(view);
            }
        }

        tvWeeks[week - 1].setTextColor(getResources().getColor(R.color._42BFF7));
        pb_Progress.setProgress(week);
    }

    private void showConfirmDialog(String title, String message, String leftText, String rightText, final boolean recharge) {
        // A new dialog is built only when none is showing. The recharge flag decides what click
        // code 2 does; other codes do nothing.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new LoadingDialog2(SignResultActivity.this, R.style.readerDialog, 4, title, message, leftText, rightText, new LoadingDialog2.DialogClickListener() {

                @Override
                public void onDialogClick(int which) {
                    switch (which) {
                        case 2:
                            if (recharge) {
                                // The recharge page is opened for a result under C.R_RECHARGE,
                                // which onActivityResult then checks.
                                ReaderUtils.openWebPageForResult(SignResultActivity.this, C.R_RECHARGE, 2);
                            } else {
                                submitSign(selectedDay);
                            }
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case C.R_RECHARGE:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful recharge is only logged; the balance and the dialog are not
                    // refreshed here.
                    Logger.log("Pay", "充值成功");
                }
                break;
        }
    }

    /**
     * Keeps books whose window is non-empty, has already started and has not yet ended. The times
     * are in seconds, so they are scaled to milliseconds. Example: start 100, end 200, now 150s →
     * kept.
     */
    private List<BookInfo> filterActiveBooks(List<BookInfo> books) {
        List<BookInfo> waitingLst = new ArrayList<>();
        for (BookInfo book : books) {
            long startTime = book.startTime * 1000L;
            long endTime = book.endTime * 1000L;
            long nowTime = System.currentTimeMillis();

            // Both bounds are inclusive, so a book whose start or end equals the current
            // millisecond is kept.
            if ((endTime > startTime) && (nowTime >= startTime) && (nowTime <= endTime)) {
                waitingLst.add(book);
            }
        }
        return waitingLst;
    }
}
