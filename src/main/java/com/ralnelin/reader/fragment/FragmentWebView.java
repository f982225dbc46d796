/*
 * Shows a web page in an X5ObserveWebView inside a pull-to-refresh layout, loading the URL from
 * its arguments with the user's encryptId signed in. Pull-to-refresh is allowed only while the
 * page is at its top; the scroll callback, the touch listener and refreshBookCity share that
 * switch. A JavaScript bridge lets the page raise events, and one of them makes this fragment ask
 * a parent FragmentBookCity to stop intercepting touches while a finger is down. Links to any
 * other URL open in a separate web activity.
 */
package com.ralnelin.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.WebViewActivityAutoBundle;
import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.callback.ScrollListener;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.util.webview.BaseWebChromeClient;
import com.ralnelin.reader.util.webview.X5JsEvent;
import com.ralnelin.reader.widget.TransitionProgress;
import com.ralnelin.reader.widget.X5ObserveWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class FragmentWebView extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, X5JsEvent.X5JsEventListener {

    /**
     * Given in dp. onTouch scales it by screen density, e.g. 200 × 3.0 = 600 px on a density-3
     * screen.
     */
    private static final int DP_THRESHOLD = 200;
    /**
     * Runs the page's own gotop function through a javascript: URL.
     */
    private static final String GO_TOP_SCRIPT = "javascript:gotop()";

    @BindView(R.id.webView)
    X5ObserveWebView webView;
    @BindView(R.id.tp_webView_progress)
    TransitionProgress webViewProgress;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    public String url;
    private View rootView;
    /**
     * Last vertical scroll position of the page. A value of 0 means the page is at its top, the
     * only state in which pull-to-refresh is enabled.
     */
    private int scrollOffset = 0;
    /**
     * Set when the page raises the bridge event and cleared when the finger lifts. Each move in
     * between repeats the request to the parent.
     */
    private boolean jsRefreshRequested;

    /**
     * Build the fragment through this method, because onCreate reads both values from the
     * arguments without a null check.
     */
    public static FragmentWebView newInstance(String url, String statisticsName) {
        FragmentWebView fragmentWebView = new FragmentWebView();

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("statisticsName", statisticsName);

        fragmentWebView.setArguments(bundle);
        return fragmentWebView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        // tag is a BaseFragment field, and here it receives the statistics name.
        this.tag = bundle.getString("statisticsName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.bind(this, rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        initWebView();
    }

    private void initWebView() {
        ViewUtils.styleRefreshLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        webView.getView().setVerticalScrollBarEnabled(false);
        webView.getView().setHorizontalScrollBarEnabled(false);

        // Consumes every long press, so the WebView's own long-press handling does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        // JavaScript must be enabled for the bridge added below and for scrollToTop's script.
        ReaderUtils.enableWebJs(webView);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.log(" url-->" + url);
                // A request for the page already shown is reloaded in place; any other URL opens a
                // new web activity. Returning true stops the WebView from navigating by itself in
                // both cases.
                if (url.equals(webView.getUrl())) {
                    webView.loadUrl(url);
                } else {
                    startActivity(WebViewActivityAutoBundle.createIntentBuilder().url(url).build(getContext()));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.setWebChromeClient(new BaseWebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                Logger.log("setWebChromeClient  newProgress-->" + newProgress);
                webViewProgress.setTransitionProgress(newProgress);
                // The bar is hidden once progress reaches 100 and shown below that. Any progress
                // update also stops a running refresh spinner, which is how the reload started by
                // onRefresh ends it.
                webViewProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        X5JsEvent x5JsEvent = new X5JsEvent(getActivity());
        x5JsEvent.setX5JsEventListener(this);
        // Exposed to page scripts under the name webView. Its events come back through onJsEvent.
        webView.addJavascriptInterface(x5JsEvent, "webView");

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float yPos = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (jsRefreshRequested) {
                            refreshBookCity(true);
                        }
                        // Pull-to-refresh is re-enabled only when the touch is below the threshold
                        // and the page is at its top. For example, at y = 700 px with density 3.0,
                        // 700 > 600 passes.
                        if (yPos > getActivity().getResources().getDisplayMetrics().density * DP_THRESHOLD &&
                                scrollOffset == 0) {
                            swipeRefreshLayout.setEnabled(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP://手指抬起时
                        jsRefreshRequested = false;
                        // Releases the parent's intercept block. When the parent is a
                        // FragmentBookCity this also disables pull-to-refresh, so the check below
                        // turns it back on if the page is at its top.
                        refreshBookCity(false);

                        if (scrollOffset == 0) {
                            swipeRefreshLayout.setEnabled(true);
                        }
                        break;
                }
                // Returning false passes the event on to the WebView, so touches still scroll the
                // page.
                return false;
            }
        });

        webView.setOnScrollChangedCallback(new ScrollListener() {
            @Override
            public void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {//滑到顶部
                    swipeRefreshLayout.setEnabled(true);
                    scrollOffset = 0;
                } else {// 已离开顶部就不再触发刷新事件
                    // Leaving the top disables pull-to-refresh, so a downward drag scrolls the
                    // page instead of refreshing.
                    swipeRefreshLayout.setEnabled(false);
                    scrollOffset = scrollY;
                }
            }
        });

    }

    private void loadPageUrl() {
        User currentUser = UserManager.getUser(getActivity());
        Map<String, Object> param = new HashMap<>();
        // encryptId is added only for a signed-in user; otherwise the URL is signed with an empty
        // parameter map.
        if (currentUser != null) {
            param.put("encryptId", currentUser.encryptId);
        }
        String urlAddParam = ApiClient.buildSignedUrl(url, param);
        Logger.log("url-->" + urlAddParam);
        webView.loadUrl(urlAddParam);
    }

    @Override
    protected void lazyLoad() {
        loadPageUrl();
        setLazyLoad(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume and pause to the WebView so the page follows the fragment's lifecycle.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView when the fragment is destroyed; it must not be used after this.
        webView.destroy();
    }

    @Override
    public void onJsEvent(int serverEventId, int params) {
        switch (serverEventId) {
            // Only this event id is acted on; any other id is ignored.
            case 0x1002:
                jsRefreshRequested = true;
                refreshBookCity(true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadPageUrl();
    }

    public void scrollToTop() {
        webView.loadUrl(GO_TOP_SCRIPT);
    }

    // 交给父级FragmentBookCity处理, 并禁用下拉刷新
    private void refreshBookCity(boolean disallowIntercept) {
        // Does nothing unless the parent is a FragmentBookCity; otherwise the refresh layout is
        // left as it is.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof FragmentBookCity) {
            FragmentBookCity fragmentBookCity = (FragmentBookCity) parentFragment;
            fragmentBookCity.setDisallowIntercept(disallowIntercept);
            swipeRefreshLayout.setEnabled(false);
        }
    }

}
