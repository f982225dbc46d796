/*
 * Shows one book's details. The BookInfo passed in the "bookInfo" argument is fetched again by
 * BookInfoTask and shown alongside GuessLikeTask recommendations once lazyLoad runs, and each task
 * reports back through handleMessage on the shared handler. Collection state and the read button
 * are read from BookCollectionCache and BookHistoryTask each time the fragment becomes visible;
 * add and delete responses rewrite that cache before the state is redrawn. Each detail message
 * replaces the bookInfo field, so later clicks use the newest copy. Views are bound in
 * onCreateView before onViewCreated reads arguments, and onDestroyView cancels tasks before
 * unbinding.
 */
package com.ralnelin.reader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.BookDetailActivity;
import com.ralnelin.reader.activity.BookMenuActivityAutoBundle;
import com.ralnelin.reader.activity.SearchResultActivityAutoBundle;
import com.ralnelin.reader.adapter.BookGuessAdapter;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.AddCollectionTask;
import com.ralnelin.reader.logic.BookCollectionCache;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.logic.BookInfoTask;
import com.ralnelin.reader.logic.DeleteCollectionTask;
import com.ralnelin.reader.logic.GuessLikeTask;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kaede.tagview.TagView;

/**
 * 书籍详情
 * 1.书籍详情
 * 2.猜你喜欢
 * 3.子目录
 * 4.添加到收藏夹
 * 5.免费阅读
 */
