/*
 * Management screen for one of the author's books. The AuthorHome passed in the intent gives an
 * immediate placeholder view. Every onResume then requests the full AuthorWorks from the network,
 * and handleMessage stores it in works and redraws. The layout clicks open the edit, chapter,
 * draft, sign-application or money screens with the current works, and are refused with a toast
 * until a reply has set works. showWorks shows exactly one of the publish and money rows, chosen
 * by isPublish.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.AuthorHome;
import com.ralnelin.reader.been.AuthorWorks;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ViewUtils;
import com.minggo.pluto.logic.LogicManager;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

public class AuthorWorksManagerActivity extends BaseActivity {

    @AutoBundleField
    public AuthorHome mAuthorHome;
    @BindView(R.id.iv_Webface)
    ImageView mIvWebface;
    @BindView(R.id.tv_Name)
    TextView mTvName;
    @BindView(R.id.tv_Detail)
    TextView mTvDetail;
    @BindView(R.id.tv_CollectCount)
    TextView mTvCollectCount;
    @BindView(R.id.tv_PageViewCount)
    TextView mTvPageViewCount;
    @BindView(R.id.tv_CommentCount)
    TextView mTvCommentCount;
    @BindView(R.id.tv_Menu)
    TextView mTvMenu;
    @BindView(R.id.tv_DraftMenu)
    TextView mTvDraftMenu;
    @BindView(R.id.layout_Publish)
    RelativeLayout mLayoutPublish;
    @BindView(R.id.layout_Money)
    RelativeLayout mLayoutMoney;

    private AuthorWorks works;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_works_manager);
        ButterKnife.bind(this);
        // Must come before initDefaultWorks and requestWorksDetail, which both read mAuthorHome.
        AutoBundle.bind(this);

        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadFailImage(R.drawable.book_default);
        // The same default cover shows while loading and when loading fails.
        imageLoader.setLoadingImage(R.drawable.book_default);
        initDefaultWorks();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Hidden for any message id, whatever the reply holds.
        hideLoadingDialog();

        switch (msg.what) {
            case R.id.w_AuthorWorksDetail:
                // A null or other object keeps the previous works and shows an error toast, so the
                // screen keeps what it last showed.
                if (msg.obj instanceof AuthorWorks) {
                    works = (AuthorWorks) msg.obj;
                    Logger.log("xxx authorWorks:%s", works);
                    showWorks(works);
                } else {
                    showToast(R.string.http_exception_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this makes the first request too. Coming back from
        // any screen opened below reloads the detail.
        requestWorksDetail();
    }

    @OnClick({R.id.layout_DetailEdit, R.id.layout_Menu, R.id.layout_DraftMenu, R.id.layout_Publish, R.id.layout_Money})
    public void onLayoutClick(View view) {
        // works stays null until the first AuthorWorks reply, because the placeholder from
        // initDefaultWorks is never stored in it.
        if (works == null) {
            showToast(R.string.write_AuthorWorksEmptyToast);
        } else {
            Logger.log("xxx mAuthorWorks:%s", works);
            switch (view.getId()) {
                case R.id.layout_DetailEdit:
                    startActivity(AuthorEditBookActivityAutoBundle.createIntentBuilder(works).createIntent(context));
                    break;
                case R.id.layout_Menu:
                    startActivity(AuthorMenuActivityAutoBundle.createIntentBuilder(works).toIntent(context));
                    break;
                case R.id.layout_DraftMenu:
                    startActivity(AuthorDraftMenuActivityAutoBundle.createIntentBuilder(works).createIntent(context));
                    break;
                case R.id.layout_Publish:
                    String wordCountStr = works.getWordCount();
                    try {
                        // Example: "35000" opens the sign application, and "29999" shows the
                        // rights toast. A non-numeric or null string throws, and the toast then
                        // quotes the raw text.
                        int wordCount = Integer.parseInt(wordCountStr);
                        // Applying to sign needs at least 30000 words
                        if (wordCount >= 30000) {
                            startActivity(AuthorApplySignActivityAutoBundle.createIntentBuilder(works).createIntent(context));
                        } else {
                            showToast(R.string.write_PublishRight);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        showToastMessage(getString(R.string.write_WordCountErrorToast, wordCountStr));
                    }
                    break;
                case R.id.layout_Money:
                    startActivity(AuthorMoneyActivityAutoBundle.createIntentBuilder(works).buildIntent(context));
                    break;
                default:
                    break;
            }
        }
    }

    private void initDefaultWorks() {
        // showWorks at the end of this method makes one of these rows visible again, chosen by the
        // placeholder's publish status.
        ViewUtils.gone(mLayoutPublish);
        ViewUtils.gone(mLayoutMoney);

        // This local hides the field, so the click handler still sees works as null.
        AuthorWorks works = new AuthorWorks();
        works.setWebface(mAuthorHome.webface);
        works.setBookName(mAuthorHome.bookName);
        works.setDetail("");
        works.setCollectCount(0);
        works.setPv(0);
        works.setCommentCount(0);
        works.setMenuCount(mAuthorHome.menuCount);
        works.setDraftMenuCount("0");
        // Menu count and check state come from AuthorHome, so the chapter row and its marker are
        // right before the detail reply arrives.
        works.setMenuCheck(mAuthorHome.menuCheck);
        works.setPublishStatus("0");
        showWorks(works);
    }

    private void requestWorksDetail() {
        new LogicManager(getHandler(), AuthorWorks.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorWorksDetailParam.class)
                .setParam("book_id", mAuthorHome.bookId)
                .setParam("encryptId", UserManager.getEncryptId())
                .setParams(ApiRequest.buildCommonParams())
                .execute();
        showLoading();
    }

    private void showWorks(AuthorWorks authorWorks) {
        imageLoader.display(mIvWebface, authorWorks.getWebface());
        mTvName.setText(authorWorks.getBookName());
        mTvDetail.setText(authorWorks.getDetail());

        mTvCollectCount.setText(getString(R.string.write_CollectCountFormat, formatCount(authorWorks.getCollectCount())));
        mTvPageViewCount.setText(getString(R.string.write_PageViewCountFormat, formatCount(authorWorks.getPv())));
        mTvCommentCount.setText(getString(R.string.write_CommentCountFormat, formatCount(authorWorks.getCommentCount())));

        mTvMenu.setText(getString(R.string.write_MenuManagerRight, authorWorks.getMenuCount()));
        mTvDraftMenu.setText(getString(R.string.write_DraftMenuRight, authorWorks.getDraftMenuCount()));
        // A resource id of 0 removes the icon, so the new-marker appears only when isMenuPass is
        // false.
        int menuIcon = authorWorks.isMenuPass() ? 0 : R.drawable.author_new;
        mTvMenu.setCompoundDrawablesWithIntrinsicBounds(0, 0, menuIcon, 0);

        // The two rows never show together: a published book offers money, and an unpublished one
        // offers the sign application.
        if (authorWorks.isPublish()) {
            ViewUtils.visible(mLayoutMoney);
            ViewUtils.gone(mLayoutPublish);
        }
        else {
            ViewUtils.visible(mLayoutPublish);
            ViewUtils.gone(mLayoutMoney);
        }
    }

    // Counts of ten thousand or more are shown in units of 万
    private String formatCount(int count) {
        String result = count + "";
        if (count >= 10000) {
            // Integer division drops the remainder: 10000 gives "1万" and 25999 gives "2万", while
            // 9999 stays "9999".
            result = (count / 10000) + "万";
        }
        return result;
    }
}
