/*
 * Shows a server page in an embedded X5 WebView and sends any other address to the system browser.
 * onCreate reads the AutoBundle "url" field, lets an "EXTRA_UMENG_PAGE_URL" extra override it,
 * sets up the view and then calls loadPageUrl; onNewIntent repeats the load for a reused instance.
 * Page scripts reach the activity through an X5JsEvent bridge. The share-gift event opens
 * ShareGiftDialog; its positive button starts ShareDetailTask, whose result comes back through
 * handleMessage to open the share board. The WebView's resume, pause and destroy follow the
 * activity's own lifecycle.
 */
package com.ralnelin.reader.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.SocializeShare;
import com.ralnelin.reader.logic.ShareDetailTask;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ShareHelper;
import com.ralnelin.reader.util.webview.BaseWebChromeClient;
import com.ralnelin.reader.util.webview.X5JsEvent;
import com.ralnelin.reader.widget.TransitionProgress;
import com.ralnelin.reader.widget.dialog.BaseDialog;
import com.ralnelin.reader.widget.dialog.ShareGiftDialog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

/**
 * H5页面
 */
public class WebViewActivity extends BaseActivity implements X5JsEvent.X5JsEventListener,
        BaseDialog.EditDialogCallbacks {
    /** Bridge event of the server's share-gift page: offer the share gift. */
    private static final int JS_SHARE_GIFT = 0x1004;
    /**
     * Request code passed to the dialog's setCallback and checked in onMenuErrorResult, so only
     * this dialog's positive button starts the share task.
     */
    private static final int REQUEST_SHARE_GIFT = 4098;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tp_webView_progress)
    TransitionProgress webViewProgress;
    /**
     * Stays null when neither the "url" extra nor the push extra is present.
     */
    @AutoBundleField(required = false)
    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        AutoBundle.bind(this);
        ButterKnife.bind(this);

        // Runs after AutoBundle.bind, so a push-page URL wins over a "url" extra when both are
        // given.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("EXTRA_UMENG_PAGE_URL")) {
            url = bundle.getString("EXTRA_UMENG_PAGE_URL");
        }

        // The clients and the JS bridge must be in place before the first load, or the first page
        // would load without them.
        initWebView();
        loadPageUrl();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        setToolbarTitle(R.drawable.ic_close_white_24dp);

        // Consuming the long press keeps the WebView from showing its text-selection or context
        // menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;//禁止长按
            }
        });

        ReaderUtils.enableWebJs(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log(" url-->" + url);
                // Only the server's own pages load here, beside the page bridge; others open in the browser.
                if (ReaderUtils.isServerPage(url)) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true means the WebView never follows a link on its own; server pages
                // are reloaded explicitly in the same view, and everything else leaves the app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The activity title tracks the loaded page's own title.
                WebViewActivity.this.setTitle(view.getTitle());
            }
        });

        webView.setWebChromeClient(new BaseWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.log("setWebChromeClient  newProgress-->" + newProgress);
                WebViewActivity.this.webViewProgress.setTransitionProgress(newProgress);
                // The bar follows load progress and hides at 100: at 60 it shows 60, and at 100 it
                // disappears.
                WebViewActivity.this.webViewProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        X5JsEvent x5JsEvent = new X5JsEvent(this);
        x5JsEvent.setX5JsEventListener(this);
        // Page scripts see the bridge as the JavaScript object "webView", and their events arrive
        // in onJsEvent.
        webView.addJavascriptInterface(x5JsEvent, "webView");
    }

    @Override
    public void onJsEvent(int serverEventId, int params) {
        if (serverEventId == JS_SHARE_GIFT) {
            ShareGiftDialog dialog = ShareGiftDialog.newInstance();
            dialog.setCallback(this, REQUEST_SHARE_GIFT);
            // onMenuErrorResult finds the dialog by this tag in order to dismiss it.
            dialog.show(getSupportFragmentManager(), "ShareGiftDialog");
        }
    }

    /** The share-gift dialog's button: fetch what to share, then open the share board. */
    @Override
    public void onMenuErrorResult(int requestCode, int resultCode, Intent data) {
        ShareGiftDialog dialog = (ShareGiftDialog) getSupportFragmentManager().findFragmentByTag("ShareGiftDialog");
        // The dialog is dismissed for every button; only the check below decides whether sharing
        // starts.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (requestCode == REQUEST_SHARE_GIFT && resultCode == Dialog.BUTTON_POSITIVE) {
            new ShareDetailTask(getHandler()).execute();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // ShareDetailTask's answer: a null result means no network, a failed result shows the
        // server's errorMsg, and a successful result is parsed from JSON into a SocializeShare for
        // the share board.
        if (msg.what == R.id.w_ShareGift) {
            Result result = (Result) msg.obj;
            if (result != null && result.success) {
                ShareHelper.share(this, new Gson().fromJson(result.content, SocializeShare.class));
            } else if (result != null) {
                showToastMessage(result.errorMsg);
            } else {
                showToast(R.string.network_not_connected);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK gets the result first, so share callbacks that return through an activity
        // result complete before the activity's own handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        Logger.log(getClass().getName(), "requestCode-->" + requestCode + " resultCode-->" + resultCode + " data-->" + data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On RESULT_OK for request 4097, the page relaunches with the current url and this
            // instance closes.
            case 4097:
                if (resultCode == RESULT_OK) {
                    startActivity(WebViewActivityAutoBundle.createIntentBuilder().url(url).build(this));//重新启动此界面
                    super.onBackPressed();
                }
                break;
        }
    }

    /**
     * 加载网页地址
     */
    private void loadPageUrl() {
        // An off-server address is opened in the browser, and the activity finishes without
        // loading anything.
        if (!ReaderUtils.isServerPage(url)) {// 站外地址交给浏览器打开
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
            return;
        }
        // The rewritten address is stored back in url, so a relaunch after request 4097 reuses it.
        url = ReaderUtils.buildUrl(this, url);
        Logger.log("url-->" + url);
        webView.loadUrl(url);
    }

    /**
     * 直接关闭页面
     */
    @Override
    protected void navigateBack() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its resources once the activity is gone.
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is
        // nothing to go back to; the toolbar's navigateBack always closes directly.
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent);
        webView.clearHistory();
        Bundle bundle = intent.getExtras();
        // Unlike onCreate, the "url" extra of the new intent is not read here, so url keeps its
        // previous value unless the push extra is present.
        if (bundle != null && bundle.containsKey("EXTRA_UMENG_PAGE_URL")) url = bundle.getString("EXTRA_UMENG_PAGE_URL");
        loadPageUrl();
    }
}
