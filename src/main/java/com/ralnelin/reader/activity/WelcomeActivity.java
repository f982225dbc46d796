/*
 * Shows the splash screen and then moves on to IndexActivity or GuideActivity. When no user is
 * stored, it starts a visitor login, whose error text arrives in handleMessage. loadFeaturedAd
 * reads a cached splash ad. Without a usable ad, it posts MSG_FINISH_WELCOME after 2 s; otherwise
 * it shows the ad image and runs a chain of MSG_COUNTDOWN messages that ends in
 * MSG_FINISH_WELCOME. A tap on the ad sets skipped, cancels the pending finish and opens the ad's
 * target; coming back from that target, by result or by resume, finishes the splash.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.Featured;
import com.ralnelin.reader.common.ActivityStackManager;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.logic.VisitorLoginTask;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.util.ThemeHelper;
import com.ralnelin.reader.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 开屏界面
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_welcome)
    ImageView wLayout;
    @BindView(R.id.iv_WelcomeLogo)
    ImageView iv_WelcomeLogo;
    @BindView(R.id.lin_WelcomeTime)
    LinearLayout lin_WelcomeTime;
    @BindView(R.id.tv_welcomeTimer)
    TextView tv_welcomeTimer;

    private static final int MSG_FINISH_WELCOME = 0x30;
    private static final int REQUEST_AD_RESULT = 0x20;
    private static final int MSG_COUNTDOWN = 0x40;
    /**
     * Each MSG_COUNTDOWN decrements before checking: the first message gives 2 and shows "2", one
     * second later 1, and the next second reaches 0 and finishes, so the ad stays about two
     * seconds.
     */
    private int countdownSeconds = 3;
    /**
     * Once set, the countdown stops posting both ticks and the finish message, because the user's
     * tap has taken over navigation.
     */
    private boolean skipped = false;
    /**
     * Set only by the type "3" ad, which opens the browser without a result; onResume relies on it
     * to move on.
     */
    private boolean adOpenedExternally;
    Featured featured;
    private ImageLoader adLoader;
    private DisplayOptions adCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the analytics SDK's automatic activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        wLayout.setImageResource(R.drawable.welcome_zz);
        ViewUtils.gone(lin_WelcomeTime);
        // The visitor login runs only when no user is stored; the ad logic runs either way.
        if (UserManager.getUser(this) == null) {
            requestBootData();
        }
        loadFeaturedAd();
    }

    /**
     * 加载开屏广告
     */
    private void loadFeaturedAd() {
        String resultStr = CacheManager.getInstance().read("welcome_featured");//开屏缓存
        if (StringUtils2.isEmpty(resultStr)) {
            sendMessageDelayed(MSG_FINISH_WELCOME, 2000);//没有缓存,主页
        } else {
            Gson gson = new Gson();
            featured = gson.fromJson(resultStr, Featured.class);

            // _wl stays empty when webfacelocal is null or has no "_", and an empty value fails
            // the pid comparison below.
            String _wl = "";
            if (featured.webfacelocal != null && featured.webfacelocal.contains("_")) {
                // The pid suffix follows the last "_": the folder's own path may hold "_" too.
                _wl = featured.webfacelocal.substring(featured.webfacelocal.lastIndexOf('_') + 1);
            }

            // Takes the no-ad path when the pid does not match, the end time is missing or already
            // past (compared in seconds), or the user earlier tapped skip. For example, endTime
            // "1000" against a current time of 2000 s finishes after 2 s.
            if (!_wl.equals(AppConfig.getInstance().getPid()) || featured.endTime == null || Long.parseLong(featured.endTime) < System.currentTimeMillis() / 1000 || PreferenceUtils.getBoolean(this, "USER_CONFIG", "SP_BOOL_WELCOME_AD")) {
                sendMessageDelayed(MSG_FINISH_WELCOME, 2000);
            }

            // The ad is shown only when all of those checks pass; a type "0" ad keeps the timer
            // hidden and gets no click listeners, so it just counts down.
            if (_wl.equals(AppConfig.getInstance().getPid()) && featured.endTime != null && Long.parseLong(featured.endTime) > System.currentTimeMillis() / 1000 && !PreferenceUtils.getBoolean(this, "USER_CONFIG", "SP_BOOL_WELCOME_AD")) {
                Bitmap bitmap = BitmapFactory.decodeFile(featured.webfacelocal);
                Message msg = new Message();
                msg.what = MSG_COUNTDOWN;
                handler.sendMessage(msg);
                wLayout.setImageBitmap(bitmap);
                if (featured.type.equals("0")) {
                    ViewUtils.gone(lin_WelcomeTime);
                } else {
                    ViewUtils.visible(lin_WelcomeTime);
                    wLayout.setOnClickListener(this);
                    lin_WelcomeTime.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FINISH_WELCOME://跳转至主界面，完成引导页操作
                // Because the three comparisons are between constant strings, only the "unknown"
                // branch can match: a stored sex of 0 stays 0, is written back, and leads to
                // GuideActivity.
                int sex = PreferenceUtils.getInt(WelcomeActivity.this, "BOOK_COLLECT_SEX_INT", 0);
                Class targetClass = IndexActivity.class;
                if (sex == 0) {
                    if ("unknown".equals("boy")) {
                        sex = 1;
                    } else if ("unknown".equals("girl")) {
                        sex = 2;
                    } else if ("unknown".equals("unknown")) {
                        sex = 0;
                        targetClass = GuideActivity.class;//性别未知，进入引导页
                    }
                    PreferenceUtils.putInt(WelcomeActivity.this, "BOOK_COLLECT_SEX_INT", sex);
                }
                // Every pass through the finish step resets the saved theme to orange.
                ThemeHelper.saveThemeType(this, C.THEME_ORANGE);
                startActivity(new Intent(this, targetClass));
                finish();
                // The fade is applied after finish, so it covers the switch to the next screen.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case MSG_COUNTDOWN:
                countdownSeconds--;
                // The finish message is posted only when the count reaches 0 and the user has not
                // tapped.
                if (countdownSeconds == 0 && !skipped) {
                    sendMessage(MSG_FINISH_WELCOME);
                }

                if (countdownSeconds > 0 && !skipped) {
                    tv_welcomeTimer.setText(getString(R.string.welcome_advertising) + " " + countdownSeconds);
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
                break;
            // Error from VisitorLoginTask; the message text, when present, is shown as a toast.
            case VisitorLoginTask.MSG_USER_ERROR://启动请求
                if (msg.obj != null) {
                    showToastMessage((String) msg.obj);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_welcome://开屏图片
                // The ad type picks the target: "1" opens featured.url in WebViewActivity, "2"
                // opens the book detail, and "3" opens the browser. Any other value does nothing
                // and leaves skipped false.
                switch (featured.type) {
                    case "0"://0无图片
                        break;
                    case "1":
                        skipped = true;
                        // Cancels any 2 s finish posted earlier, so the splash waits for the ad
                        // target to return.
                        getHandler().removeMessages(MSG_FINISH_WELCOME);
                        startActivityForResult(WebViewActivityAutoBundle.createIntentBuilder().url(featured.url).build(this), REQUEST_AD_RESULT);
                        overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
                        break;
                    case "2"://请求跳转内部书籍详情
                        skipped = true;
                        getHandler().removeMessages(MSG_FINISH_WELCOME);
                        BookInfo bookInfo = new BookInfo();
                        // parseInt throws if bookId is not a number.
                        bookInfo.bookId = Integer.parseInt(featured.bookId);
                        bookInfo.recommendId = String.valueOf(featured.recommendId);
                        Intent intent = new Intent(this, BookDetailActivity.class);
                        intent.putExtra("bookInfo", bookInfo);
                        startActivityForResult(intent, REQUEST_AD_RESULT);
                        overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
                        break;
                    case "3":
                        skipped = true;
                        adOpenedExternally = true;
                        Uri uri = Uri.parse(featured.url);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        break;
                }
                break;
            case R.id.lin_WelcomeTime:
                skipped = true;
                // Storing SP_BOOL_WELCOME_AD makes every later loadFeaturedAd take the no-ad path.
                PreferenceUtils.putBoolean(this, "USER_CONFIG", "SP_BOOL_WELCOME_AD", true);
                sendMessage(MSG_FINISH_WELCOME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_AD_RESULT:
                // Returning from the WebView or the book detail finishes the splash, whatever the
                // result code.
                sendMessage(MSG_FINISH_WELCOME);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back exits the whole app rather than returning to an earlier screen.
        ActivityStackManager.getInstance().exitApp();
    }

    /**
     * 欢迎界面数据请求
     * 启动接口
     */
    private void requestBootData() {
        new VisitorLoginTask(getHandler(), this).execute();//游客登录
    }

    /**
     * 外部浏览器打开广告后返回时进入主页
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, but the flag is false until a type "3" ad has been
        // tapped.
        if (adOpenedExternally) {
            sendMessage(MSG_FINISH_WELCOME);
        }
    }
}
