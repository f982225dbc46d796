/*
 * Runs the app's main screen. Four fragments (shelf, city, discover, user) sit in a pager driven
 * by a bottom TabLayout whose tabs use custom tinted icon views. On creation it starts several
 * background checks, and their results come back through handleMessage as message codes. setupTabs
 * fills fragments and tabDotViews, so it must run before selectTab, isTabSelected or any dot
 * update. A tab id maps to a pager position by finding its fragment in fragments, so the list
 * order, not the id value, decides the position.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.ViewPagerFragmentAdapter;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.CommunityCommentNotification;
import com.ralnelin.reader.been.Featured;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.UpdateApp;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.common.ActivityStackManager;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.common.ReaderApplication;
import com.ralnelin.reader.common.UpdateManager;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.fragment.FragmentBookCity;
import com.ralnelin.reader.fragment.FragmentBookShelf;
import com.ralnelin.reader.fragment.FragmentIndexDiscover;
import com.ralnelin.reader.fragment.FragmentUser;
import com.ralnelin.reader.logic.BookUpdateAlertTask;
import com.ralnelin.reader.logic.CollectLeftRecommendTask;
import com.ralnelin.reader.logic.CommunityCommentNotificationTask;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.logic.UserLoginTask;
import com.ralnelin.reader.util.DateUtils;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.util.ThemeHelper;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.LoadingDialog2;
import com.ralnelin.reader.widget.ReaderViewPager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexActivity extends BaseActivity {
    /**
     * Message code set by checkAppUpdate's worker thread and matched in handleMessage.
     */
    private static final int APP_UPDATE_MESSAGE = 1005;

    /**
     * Marker annotation on the tabId parameters of selectTab and isTabSelected; the values it
     * stands for are the four page constants below.
     */
    private @interface TabId {
    }

    /**
     * 书城tab对应的标识
     */
    public static final int BOOK_CITY_PAGE = 1002;
    /**
     * 我的书籍(书架)对应的标识
     */
    public static final int BOOK_SHELF_PAGE = 1001;
    /**
     * 用户tab对应的标识
     */
    public static final int USER_PAGE = 1004;
    /**
     * 社区tab对应的标识
     */
    public static final int ROOM_PAGE = 1003;

    /**
     * versionName and versionCode are filled from the package info in checkAppUpdate and sent to
     * the update check; versionCode is later compared with the server's version.
     */
    private String versionName;
    private int versionCode;
    private String channelId;
    /**
     * Stays "0" until checkAppUpdate replaces it with AppConfig's device id.
     */
    private String deviceCode = "0";
    /**
     * The four fragment fields are created in setupTabs and double as keys for tabDotViews and for
     * the position lookup in selectTab.
     */
    private FragmentBookCity bookCityFragment;
    private FragmentBookShelf bookShelfFragment;
    private FragmentUser userFragment;
    private FragmentIndexDiscover roomFragment;
    /**
     * Shared by the update dialog and both exit dialogs; each new dialog replaces the reference,
     * and isDialogShowing reports on whichever was assigned last.
     */
    private LoadingDialog2 dialog;
    @BindView(R.id.vp_index)
    ReaderViewPager viewPager;
    @BindView(R.id.tl_TabLayout)
    TabLayout tl_TabLayout;
    /**
     * Order here is the page order: shelf 0, city 1, discover 2, user 3; tabTitles and the icon
     * arrays are indexed the same way.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int[] tabTitles = {R.string.index_bottom_tab_book_shelf, R.string.index_bottom_tab_book_city, R.string
            .index_bottom_tab_book_room, R.string.index_bottom_tab_user};
    private static final int[] BLUE_TAB_ICONS = {R.drawable.icon_blue_shelf_normal, R.drawable
            .icon_blue_store_normal, R.drawable.icon_blue_room_normal, R.drawable.icon_blue_user_normal};
    private static final int[] RED_TAB_ICONS = {R.drawable.icon_red_shelf_normal, R.drawable.icon_red_store_normal, R
            .drawable.icon_red_room_normal, R.drawable.icon_red_user_normal};
    private static final int[] GREEN_TAB_ICONS = {R.drawable.icon_green_shelf_normal, R.drawable
            .icon_green_store_normal, R.drawable.icon_green_room_normal, R.drawable.icon_green_user_normal};
    private static final int[] ORANGE_TAB_ICONS = {R.drawable.icon_orange_shelf_normal, R.drawable
            .icon_orange_store_normal, R.drawable.icon_orange_room_normal, R.drawable.icon_orange_user_normal};
    /**
     * The blue set is only the initial value; setupTabs switches to the orange set before any icon
     * is built.
     */
    private int[] tabIcons = BLUE_TAB_ICONS;
    /**
     * Maps each fragment to the prompt dot view inside its tab, so a dot can be toggled by
     * fragment without knowing its position.
     */
    private Map<Fragment, View> tabDotViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // Binding must come before setupTabs, which uses viewPager and tl_TabLayout straight away.
        ButterKnife.bind(this);

        setupTabs();
        // Tabs are set up first because results from these background calls update fragments and
        // tab dots.
        loadBackgroundData();

        //高级阅读开关默认开启
        PreferenceUtils.putString(this, "USER_CONFIG", "ADVACNED_READ", "1");

        // 第一次进入首页,切换到精选
        if (PreferenceUtils.getBoolean(this, "SP_BOOL_NEVER_OPEN_CHOICENESS", true)) {
            // The flag defaults to true, so only the first launch jumps to the city tab (position
            // 1); clearing it first keeps later launches on the shelf.
            PreferenceUtils.putBoolean(this, "SP_BOOL_NEVER_OPEN_CHOICENESS", false);
            selectTab(BOOK_CITY_PAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so that its share and login flows get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Logs in again in the background with the stored user's credentials; it does nothing when no
     * user is stored.
     */
    private void syncUserData() {
        User user = UserManager.getUser(this);
        Logger.log("user:" + user);
        if (user != null) {
            new UserLoginTask(this, handler, user.userName, user.password, user.encryptId, true).execute();
        }
    }

    /**
     * Only for logged-in users; asks the network for a Long timestamp, which handleMessage's
     * w_RedPoint case compares against the time the user tab was last opened.
     */
    private void fetchRedPoints() {
        // 红点
        if (UserManager.isLoggedIn(context)) {
            new com.minggo.pluto.logic.LogicManager(handler, Long.class,
                    com.minggo.pluto.logic.LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                    .setParamClass(MyParam.RedPointParam.class).setParams(ApiRequest.buildCommonParams()).setParam("encryptId", UserManager.getEncryptId()).execute();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when the collection-update notification built in handleMessage reopens this
        // single-top activity; only a true extra switches to the shelf.
        if (intent != null && intent.hasExtra("EXTRA_BOOL_IS_BOOK_COLLECTION")) {
            if (intent.getBooleanExtra("EXTRA_BOOL_IS_BOOK_COLLECTION", false)) {
                selectTab(BOOK_SHELF_PAGE);
            }
        }
    }

    /**
     * Needs both a login and the notification setting, which defaults to on.
     */
    private void checkCollectionUpdate() {
        boolean enabled = PreferenceUtils.getBoolean(this, "IS_BOOK_COLLECT_UPDATE_NOTIFICATION", true);
        if (UserManager.isLoggedIn(this) && enabled) {
            String encryptId = UserManager.getEncryptId();
            String lastExitKey = ReaderUtils.appendUserId("last_exit_time");
            // The per-user key is seeded with the current time on first use, so the first check
            // uses "now" as its reference; the default in the next read is never reached after
            // seeding.
            if (!PreferenceUtils.contains(this, lastExitKey)) {
                //如果不存在lastExitKey，就设置成当前时间戳
                PreferenceUtils.putString(this, lastExitKey, "" + DateUtils.getCurrentTime());
            }
            String lastExitTime = PreferenceUtils.getString(this, lastExitKey, "" + DateUtils.getCurrentTime());
            new BookUpdateAlertTask(getHandler(), encryptId, lastExitTime).execute();
        }
    }

    /**
     * Same gating as checkCollectionUpdate, using its own setting and the stored last-exit stamp.
     */
    private void checkCommunityNotification() {
        boolean enabled = PreferenceUtils.getBoolean(this, "SP_BOOL_COMMUNITY_NOTIFICATION", true);
        if (UserManager.isLoggedIn(this) && enabled) {
            String lastExitStamp = ReaderUtils.getLastExitStamp(this);
            new CommunityCommentNotificationTask(getHandler(), lastExitStamp).execute();
        }
    }

    private void setupTabs() {
        bookCityFragment = new FragmentBookCity();
        bookShelfFragment = new FragmentBookShelf();
        userFragment = new FragmentUser();
        roomFragment = new FragmentIndexDiscover();
        fragments.add(bookShelfFragment);
        fragments.add(bookCityFragment);
        fragments.add(roomFragment);
        fragments.add(userFragment);

        // The adapter gets the titles in the same order as fragments, so tab i shows fragment i.
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(this, getSupportFragmentManager(), fragments,
                tabTitles);
        viewPager.setScrollable(false);
        viewPager.setAdapter(adapter);
        // The loop below indexes four-element arrays and fragments by tab position, so the adapter
        // must produce no more than four tabs.
        tl_TabLayout.setupWithViewPager(viewPager);
        // Keeps all four pages alive offscreen, so switching tabs does not tear fragments down.
        viewPager.setOffscreenPageLimit(fragments.size());

        int color1 = ContextCompat.getColor(this, R.color._a2a2a2);
        int color5 = ThemeHelper.getThemeColor(this, R.color._a2a2a2);
        // Selected and pressed states use the theme colour, and any other state gets grey; for
        // example, a selected tab gets color5 and an idle tab gets color1.
        int[] colors = new int[]{color5, color5, color1};
        int[][] states = new int[colors.length][];

        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        // ColorStateList takes the first matching state, so the empty catch-all array must come
        // last or it would hide the selected and pressed colours.
        states[2] = new int[]{};

        ColorStateList colorStateList = new ColorStateList(states, colors);
        tabIcons = ORANGE_TAB_ICONS;
        for (int i = 0; i < tl_TabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tl_TabLayout.getTabAt(i);
            View view = getLayoutInflater().inflate(R.layout.item_tab_layout, null);
            // One ColorStateList tints both the icon and the text, so both switch colour together.
            Drawable drawable = createTabIcon(states, colorStateList, tabIcons[i]);
            ((ImageView) view.findViewById(R.id.iv_TabIcon)).setImageDrawable(drawable);
            TextView tv_TabText = view.findViewById(R.id.tv_TabText);
            tv_TabText.setTextColor(colorStateList);
            tv_TabText.setText(tabTitles[i]);
            // The dot is keyed by the fragment at the same index, which ties tab i's dot to
            // fragments.get(i).
            tabDotViews.put(fragments.get(i), view.findViewById(R.id.iv_prompt_dot));
            // Marks the first tab as selected to match the pager's starting position 0.
            if (i == 0) {
                view.setSelected(true);
            }
            if (tab != null) {
                tab.setCustomView(view);
            }
        }
        tl_TabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The pager moves first, with no animation, because isTabSelected reads the
                // pager's current item.
                viewPager.setCurrentItem(tab.getPosition(), false);
                // Opening the user tab hides its dot and saves the current time; the w_RedPoint
                // case only shows the dot again for a server time newer than this.
                if (isTabSelected(USER_PAGE)) {
                    setFragmentDotVisible(userFragment, false);
                    PreferenceUtils.putLong(IndexActivity.this, "USER_CONFIG", "USER_MESSAGE_TIME",
                            DateUtils.getCurrentTime());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the city tab while it is already open refreshes it.
                if (isTabSelected(BOOK_CITY_PAGE)) {
                    bookCityFragment.refresh();
                }
            }
        });
    }

    private void setFragmentDotVisible(Fragment fragment, boolean visible) {
        // Only the four fragments are keys, so any other fragment would make get return null here.
        tabDotViews.get(fragment).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 用同一图标为每种状态生成 selector，并着色
    @NonNull
    private Drawable createTabIcon(int[][] states, ColorStateList colorStateList, int resId) {
        // Puts the same icon under every state so that only the tint changes between states.
        Drawable icon = ContextCompat.getDrawable(this, resId);
        StateListDrawable listDrawable = new StateListDrawable();
        Drawable drawable = listDrawable;
        for (int[] state : states) {
            listDrawable.addState(state, icon);
        }
        Drawable.ConstantState constantState = listDrawable.getConstantState();
        if (constantState != null) {
            // newDrawable gives a separate instance from the shared constant state; when there is
            // no constant state, the list drawable itself is used.
            drawable = constantState.newDrawable();
        }
        // mutate gives the wrapped drawable its own state, so the tint does not carry over to
        // other users of the same icon resource.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, colorStateList);
        return drawable;
    }

    private void checkAppUpdate() {
        // 检查版本更新
        try {
            //获取版本名称
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            //获取版本号
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, versionName stays null and versionCode stays 0, so any server
            // version above 0 counts as newer.
            e.printStackTrace(System.err);
        }

        AppConfig appConfig = AppConfig.getInstance();
        channelId = appConfig.getChannel();
        deviceCode = appConfig.getDeviceId();

        // The network call runs off the main thread, and the result goes back through the handler
        // for the UI work.
        new Thread() {
            @Override
            public void run() {
                UpdateApp app = null;
                // If UpdateApp.get throws, the message is still sent, with what left at 0 and no
                // obj.
                Message message = new Message();
                try {
                    app = UpdateApp.get(channelId, deviceCode, versionName, versionCode, UserManager.getEncryptId());
                    message.what = APP_UPDATE_MESSAGE;
                    message.obj = app;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getHandler().sendMessage(message);
            }
        }.start();

    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case APP_UPDATE_MESSAGE:
                final UpdateApp app = (UpdateApp) message.obj;
                // 檢測版本更新
                if (app != null && versionCode < app.getVersionCode()) {
                    // The reply's download URL, log and version are stored in ReaderApplication's
                    // static fields and then handed to UpdateManager.
                    ReaderApplication.initialized = true;
                    ReaderApplication.channelName = app.getDownloadUrl();
                    ReaderApplication.deviceId = app.getUpdateLog();
                    ReaderApplication.launchCount = app.getVersionCode();
                    // Any dialog already open is closed before the field is reused.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.release();
                    }
                    final UpdateManager updateManager = UpdateManager.getInstance();
                    updateManager.attach(IndexActivity.this, tl_TabLayout);
                    updateManager.setDownloadInfo(ReaderApplication.channelName, ReaderApplication.deviceId,
                            ReaderApplication.launchCount, true);
                    dialog = new LoadingDialog2(IndexActivity.this, R.style.readerDialog, 3, getString(R.string
                            .version_update), ReaderApplication.deviceId, new LoadingDialog2.DialogClickListener() {

                        @Override
                        public void onDialogClick(int which) {
                            // Button 1 closes the dialog; when getIs_coerce() is 1 it also
                            // finishes this activity and exits the app. Button 2 shows
                            // UpdateManager's progress.
                            if (which == 1) {
                                dialog.dismiss();
                                dialog.release();
                                if (app.getIs_coerce() == 1) {
                                    IndexActivity.super.onBackPressed();
                                    ActivityStackManager.getInstance().exitApp();
                                }
                            } else if (which == 2) {
                                dialog.dismiss();
                                dialog.release();
                                updateManager.showProgress();
                            }

                        }
                    });
                    dialog.show();
                }
                break;
            case BookUpdateAlertTask.MSG_UPDATE_ALERT:
                // A non-numeric count falls back to 0 and shows nothing; for example, content "3"
                // gives one notification with the count 3 under id 1319.
                if (message.obj instanceof Result) {
                    Result resultNum = (Result) message.obj;
                    int result;
                    try {
                        result = Integer.parseInt(resultNum.content);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        result = 0;
                    }
                    if (result > 0) {
                        String string = getString(R.string.app_Setting_Notification_BookCollectUpdate_Message,
                                result);
                        // SINGLE_TOP plus the extra sends a tap back into onNewIntent, which opens
                        // the shelf tab.
                        Intent intent = new Intent(this, IndexActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("EXTRA_BOOL_IS_BOOK_COLLECTION", true);
                        ReaderUtils.showNotificationWithIntent(this, string, 1319, intent);
                    }
                }
                break;
            case R.id.w_CollectFeatureFloat:
                // The featured list goes to the shelf fragment only when the message carries a
                // list.
                if (ReaderUtils.hasListPayload(message)) {
                    List<Featured> featured = ReaderUtils.getListPayload(message);
                    bookShelfFragment.setFeaturedList(featured);
                }
                break;
            case R.id.w_CommunityNotification:
                if (ReaderUtils.hasListPayload(message)) {
                    List<CommunityCommentNotification> notificationList = ReaderUtils.getListPayload(message);
                    for (int i = 0; i < notificationList.size(); i++) {
                        CommunityCommentNotification notification = notificationList.get(i);
                        Intent intent = CommunityCommentDetailActivityAutoBundle.createIntentBuilder(notification
                                .comment, "" + notification.commentRid).build(this);
                        // Ids start at 200000 plus the index, so each notification in a batch gets
                        // its own id; the third one gets 200002.
                        ReaderUtils.showNotificationWithIntent(this, notification.message, 200000 + i, intent);
                    }
                }
                break;
            case R.id.w_RedPoint:
                if (message.obj != null) {
                    // Unboxes obj, so the sender must put a Long here.
                    long redPointTime = (long) message.obj;
                    long lastRedPointTime = PreferenceUtils.getLong(this, "USER_CONFIG", "USER_MESSAGE_TIME",
                            0L);
                    // Example: stored 1000 and server 1200 shows the dot; stored 1200 and server
                    // 1000 leaves it as it is.
                    if (lastRedPointTime < redPointTime) {
                        setFragmentDotVisible(userFragment, true);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Java reads this as (neither shelf nor discover selected) OR the shelf's collection not
        // showing; when it is false, the press gets no handling in this method.
        if (!isTabSelected(BOOK_SHELF_PAGE) && !isTabSelected(ROOM_PAGE) || !bookShelfFragment.isCollectionShowing()) {
            String exitTips = getString(R.string.exit_tips, getString(R.string.app_name));
            // The cached exit_featured JSON may be missing, and then the plain exit dialog is
            // used.
            String jsonStr = CacheManager.getInstance().read("exit_featured");
            final Featured featured;
            if (StringUtils2.isEmpty(jsonStr)) {
                featured = null;
            } else {
                featured = new Gson().fromJson(jsonStr, Featured.class);
            }
            final boolean overDate;
            if (featured == null) {
                overDate = true;
            } else {
                Logger.log("10000", "现在时间" + System.currentTimeMillis() / 1000 + "得到的时间" + featured.endTime);
                // endTime is read as seconds and compared with the current seconds; for example,
                // endTime 1700 against now 1600 is still valid, and against now 1800 it is
                // expired.
                overDate = !(Long.parseLong(featured.endTime) >= System.currentTimeMillis() / 1000);
            }

            // A valid promotion gets dialog type 13, with its webfacelocal image and an action
            // that opens its url.
            if (featured != null && !overDate) {
                dialog = new LoadingDialog2(this, R.style.readerDialog, 13, getString(R.string.exit_tips_title),
                        exitTips, new LoadingDialog2.DialogClickListener() {

                    @Override
                    public void onDialogClick(int which) {
                        // Button 1 keeps the user in the app; button 2 finishes this activity and
                        // exits the app.
                        if (which == 1) {
                            dialog.dismiss();
                            dialog.release();
                        } else if (which == 2) {
                            dialog.dismiss();
                            dialog.release();
                            IndexActivity.super.onBackPressed();
                            ActivityStackManager.getInstance().exitApp();
                        }
                    }
                }, featured.webfacelocal, new LoadingDialog2.ActionListener() {

                    @Override
                    public void onAction() {

                        // Opening the promotion's page closes the exit dialog without exiting.
                        Intent intent = WebViewActivityAutoBundle.createIntentBuilder().url(featured.url).build
                                (IndexActivity.this);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
                        dialog.dismiss();
                        dialog.release();
                    }
                });
            } else {
                dialog = new LoadingDialog2(this, R.style.readerDialog, 3, getString(R.string.exit_tips_title),
                        exitTips, new LoadingDialog2.DialogClickListener() {

                    @Override
                    public void onDialogClick(int which) {
                        // Same buttons as the promotion dialog, using the plain type 3 layout.
                        if (which == 1) {
                            dialog.dismiss();
                            dialog.release();
                        } else if (which == 2) {
                            dialog.dismiss();
                            dialog.release();
                            IndexActivity.super.onBackPressed();
                            ActivityStackManager.getInstance().exitApp();
                        }
                    }
                });
            }
            // Both branches above set dialog, so show always has a dialog to act on here.
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every task still queued in the application's task manager, so late results are
        // not delivered to this activity.
        ReaderApplication.getInstance().getTaskManager().cancelAll();
    }

    /**
     * The calls here only start requests; apart from the package info read in checkAppUpdate, each
     * result arrives later through the handler.
     */
    private void loadBackgroundData() {
        checkCollectionUpdate();
        fetchRedPoints();
        checkCommunityNotification();
        syncUserData();
        new CollectLeftRecommendTask(getHandler()).execute();
        checkAppUpdate();
    }

    /**
     * True only while the dialog assigned last (update or exit) is on screen.
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 选择指定的TabLayout页面
     *
     * @param tabId 选中的TabId
     */
    public void selectTab(@TabId int tabId) {
        // Position stays -1 for an unknown id or an empty list, and the pager then stays where it
        // is; for example, BOOK_CITY_PAGE finds index 1.
        int position = -1;
        if (!fragments.isEmpty()) {
            switch (tabId) {
                case BOOK_CITY_PAGE:
                    position = fragments.indexOf(bookCityFragment);
                    break;
                case BOOK_SHELF_PAGE:
                    position = fragments.indexOf(bookShelfFragment);
                    break;
                case ROOM_PAGE:
                    position = fragments.indexOf(roomFragment);
                    break;
                case USER_PAGE:
                    position = fragments.indexOf(userFragment);
                    break;
            }
        }

        if (position != -1 && viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * 判断指定页面是否选中
     *
     * @param tabId 指定的TabId
     * @return 是否选中
     */
    public boolean isTabSelected(@TabId int tabId) {
        // Checks the type of the current page's fragment; it returns false when the pager is
        // unbound, the index is out of range or the id is unknown.
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem < fragments.size()) {
                Fragment fragment = fragments.get(currentItem);
                switch (tabId) {
                    case BOOK_CITY_PAGE:
                        return fragment instanceof FragmentBookCity;
                    case BOOK_SHELF_PAGE:
                        return fragment instanceof FragmentBookShelf;
                    case ROOM_PAGE:
                        return fragment instanceof FragmentIndexDiscover;
                    case USER_PAGE:
                        return fragment instanceof FragmentUser;
                }
            }
        }
        return false;
    }

    /**
     * Shows or fully removes the tab bar from the layout.
     */
    public void setTabLayoutVisible(boolean visible) {
        if (visible) {
            ViewUtils.visible(tl_TabLayout);
        } else {
            ViewUtils.gone(tl_TabLayout);
        }
    }
}