public class FragmentBookDetail extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {


    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.bt_BookRead)
    Button btBookRead;
    @BindView(R.id.tv_MenuCount)
    TextView tvMenuCount;
    @BindView(R.id.tv_MaxMenuDate)
    TextView tvMaxMenuDate;
    @BindView(R.id.rl_Menu)
    RelativeLayout rlMenu;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.ll_introduce)
    LinearLayout llIntroduce;
    @BindView(R.id.tv_DetailStatus)
    TextView tvDetailStatus;
    @BindView(R.id.tv_Original)
    TextView tvOriginal;
    @BindView(R.id.rl_collect)
    LinearLayout rlCollect;
    @BindView(R.id.siv_AuthorAvatar)
    ShapedImageView siv_AuthorAvatar;
    @BindView(R.id.tv_AuthorName)
    TextView tv_AuthorName;
    @BindView(R.id.ll_TagsPanel)
    LinearLayout ll_TagsPanel;
    @BindView(R.id.tagView)
    TagView tagView;
    @BindView(R.id.ll_GuessPanel)
    LinearLayout ll_GuessPanel;
    @BindView(R.id.recyclerView_Content)
    RecyclerView recyclerView_Guess;

    /**
     * Line limit applied while the introduction is expanded (selected); the collapsed limit comes
     * from the layout and is held in lessDetailMaxLines.
     */
    private static final int LESS_DETAIL_MAX_LINES = 20;
    /**
     * Request code for the chapter menu; onActivityResult only acts on results that come back
     * under this code.
     */
    public static final int REQUEST_MENU = 1002;

    /**
     * Created on the first guess message and kept from then on, reading the guessBooks list
     * directly.
     */
    private BookGuessAdapter guessAdapter;

    private View rootView;
    private Unbinder unbinder;
    private BookInfoTask detailTask;
    private GuessLikeTask guessTask;
    private BookInfo bookInfo;

    private AddCollectionTask addCollectTask;
    private DeleteCollectionTask removeCollectTask;
    /**
     * Chapter opened by the read button; it starts at 1 and is replaced only by a positive menuId
     * from reading history.
     */
    private int currentMenuId = 1;


    /**
     * The same list object the adapter shows, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<BookInfo> guessBooks = new ArrayList<>();
    /**
     * Tags of the last bound book; the tag click listener indexes into this array with the clicked
     * tag's position.
     */
    private String[] tags = null;

    /**
     * Max-line value the layout gives tvIntroduce, captured on binding so toggleIntroduce can
     * restore it when collapsing.
     */
    private int lessDetailMaxLines;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated here but handed to setContentView only in onViewCreated; the base class's own
        // view is what gets returned.
        rootView = inflater.inflate(R.layout.fragment_book_detail, container, false);
        // Views must be bound before onViewCreated, because handleMessage and the refresh methods
        // write to them.
        unbinder = ButterKnife.bind(this, rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        readArguments();
    }


    private void readArguments() {
        // Arguments must be set and must hold a BookInfo under "bookInfo"; this copy supplies the
        // bookId for every task until a detail message replaces it.
        bookInfo = (BookInfo) getArguments().get("bookInfo");
        // The shared ImageLoader is kept in presenter and later draws the author avatar;
        // dataManager receives display options sized by R.dimen.UserFaceNormalSize.
        presenter = ImageLoader.getInstance(getActivity());
        dataManager = DisplayOptions.ofSize(getActivity(), R.dimen.UserFaceNormalSize);
    }

    private void loadDetail() {
        // Results arrive on handler as MSG_BOOK_INFO_CACHED or MSG_BOOK_INFO.
        detailTask = new BookInfoTask(bookInfo.bookId, handler);
        detailTask.execute();
    }

    private void loadGuess() {
        guessTask = new GuessLikeTask(bookInfo.bookId, handler, 1, 4);
        guessTask.execute();
    }


    private void addCollect() {
        // The outcome comes back on handler as MSG_ADD_COLLECTION.
        addCollectTask = new AddCollectionTask(handler, bookInfo.bookId);
        addCollectTask.execute();
    }

    private void removeCollect() {
        // Unlike the add task, this one takes the activity and the id as a string; its outcome
        // comes back as MSG_DELETE_COLLECTION.
        removeCollectTask = new DeleteCollectionTask(getActivity(), handler, bookInfo.bookId + "");
        removeCollectTask.execute();
    }

    /**
     * Writes a BookInfo into the views, decides whether the introduction can be expanded and
     * rebuilds the tag panel; it runs again for each detail message.
     */
    public void bindBookInfo(BookInfo bookInfo) {
        tvMenuCount.setText(getActivity().getString(R.string.bookD_MenuCount, bookInfo.menuCount));
        tvMaxMenuDate.setText(bookInfo.maxMenuTime);
        tvIntroduce.setText(bookInfo.detail);
        lessDetailMaxLines = tvIntroduce.getMaxLines();
        Logger.log("getLineCount-->" + tvIntroduce.getLineCount() + "  lessDetailMaxLines-->" + lessDetailMaxLines);
        // The more/less label is shown and the panel is clickable only when the text has more
        // lines than the collapsed limit; with a limit of 3, a 5-line introduction shows the label
        // and a 3-line one hides it.
        tvDetailStatus.setVisibility(tvIntroduce.getLineCount() <= lessDetailMaxLines ? View.GONE : View.VISIBLE);
        llIntroduce.setEnabled(tvIntroduce.getLineCount() > lessDetailMaxLines);
        tvOriginal.setText(getString(R.string.bookD_PublishName, bookInfo.publishName));
        tv_AuthorName.setText(bookInfo.author);
        presenter.display(siv_AuthorAvatar, bookInfo.authorAvatar);


        // A comma takes priority over a space as separator: "a,b c" gives ["a","b c"], "a b" gives
        // ["a","b"], and a single word becomes a one-element array.
        if (!TextUtils.isEmpty(bookInfo.tags)) {
            if (bookInfo.tags.contains(",")) {
                tags = bookInfo.tags.split(",");
            } else if (bookInfo.tags.contains(" ")) {
                tags = bookInfo.tags.split(" ");
            } else {
                tags = new String[]{bookInfo.tags};
            }
        }

        if (tags != null && tags.length > 0) {
            ViewUtils.visible(ll_TagsPanel);
            // Tags are added in a posted Runnable, so the panel's change to visible is processed
            // before TagView is filled.
            ll_TagsPanel.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing first keeps a rebind from adding a second copy of the tags.
                    tagView.removeAllTags();
                    int index = 0;
                    for (String tag : tags) {
                        me.kaede.tagview.Tag labelItem = new me.kaede.tagview.Tag(tag);
                        ViewUtils.styleTag(getActivity(), labelItem, index);
                        tagView.addTag(labelItem);
                        index++;
                    }

                    tagView.setOnTagClickListener(new me.kaede.tagview.OnTagClickListener() {
                        @Override
                        public void onTagClick(me.kaede.tagview.Tag tag, int i) {
                            Map<String, String> labels = new HashMap<>();
                            // Position i from TagView follows the order the tags were added, so
                            // tags[i] is the clicked label; it is tracked and then searched.
                            labels.put("DetaillabelName", tags[i]);
                            trackEvent(C.DETAILLABEL_CLICK, labels);
                            searchKeyword(tags[i]);
                        }
                    });
                }
            });
        } else {
            ViewUtils.gone(ll_TagsPanel);
        }
    }

    /**
     * Sets up the list and shows the panel only once; later guess messages only change guessBooks,
     * which the adapter already holds.
     */
    private void showGuess() {
        if (guessAdapter == null) {
            guessAdapter = new BookGuessAdapter(getActivity(), guessBooks);
            guessAdapter.setOnRecyclerViewItemClickListener(this);
            ViewUtils.setupRecyclerView(getActivity(), recyclerView_Guess);
            recyclerView_Guess.setAdapter(guessAdapter);
            ViewUtils.visible(ll_GuessPanel);
        }
    }


    private void toggleIntroduce() {
        // The selected state of llIntroduce means expanded: tvDetailStatus mirrors it with the
        // "less" label and the 20-line limit, and deselecting restores lessDetailMaxLines.
        llIntroduce.setSelected(!llIntroduce.isSelected());
        tvDetailStatus.setSelected(llIntroduce.isSelected());
        tvDetailStatus.setText(llIntroduce.isSelected() ? R.string.bookD_LessDetail : R.string.bookD_MoreDetail);
        tvIntroduce.setMaxLines(llIntroduce.isSelected() ? LESS_DETAIL_MAX_LINES : lessDetailMaxLines);
    }

    private void refreshCollectState() {
        // Reads the cache, so the UI follows whatever list the last add or delete response saved;
        // onClick later uses rlCollect's selected state to choose between delete and add.
        boolean isCollected = BookCollectionCache.isCollected(bookInfo.bookId);
        rlCollect.setSelected(isCollected);
        tvCollect.setText(isCollected ? R.string.book_collected : R.string.book_collect);
    }

    private void refreshReadButton() {
        // Only a history with a positive menuId changes currentMenuId, and a nonzero bufEnd
        // switches the label to continue reading; with menuId 12 and bufEnd 0, the label stays
        // free read but the button still opens chapter 12.
        BookHistory history = BookHistoryTask.getHistory(bookInfo.bookId);
        if (history != null && history.menuId > 0) {
            btBookRead.setText(history.bufEnd != 0 ? R.string.intro_continue_read : R.string.bookD_FreeRead);
            currentMenuId = history.menuId;
        } else {
            btBookRead.setText(R.string.bookD_FreeRead);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message, whichever task sent it, passes true to setLazyLoad.
        setLazyLoad(true);
        switch (msg.what) {
            case DeleteCollectionTask.MSG_DELETE_COLLECTION:
                if (msg.obj instanceof Result) {
                    Result result = (Result) msg.obj;
                    // The response is parsed as a book list; on success it replaces the cached
                    // collection as a whole, and the button is redrawn from that cache.
                    List<BookInfo> books = ReaderUtils.parseResultList(result, BookInfo.class);
                    if (result.success && books != null) {
                        BookCollectionCache.saveCollection(books);
                        showToastRes(R.string.delete_success);
                        refreshCollectState();
                    } else {
                        // A Result that failed or carried no list shows its own content text,
                        // while a non-Result obj gets the generic failure toast.
                        showToast(result.content);
                    }
                } else {
                    showToastRes(R.string.modification_fail);
                }
                break;

            case AddCollectionTask.MSG_ADD_COLLECTION:
                if (msg.obj instanceof Result) {
                    Result result = (Result) msg.obj;
                    List<BookInfo> books = ReaderUtils.parseResultList(result, BookInfo.class);
                    if (result.success && books != null) {
                        BookCollectionCache.saveCollection(books);
                        showToastRes(R.string.book_collected_success);
                        refreshCollectState();
                    } else {
                        showToast(result.content);
                    }
                } else {
                    showToastRes(R.string.book_collected_fail);
                }
                break;


            // The cached and fresh detail messages share one branch, so each one that arrives
            // rebinds the views and the title.
            case BookInfoTask.MSG_BOOK_INFO_CACHED:
            case BookInfoTask.MSG_BOOK_INFO:
                if (msg.obj != null) {
                    bookInfo = (BookInfo) msg.obj;
                    getActivity().setTitle(bookInfo.bookName);
                    // Reading is enabled only once a detail message has supplied a book.
                    btBookRead.setEnabled(true);
                    bindBookInfo(bookInfo);
                }
                break;

            case GuessLikeTask.MSG_GUESS_LIKE:
                // A message without a list payload leaves the current guesses as they are but
                // still makes sure the panel is set up.
                if (ReaderUtils.hasListPayload(msg)) {
                    guessBooks.clear();
                    guessBooks.addAll(ReaderUtils.getListPayload(msg));
                }
                showGuess();
                break;

        }

    }

    @Override
    protected void lazyLoad() {
        loadDetail();
        loadGuess();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tasks are cancelled before unbinding because their messages reach handleMessage, which
        // writes to the bound views; fields of tasks never started are passed as they are.
        cancelTasks(new com.minggo.pluto.f.BaseAsyncTask[]{detailTask, guessTask, addCollectTask, removeCollectTask});
        unbinder.unbind();
    }


    @Override
    public void onVisibilityChanged(boolean visible, boolean initiate) {
        super.onVisibilityChanged(visible, initiate);
        // Refreshing on each show picks up reading progress and collection changes made in other
        // screens.
        if (visible) {
            refreshReadButton();
            refreshCollectState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_MENU result with result code 1001 starts reading, using the menuId and
        // continueRead extras, so data must then carry extras.
        if (requestCode == REQUEST_MENU && resultCode == 1001) {
            int menuId = data.getExtras().getInt("menuId");
            int mark = data.getExtras().getInt("continueRead");
            ((BookDetailActivity) getActivity()).startReadActivity(menuId, mark);
        }
    }


    /**
     * Clicks on all five views arrive here through the binding's listeners; labels is filled per
     * case for event tracking.
     */
    @OnClick({R.id.rl_collect, R.id.bt_BookRead, R.id.rl_Menu, R.id.ll_introduce, R.id.ll_AuthorPanel})
    public void onClick(View view) {
        Map<String, String> labels = new HashMap<>();
        switch (view.getId()) {
            case R.id.rl_collect:
                labels.put("bookId", bookInfo.bookId + "");
                trackEvent(C.ADDBOOK_CLICK, labels);
                if (UserManager.isLoggedIn(getActivity())) {
                    // The selected state set by refreshCollectState decides the action: selected
                    // deletes and unselected adds; logged-out users get the login prompt instead.
                    if (rlCollect.isSelected()) {
                        removeCollect();
                    } else {
                        addCollect();
                    }
                } else {
                    ReaderUtils.promptLogin(this);
                }
                break;

            // currentMenuId starts at 1 and is only replaced by a positive menuId, so the second
            // argument passed to startReadActivity here is 1.
            case R.id.bt_BookRead:
                labels.put("bookId", bookInfo.bookId + "");
                trackEvent(C.READING_CLICK, labels);
                ((BookDetailActivity) getActivity()).startReadActivity(currentMenuId, currentMenuId < 1 ? 0 : 1);
                break;

            case R.id.rl_Menu:
                trackEvent(C.DETAILDIRECTORY_CLICK);
                // The chapter menu is started for a result so that onActivityResult can open the
                // chosen chapter.
                Intent menuIntent = BookMenuActivityAutoBundle.createIntentBuilder(bookInfo.bookId).createIntent(getActivity());
                startActivityForResult(menuIntent, REQUEST_MENU);
                break;

            case R.id.ll_introduce:
                toggleIntroduce();
                break;

            case R.id.ll_AuthorPanel:
                trackEvent(C.AUTHOR_CLICK);
                // Searches by the displayed author name; searchKeyword does nothing for an empty
                // name.
                searchKeyword(tv_AuthorName.getText().toString());
                break;

        }
    }


    /**
     * i indexes guessBooks, the same list the adapter displays.
     */
    @Override
    public void onItemClick(View view, int i) {
        ((BookDetailActivity) getActivity()).startBookDetail(guessBooks.get(i));
    }

    /**
     * Opens search results only for a non-empty keyword; a null or empty keyword does nothing.
     */
    private void searchKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            startActivity(SearchResultActivityAutoBundle.createIntentBuilder(keyword).build(getActivity()));
        }
    }
}
