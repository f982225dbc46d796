/*
 * Hosts a payment web page in a WebView and links its JavaScript calls to native WeChat, Alipay
 * and Google Play in-app billing flows. Each page call lands in a static JsEvent method, which
 * only broadcasts an Intent with an action code and order data. jsReturnReceiver, registered
 * between onResume and onPause, copies those extras into fields and dispatches them through
 * handleJsAction. Payment outcomes return through onPayResult, handleMessage and the billing
 * listeners, which load a signed order-wait page or end in a back press. A Google purchase runs
 * purchase, then server submission, then consume, then back, with googlePayPending linking the
 * steps.
 */
package com.ralnelin.reader.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiConstants;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.GoogleOrderResult;
import com.ralnelin.reader.been.GooglePlayOrder;
import com.ralnelin.reader.been.alipay.PayResult;
import com.ralnelin.reader.been.wechat.WeChatPayOrder;
import com.ralnelin.reader.billing.Inventory;
import com.ralnelin.reader.billing.Purchase;
import com.ralnelin.reader.billing.PurchaseHelper;
import com.ralnelin.reader.billing.PurchaseResult;
import com.ralnelin.reader.callback.WeChatPayListener;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.AliPayTask;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.webview.BaseChromeClient;
import com.ralnelin.reader.widget.ErrMsgView;
import com.ralnelin.reader.widget.LoadingDialog2;
import com.ralnelin.zzreader.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class WebNewActivity extends BaseActivity implements View.OnClickListener, WeChatPayListener {
    public static final String KEY_WECHAT_PAY_ORDER_JSON = "K_WECHAT_PAY_ORDER_JSON"; // 微信支付用订单JSON
    public static final String KEY_ALIPAY_ORDER_JSON = "K_ALIPAY_ORDER_JSON"; // 支付宝支付用订单JSON
    public static final String KEY_ALIPAY_ORDER_ID = "K_ALIPAY_ORDER_ID"; // 支付宝支付用订单ID
    /**
     * Extra key for the JSON sent by visitorPayConfirm; handleJsAction reads its "url" field to
     * build the visitor dialog.
     */
    public static final String KEY_VISITOR_TIP_JSON = "K_VISITOR_TIP_JSON";
    /**
     * Extra key for the Google order JSON; the receiver starts a purchase whenever this extra is
     * present, whatever the action code.
     */
    public static final String KEY_GOOGLE_ORDER_JSON = "K_GOOGLE_ORDER_JSON";
    /**
     * The random UUID suffix is fixed once when the class loads, so JsEvent and the receiver share
     * the same action and only broadcasts built here match the filter.
     */
    private static final String JS_RETURN_ACTION = "reader.js.return." + UUID.randomUUID().toString();
    /**
     * Action codes start at 1 because the receiver drops broadcasts whose code is 0 or missing;
     * ACTION_GOOGLE_KEY and ACTION_GOOGLE_PAY are acted on inside the receiver and fall to the
     * default branch of handleJsAction.
     */
    private static final int ACTION_LOADING_START = 1; // 加载开始
    private static final int ACTION_LOADING_STOP = 2; // 加载结束
    private static final int ACTION_PAY_FINISH = 3; // 返回并选择"支付完成"
    private static final int ACTION_READ_BACK = 4; // 直接返回阅读界面
    private static final int ACTION_WECHAT_PAY = 5; // 微信支付
    private static final int ACTION_ALIPAY = 6; // 支付宝支付
    private static final int ACTION_VISITOR_CONFIRM = 7; // 游客引导浮层
    private static final int ACTION_GOOGLE_KEY = 8; // 获取GOOGLEKEY
    private static final int ACTION_GOOGLE_PAY = 9; // GOOGLE充值
    /**
     * Scheme-less fragments matched with contains() in onBackPressed, so the http and https forms
     * of these pages both match; on these pages back closes the activity instead of going back in
     * history.
     */
    private static final String RECHARGE_INDEX_URL = "//pay.reader.example/Recharge/newIndex?";
    private static final String RECHARGE_ORDER_OK_URL = "//pay.reader.example/Recharge/orderOk";
    private static final String RECHARGE_ORDER_WAIT_URL = "//pay.reader.example/Recharge/newOrderWait";
    private static final String RECHARGE_ERROR_URL = "//pay.reader.example/Recharge/newError";
    private static final String MONTHLY_INDEX_URL = "//pay.reader.example/Monthly/index";
    private static final String PAY_LOG_TAG = "1000";
    /**
     * Passed to launchPurchaseFlow, so the purchase result reaches onActivityResult with this code
     * before being forwarded to the billing helper.
     */
    private static final int REQUEST_GOOGLE_PAY = 10001;
    /**
     * Request code for the Play services error dialog shown by isGooglePlayAvailable.
     */
    private static final int REQUEST_GOOGLE_ERROR_DIALOG = 9000;
    public static final String KEY_JS_ACTION_CODE = "K_JS_ACTION_CODE";
    private WebView webView;
    /**
     * loadPayPage handles only 1 (monthly page) and 2 (recharge page); any other value loads
     * nothing.
     */
    private int pageId; // 页面标识：区分月票支付页/充值页
    private int bookId; // 跳转过来阅读的书籍编号
    private int menuId = 0; // 跳转过来阅读的具体章节
    private String fromSource; // 不同支付来源
    private String payUrl; // 支付页跳转Url
    private ErrMsgView errorView;
    private Handler handler;
    private Gson gson;
    private String alipayOrderJson; // 支付宝支付用订单JSON
    private String alipayOrderId; // 支付宝支付用订单ID
    private String wxPrePayOrderJson; // 微信支付用订单JSON
    private String visitorTipJson;
    private IWXAPI wxApi;
    private LoadingDialog2 visitorDialog;
    private GooglePlayOrder googlePlayOrder; // Google支付订单
    private boolean googlePayPending = false; // 是否Google支付等待中（消耗商品后改变页面）
    /**
     * Set only after billing setup succeeds; a Google order arriving while it is false only shows
     * the google_tip toast.
     */
    private boolean iabReady = false;
    /**
     * Created in onCreate and disposed and nulled in onDestroy; every billing callback checks it
     * for null first, so callbacks arriving after destroy do nothing.
     */
    private PurchaseHelper iabHelper;
    /**
     * The purchase waiting for server confirmation; handleMessage consumes it once the server
     * reports success.
     */
    private Purchase googlePurchase;
    /**
     * google充值商品ID
     */
    private String[] chargeProductIds = {"com.ralnelin.zzreader.charge1", "com.ralnelin.zzreader.charge2",
            "com.ralnelin.zzreader.charge3", "com.ralnelin.zzreader.charge4", "com.ralnelin.zzreader.charge5",
            "com.ralnelin.zzreader.charge6"};

    /**
     * Order matters: initViews reads the extras that loadPayPage needs, and gson and wxApi are set
     * afterwards, which is early enough because they are used only from broadcasts that need the
     * receiver registered in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initViews();
        initIabHelper();
        loadPayPage();
        initWebView();
        gson = new Gson();
        // The same app id is used to create the API object and to register it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initViews() {
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The chrome client gets the name "pay" and the JsEvent class; JsEvent's static methods
        // are the page-facing calls, and each one only sends a broadcast.
        webView.setWebChromeClient(new CustomChromeClient("pay", JsEvent.class));
        // 支付Url，支付类型
        Bundle extras = getIntent().getExtras();
        // Without extras pageId stays 0, so loadPayPage loads nothing and payUrl stays null.
        if (extras != null) {
            pageId = extras.getInt("pageid", 0);
            payUrl = extras.getString("url");
            bookId = extras.getInt("bookid", 0);
            menuId = extras.getInt("menuid", 0);
            fromSource = extras.getString("from");
        }
        // 错误提示
        errorView = findViewById(R.id.errmsg);
        errorView.setBackgroundColor(getResources().getColor(R.color._fffff2));
        errorView.setButtonClickListener(R.id.btn_Setting, this);
        errorView.setButtonClickListener(R.id.btn_Refresh, this);
        // Only Setting and Refresh are wired to onClick; the back button is hidden.
        errorView.hideButtons(R.id.btn_Back);
    }

    /**
     * 月票充值
     */
    private void loadPayPage() {
        // Common request params plus encryptId, bookId and menuId are signed into the page URL,
        // e.g. pageId 2 gives MAP_URL + "Recharge/newIndex" with those params.
        String encryptId = UserManager.getEncryptId();
        Map<String, Object> params = ApiRequest.buildCommonParams();
        params.put("encryptId", encryptId);
        params.put("bookId", bookId);
        params.put("menuId", menuId);
        Logger.log("Pay", "from-->" + fromSource + ",url--" + payUrl);
        Logger.log("Pay", "encryptId-->" + encryptId + ",pageid--" + pageId + ",bookid--" + bookId + ",menuid--" + menuId);
        // Not logged in means no page load, only a login prompt; a later RESULT_OK in
        // onActivityResult calls this method again.
        if (UserManager.isLoggedIn(this)) {
            switch (pageId) {
                case 1:
                    setTitle(R.string.open_monthly_member);
                    // payUrl is overwritten with the signed URL so Refresh and later reloads reuse
                    // it.
                    payUrl = ApiClient.buildSignedUrl(ApiConstants.MAP_URL + "Monthly/index", params);
                    loadPage(webView, payUrl);
                    break;
                case 2:
                    Logger.log("Pay", "充值设置");
                    setTitle(R.string.user_recharge);
                    payUrl = ApiClient.buildSignedUrl(ApiConstants.MAP_URL + "Recharge/newIndex", params);
                    loadPage(webView, payUrl);
                    break;

                default:
                    break;
            }
        } else {
            ReaderUtils.promptLogin(this);
        }

    }

    /**
     * google充值
     */
    private void initIabHelper() {
        // Guard so repeated calls never create a second helper.
        if (iabHelper == null) {
            iabHelper = new PurchaseHelper(this);
            iabHelper.enableDebugLogging(true);
            iabHelper.startSetup(new PurchaseHelper.SetupListener() {
                @Override
                public void onIabSetupFinished(PurchaseResult result) {
                    // Setup finishes asynchronously and may complete after onDestroy has nulled
                    // the helper.
                    if (iabHelper == null) {
                        return;
                    }
                    if (!result.isSuccess()) {
                        //error
                        Logger.log(PAY_LOG_TAG, "Setup failure");
                    } else {
                        //have been created, consume item
                        //queryInventoryListener is consumeItem
                        iabHelper.queryInventoryAsync(queryInventoryListener);
                        // Set as soon as the inventory query starts, not when it ends, so a
                        // purchase may begin while leftover items are still being consumed.
                        iabReady = true;
                    }
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Setting:
                ReaderUtils.openWirelessSettings(this);
                break;
            case R.id.btn_Refresh:
                // Refresh restores the web view that onReceivedError hid before reloading the
                // stored payUrl.
                if (errorView.getVisibility() == View.VISIBLE) {
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                loadPage(webView, payUrl);
                break;
            default:
                break;
        }
    }

    public void loadPage(WebView webView, String url) {
        Logger.log("Pay Url--->", url);
        // Any exception from loadUrl is printed and swallowed, so a null or bad URL leaves the
        // current page in place.
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler gets page progress (0 to 100) as the message code: below 40 it shows the loading
     * dialog, from 40 up it hides it, e.g. 10 shows and 55 hides; returning false lets the
     * Handler's own handleMessage run as well.
     */
    @SuppressLint("NewApi")
    private void initWebView() {
        // 刷新页面进度
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Progress messages are ignored if the main thread has been interrupted.
                if (!Thread.currentThread().isInterrupted()) {
                    if (msg.what >= 40) {
                        if (isLoadingShowing()) {
                            hideLoadingDialog();
                        }
                    } else {
                        if (!isLoadingShowing()) {
                            showLoading();
                        }
                    }
                }
                return false;
            }
        });
        // 提供安全机制
        if (Build.VERSION.SDK_INT > 10) {
            // Removes the JavaScript interface that older WebView versions added by default,
            // before any page script can reach it.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        webView.setWebViewClient(new WebViewClient() {
            // Every link loads inside this same WebView and returning true stops the system from
            // opening another app for it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("url:%s", url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 显示错误消息
                if (!AppConfig.isNetworkAvailable(WebNewActivity.this)) {
                    // The message depends on connectivity: no network gives
                    // error_NetworkNotConnect, otherwise error_Chapter; the web view is hidden
                    // either way.
                    showErrorMessage(R.string.error_NetworkNotConnect);
                } else {
                    showErrorMessage(R.string.error_Chapter);
                }
                webView.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Runs on the main thread for each broadcast sent by JsEvent while the activity is resumed; it
     * caches the payload fields, then dispatches an action code.
     */
    private BroadcastReceiver jsReturnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("Pay", "Js广播接收到了");
            if (intent != null) {
                Logger.log("intent.hasExtra(K_JS_ACTION_CODE):%b", intent.hasExtra(KEY_JS_ACTION_CODE));
            } else {
                Logger.log("intent == null true");
            }
            // Broadcasts with no action code are dropped before any field is changed.
            if (intent == null || intent.getIntExtra(KEY_JS_ACTION_CODE, 0) == 0) {
                return;
            }
            int jsActionCode = intent.getIntExtra(KEY_JS_ACTION_CODE, 0);
            if (intent.getIntExtra("bookId", 0) != 0) {
                bookId = intent.getIntExtra("bookId", 0);
            }
            if (intent.hasExtra(KEY_WECHAT_PAY_ORDER_JSON)) {
                wxPrePayOrderJson = intent.getStringExtra(KEY_WECHAT_PAY_ORDER_JSON);
            }
            if (intent.hasExtra(KEY_ALIPAY_ORDER_JSON)) {
                alipayOrderJson = intent.getStringExtra(KEY_ALIPAY_ORDER_JSON);
            }
            if (intent.hasExtra(KEY_ALIPAY_ORDER_ID)) {
                alipayOrderId = intent.getStringExtra(KEY_ALIPAY_ORDER_ID);
            }
            if (intent.hasExtra(KEY_VISITOR_TIP_JSON)) {
                visitorTipJson = intent.getStringExtra(KEY_VISITOR_TIP_JSON);
            }

            if (intent.getIntExtra(KEY_JS_ACTION_CODE, 0) == ACTION_GOOGLE_KEY && isGooglePlayAvailable()) {
                // 仅检查Google Play服务是否可用
            }
            // google充值
            if (intent.hasExtra(KEY_GOOGLE_ORDER_JSON)) {
                // The order is parsed into googlePlayOrder and the purchase starts at once if
                // billing is ready; handleJsAction still runs afterwards and ignores code 9.
                Gson gson = new Gson();
                String googleOrderJson = intent.getStringExtra(KEY_GOOGLE_ORDER_JSON);
                googlePlayOrder = gson.fromJson(googleOrderJson, GooglePlayOrder.class);
                if (iabReady) {
                    startGooglePurchase();
                } else {
                    showToast(R.string.google_tip);
                }
            }
            // A nonzero "switch" extra, sent only by clickBackRead, replaces the action code, e.g.
            // clickBackRead with flag 3 runs the delayed pay-finish path instead of
            // ACTION_READ_BACK.
            if (intent.getIntExtra("switch", 0) != 0) {
                // 选择功能
                handleJsAction(intent.getIntExtra("switch", 0));
            } else {
                handleJsAction(jsActionCode);
            }
        }
    };

    /**
     * Static bridge methods for page script; each builds an Intent with an action code plus any
     * payload, tags it with JS_RETURN_ACTION and broadcasts through the WebView's context, so
     * calls made while the activity is paused reach no receiver.
     */
    private static class JsEvent {
        /**
         * 阅读页支付完成
         * @param view
         */
        public static void clickBackPayFinish(WebView view) {
            Logger.log("browser call method");
            Intent intent = new Intent();
            intent.putExtra(KEY_JS_ACTION_CODE, ACTION_PAY_FINISH);
            intent.setAction(JS_RETURN_ACTION);
            view.getContext().sendBroadcast(intent);
        }

        /**
         * 返回阅读页
         * @param view
         * @param flag 非0时作为要执行的动作码
         */
        public static void clickBackRead(WebView view, int flag) {
            Logger.log("browser call method");
            Logger.log("Param flag:%d", flag);
            Intent intent = new Intent();
            intent.putExtra(KEY_JS_ACTION_CODE, ACTION_READ_BACK);
            // The receiver checks "switch" before the action code, so a nonzero flag decides what
            // happens.
            intent.putExtra("switch", flag);
            intent.setAction(JS_RETURN_ACTION);
            view.getContext().sendBroadcast(intent);
        }

        /**
         * 微信支付
         * @param view
         * @param orderJson 后台返回订单信息JSON串
         */
        public static void clickWeChatPay(WebView view, String orderJson) {
            Logger.log("browser call method");
            Logger.log("Param orderJson:%s", orderJson);
            Intent intent = new Intent();
            intent.putExtra(KEY_JS_ACTION_CODE, ACTION_WECHAT_PAY);
            intent.putExtra(KEY_WECHAT_PAY_ORDER_JSON, orderJson);
            intent.setAction(JS_RETURN_ACTION);
            view.getContext().sendBroadcast(intent);
        }

        /**
         * 支付宝支付
         * @param view
         * @param orderJson 后台返回订单信息JSON串
         * @param orderId   后台返回订单ID
         */
        public static void clickAliPay(WebView view, String orderJson, String orderId) {
            Logger.log("browser call method");
            Logger.log("Param orderJson:%s", orderJson);
            Logger.log("Param orderId:%s", orderId);
            Intent intent = new Intent();
            intent.putExtra(KEY_JS_ACTION_CODE, ACTION_ALIPAY);
            intent.putExtra(KEY_ALIPAY_ORDER_JSON, orderJson);
            intent.putExtra(KEY_ALIPAY_ORDER_ID, orderId);
            intent.setAction(JS_RETURN_ACTION);
            view.getContext().sendBroadcast(intent);
        }

        /**
         * html通知android层开始加载
         * @param view
         */
        public static void clickLoadingStart(WebView view) {
            Logger.log("browser call method");
            Intent intent = new Intent();
            intent.putExtra(KEY_JS_ACTION_CODE, ACTION_LOADING_START);
            intent.setAction(JS_RETURN_ACTION);
            view.getContext().sendBroadcast(intent);
        }

        /**
         * html通知android层结束加载
         * @param view
         */
        public static void clickLoadingStop(WebView view) {
            Logger.log("browser call method");
            Intent intent = new Intent();
            intent.putExtra(KEY_JS_ACTION_CODE, ACTION_LOADING_STOP);
            intent.setAction(JS_RETURN_ACTION);
            view.getContext().sendBroadcast(intent);
        }

        /**
         * 游客账户
         * @param view
         * @param tipJson
         */
        public static void visitorPayConfirm(WebView view, String tipJson) {
            Intent intent = new Intent();
            intent.putExtra(KEY_JS_ACTION_CODE, ACTION_VISITOR_CONFIRM);
            intent.putExtra(KEY_VISITOR_TIP_JSON, tipJson);
            intent.setAction(JS_RETURN_ACTION);
            view.getContext().sendBroadcast(intent);
        }

        /**
         * 初始化GooglePay
         * @param view
         */
        public static void googleKey(WebView view) {
            // Carries only the action code; in the receiver this leads to the Play services
            // availability check.
            Intent intent = new Intent();
            intent.putExtra(KEY_JS_ACTION_CODE, ACTION_GOOGLE_KEY);
            intent.setAction(JS_RETURN_ACTION);
            view.getContext().sendBroadcast(intent);
        }

        /**
         * GooglePay请求
         * @param view
         * @param orderJson
         */
        public static void clickGooglePay(WebView view, String orderJson) {
            Intent intent = new Intent();
            intent.putExtra(KEY_JS_ACTION_CODE, ACTION_GOOGLE_PAY);
            intent.putExtra(KEY_GOOGLE_ORDER_JSON, orderJson);
            intent.setAction(JS_RETURN_ACTION);
            view.getContext().sendBroadcast(intent);
        }

    }

    /**
     * Runs the native side of a page action using the fields the receiver just cached; unknown
     * codes are only logged.
     */
    private void handleJsAction(int actionCode) {
        Logger.log("jsActionCode:%d", actionCode);
        switch (actionCode) {
            case ACTION_LOADING_START:
                showLoading();
                break;
            case ACTION_LOADING_STOP:
                hideLoadingDialog();
                break;
            case ACTION_PAY_FINISH:
                // Waits 3000 ms before returning RESULT_OK and closing, with the same slide
                // animation used by the other exits.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
                    }
                }, 3000);
                break;
            case ACTION_READ_BACK:
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
                break;
            case ACTION_WECHAT_PAY:
                // WeChat pay is attempted only when the installed app reports a supported API
                // level of at least this value.
                final int wXAppSupportAPIInt = 0x22000001;
                boolean isPaySupported = wxApi.getWXAppSupportAPI() >= wXAppSupportAPIInt;
                Logger.log("wechat isPaySupported:%b", isPaySupported);
                Logger.log("wechat_PrePayOrderJson:%s", wxPrePayOrderJson);
                if (!isPaySupported) {
                    showToast(R.string.wx_PaySupportedTip);
                    break;
                }
                // Order JSON must be cached by an earlier or the same clickWeChatPay broadcast.
                if (TextUtils.isEmpty(wxPrePayOrderJson)) {
                    showToast(R.string.wx_PayOrderJSONEmpty);
                    break;
                }
                // Parses the cached order, builds the pay request, validates it, registers the
                // order and this activity as callback on WXPayEntryActivity, then sends the
                // request; only a JSON syntax error is caught here.
                try {
                    // 微信支付
                    WeChatPayOrder weChatPrePayOrder = gson.fromJson(wxPrePayOrderJson, WeChatPayOrder.class);
                    // package：Sign=WXPay
                    weChatPrePayOrder.setPackageValue("Sign=WXPay");
                    Logger.log("weChatPrePayOrder:%s", new Object[]{weChatPrePayOrder});
                    PayReq payReq = weChatPrePayOrder.createPayReq();
                    Logger.log("payReq.checkArgs():%b payReq:%s", payReq.checkArgs(), ToStringBuilder.reflectionToString(payReq));
                    // A request failing checkArgs shows a toast and is never sent, and the
                    // callback is not registered.
                    if (!payReq.checkArgs()) {
                        showToast(R.string.wx_PayOrderJSONParamsError);
                        break;
                    }
                    // 注册查到商品订单
                    WXPayEntryActivity.setPayOrder(weChatPrePayOrder);
                    // 设置支付结果回调
                    WXPayEntryActivity.setPayCallback(this);
                    showToast(R.string.wx_PayOpen);
                    // 在支付之前，如果应用没有注册到微信，应该先调用 IWXMsg.registerApp 将应用注册到微信
                    wxApi.sendReq(payReq);
                } catch (JsonSyntaxException ex) {
                    // The bad JSON is logged under PAY_LOG_TAG through reportPayOrderError.
                    ex.printStackTrace();
                    showToast(R.string.wx_PayOrderJSONEx);
                    reportPayOrderError(wxPrePayOrderJson);
                }
                break;
            case ACTION_ALIPAY:
                showToast(R.string.aliPayOpen);
                // The task gets this activity's handler; handleMessage's R.id.w_AliPay branch
                // reads a String result for this flow.
                new AliPayTask(getHandler(), this, alipayOrderJson).execute();
                break;
            case ACTION_VISITOR_CONFIRM:
                // Stays empty when the tip JSON has no "url" or cannot be parsed, and the dialog
                // still shows.
                String loadUrl = "";
                try {
                    loadUrl = new JSONObject(visitorTipJson).getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showVisitorDialog(webView.getContext(), webView, loadUrl);
                break;
            default:
                Logger.log("jsActionCode:switch default");
                break;
        }
    }

    /**
     * 显示网络错误信息
     */
    public void showErrorMessage(@ErrMsgView.ErrorMsgRes int errMsgId) {
        // The message changes only while the error view is hidden, so the first error stays until
        // Refresh hides the view again.
        if (errorView.getVisibility() == View.GONE) {
            errorView.setErrorMsg(errMsgId);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs a WeChat order JSON that could not be parsed, under the pay log tag.
     */
    private void reportPayOrderError(String orderJson) {
        Logger.log(PAY_LOG_TAG, "wechat order json error:" + orderJson);
    }

    @Override
    public void onBackPressed() {
        // When there is history, the current URL picks the action: payment status, login and
        // Alipay gateway pages close the activity, external cashier pages reload the signed pay
        // page, recharge and monthly pages close, and anything else goes back one page.
        if (webView.canGoBack()) {
            String url = webView.getUrl();
            Logger.log("webView.getUrl():" + url);
            // Status pages are matched case-insensitively, so mixed-case URLs still close the
            // activity.
            if (url.toLowerCase().contains("paynew/pay_status")) {
                super.onBackPressed();
                finish();
                if (fromSource != null && fromSource.equals("user_center")) {
                }
                overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
            } else if (payUrl.contains("UserInf/qqlogin")) {
                // This branch tests payUrl, the page first loaded, not the current URL.
                super.onBackPressed();
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
            } else if (url.toLowerCase().contains("wappaygw.alipay.com")) {
                super.onBackPressed();
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
            } else if (url.contains("//mclient.alipay.com/service/rest.htm?") || url.contains("//mcashier.95516.com/mobile/views/phone/zh_CN/index.html?")
                    || url.contains("//mcashier.95516.com/mobile/zh_CN/index.action")
                    || url.contains("//wap.cgbchina.com.cn/lifeService.do")) {
                // Leaving an external cashier page rebuilds and reloads the signed pay page
                // instead of stepping back through the cashier's own history.
                loadPayPage();
            } else if (url.contains(RECHARGE_INDEX_URL) || url.contains(RECHARGE_ORDER_OK_URL) || url.contains(RECHARGE_ORDER_WAIT_URL) || url.contains(RECHARGE_ERROR_URL)
                    || url.contains(MONTHLY_INDEX_URL)) {
                // Here finish() runs without super.onBackPressed(); the exit animation is still
                // applied.
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
            } else {
                // Any other page goes one step back in WebView history.
                webView.goBack();
            }
        } else {
            // With no history the default back handling runs, followed by finish and the exit
            // animation.
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
        }

    }

    /**
     * Passes the bridge name and class to BaseChromeClient and sends each progress value to the
     * loading handler.
     */
    public class CustomChromeClient extends BaseChromeClient {

        public CustomChromeClient(String name, Class aClass) {
            super(name, aClass);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress reaches the handler before the base class handles it, so the loading dialog
            // follows the page as it loads.
            handler.sendEmptyMessage(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so page broadcasts are handled only while the
        // activity is in front.
        if (jsReturnReceiver != null)
            registerReceiver(jsReturnReceiver, new IntentFilter(JS_RETURN_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (jsReturnReceiver != null)
            unregisterReceiver(jsReturnReceiver);
    }

    /**
     * Called through the callback set on WXPayEntryActivity; shows the success toast and loads the
     * signed order-wait page with status "00" and the order's out order id.
     */
    @Override
    public void onPayResult(BaseResp resp, WeChatPayOrder payOrder) {
        showToast(R.string.wx_PaySuccess);
        // 微信支付成功之后重新加载该页面
        Map<String, Object> param = ApiRequest.buildCommonParams();
        param.put("status", "00");
        param.put("order_id", payOrder.getOutOrderId());
        String url = ApiClient.buildSignedUrl(ApiConstants.MAP_URL + "Recharge/newOrderWait", param);
        loadPage(webView, url);
    }

    /**
     * Gets results posted to this activity's handler: the Alipay task result and the Google order
     * submission result.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.w_AliPay:
                // The toast follows the result status, but the order-wait page is loaded for every
                // status, so the page shows the final state.
                String resultStatus = new PayResult((String) msg.obj).getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast(R.string.aliPaySuccess);
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        showToast(R.string.aliPayWait);
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        showToast(R.string.aliPayFail);
                    }
                }
                Logger.log("alipay_PrePayOrderId:%s", alipayOrderId);
                // Uses alipayOrderId cached by the clickAliPay broadcast that started this
                // payment.
                Map<String, Object> param = ApiRequest.buildCommonParams();
                param.put("status", "00");
                param.put("order_id", alipayOrderId);
                String url = ApiClient.buildSignedUrl(ApiConstants.MAP_URL + "Recharge/newOrderWait", param);
                loadPage(webView, url);
                break;
            case R.id.w_GooglePay:
                // 谷歌支付更新订单结果处理
                GoogleOrderResult result = (GoogleOrderResult) msg.obj;
                // Consumes only when the server reports 1 and a purchase is stored;
                // consumeListener then hides loading, clears the pending flag and presses back.
                if (result != null && result.getIsSuccess() == 1 && googlePurchase != null) {
                    // 消耗商品
                    iabHelper.consumeAsync(googlePurchase, consumeListener);
                } else {
                    Logger.log("10000", "失败");
                    // Failure clears the pending flag, so a later consume finishing changes
                    // nothing on screen.
                    hideLoadingDialog();
                    googlePayPending = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 游客账户提示框
     * @param context
     * @param webView
     * @param loadUrl
     */
    public void showVisitorDialog(final Context context, final WebView webView, final String loadUrl) {
        // A new dialog is built only when none is showing, so repeated taps never stack dialogs.
        if (visitorDialog == null || !visitorDialog.isShowing()) {
            visitorDialog = new LoadingDialog2(context, R.style.readerDialog, 4, context.getString(R.string.title_tip), context.getString(R.string.visitor_recharge_tip),
                    context.getString(R.string.jump_tip), context.getString(R.string.cancel_user), new LoadingDialog2.DialogClickListener() {
                @Override
                public void onDialogClick(int which) {
                    // Choice 1 loads the URL from the tip JSON in the web view; choice 2 prompts
                    // login.
                    switch (which) {
                        case 1:
                            webView.loadUrl(loadUrl);
                            break;
                        case 2:
                            ReaderUtils.promptLogin(WebNewActivity.this, C.R_LOGIN);
                            break;
                        default:
                            break;
                    }
                }
            });
            visitorDialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, including one from the purchase flow, reloads the signed pay page before
        // the result goes to the billing helper.
        if (resultCode == RESULT_OK) {
            loadPayPage();
        }
        // The billing helper gets first chance at each result; if it declines, the base class
        // handles it again.
        if (iabHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Logger.log("onActivityResult handled by IABUtil");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposing and nulling the helper makes all billing callbacks stop at their null check.
        super.onDestroy();
        // google支付
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    // Callback for when a purchase is finished
    PurchaseHelper.PurchaseListener purchaseListener = new PurchaseHelper.PurchaseListener() {
        @Override
        public void onIabPurchaseFinished(PurchaseResult result, Purchase purchase) {
            // Callback for launchPurchaseFlow; a failure only shows a toast, a success stores the
            // purchase and sends its data to the server.
            if (iabHelper == null)
                return;
            if (result.isFailure()) {
                // 失败
                Logger.log(PAY_LOG_TAG, "Purchase Failure");
                showToast(R.string.order_pay_failure);
                return;
            } else {
                // 支付成功
                googlePurchase = purchase;
                String url_data = null;
                String url_sign = null;
                try {
                    // Java always supports UTF-8, so the catch is not expected to run; the
                    // URL-encoded original JSON and signature become the server parameters.
                    url_data = URLEncoder.encode(purchase.getOriginalJson(), "UTF-8");
                    url_sign = URLEncoder.encode(purchase.getSignature(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // 提交服务端
                submitGooglePay(url_data, url_sign);
            }
        }
    };

    /**
     * Runs once after setup and consumes any owned item from chargeProductIds, so a product bought
     * before can be bought again.
     */
    PurchaseHelper.QueryInventoryListener queryInventoryListener = new PurchaseHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(PurchaseResult result, Inventory inv) {
            if (iabHelper == null) {
                return;
            }
            // Each owned item gets its own consume call; since googlePayPending is false before
            // any submission, these consumes change nothing on screen.
            if (!result.isFailure()) {
                for (int i = 0; i < chargeProductIds.length; i++) {
                    Purchase gasPurchase = inv.getPurchase(chargeProductIds[i]);
                    if (gasPurchase != null) {
                        iabHelper.consumeAsync(gasPurchase, consumeListener);
                    }
                }
            }
        }
    };

    /**
     * Shared by the leftover consumes and by the consume that follows server confirmation.
     */
    PurchaseHelper.ConsumeListener consumeListener = new PurchaseHelper.ConsumeListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, PurchaseResult result) {
            if (iabHelper == null) {
                return;
            }
            if (result.isSuccess()) {
                // Only a consume during a pending Google payment ends the flow: loading hidden,
                // flag cleared, then onBackPressed picks the exit for the current page.
                if (googlePayPending) {
                    hideLoadingDialog();
                    googlePayPending = false;
                    onBackPressed();
                }
            } else {
                // handle error
                Logger.log(PAY_LOG_TAG, "Error Consume");
            }
        }
    };

    /**
     * google充值
     * 提交服务器
     */
    private void submitGooglePay(String url_data, String url_sign) {
        // Loading is shown and the pending flag set before the request, so handleMessage and
        // consumeListener can close both.
        showLoading();
        // Stays true until the server result fails or the following consume succeeds.
        googlePayPending = true;
        new com.minggo.pluto.logic.LogicManager(getHandler(), GoogleOrderResult.class,
                com.minggo.pluto.logic.LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(MyParam.OrderGooglePay.class)
                .setParams(ApiRequest.buildCommonParams())
                .setParam("signture_data", url_data)
                .setParam("signture", url_sign)
                .execute();
    }

    /**
     * google充值
     * 开启google充值
     */
    private void startGooglePurchase() {
        // Uses the cached order's money id as the product and passes its out_trade_no with
        // REQUEST_GOOGLE_PAY and purchaseListener.
        if (googlePlayOrder != null) {
            iabHelper.launchPurchaseFlow(this, googlePlayOrder.getMoney_id(),
                    REQUEST_GOOGLE_PAY, purchaseListener, googlePlayOrder.getOut_trade_no());
        } else {
            showToast(R.string.order_failure);
        }
    }

    /**
     * Google充值
     * 判断Google Play服务是否可用
     * @return
     */
    private boolean isGooglePlayAvailable() {
        // Any status other than SUCCESS returns false; recoverable ones also show the Play
        // services error dialog with REQUEST_GOOGLE_ERROR_DIALOG.
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (isAvailable != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(isAvailable)) {
                GooglePlayServicesUtil.getErrorDialog(isAvailable, this, REQUEST_GOOGLE_ERROR_DIALOG).show();
            }
            return false;
        }
        return true;
    }
}
