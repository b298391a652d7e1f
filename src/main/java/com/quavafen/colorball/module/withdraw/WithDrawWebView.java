/*
 * Builds its child views in code: a JavaScript-enabled WebView inside a SmartRefreshLayout, with a
 * full-size text cover stacked above it in this FrameLayout. loadWebPage shows the cover and loads
 * the URL, optionally with a phead header, and the WebViewClient hides the cover when a page
 * finishes. A pull down reloads the WebView, and the JsBridge forwards page calls to the container
 * set through setContainer, on the UI thread. release must be the last call, because it drops the
 * container and destroys the WebView.
 */
package com.quavafen.colorball.module.withdraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavafen.luckyremove.business.net.NetUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.Map;

/**
 * The withdraw web page: a WebView in a pull-to-refresh layout, a loading cover, and the page's
 * calls ("withdrawBridge" in JS) handed to the container.
 */
public class WithDrawWebView extends FrameLayout {

    private final SmartRefreshLayout mRefreshLayout;
    private final WebView mWebView;
    private final TextView mLoadingView;
    /**
     * Null until setContainer and again after release; bridge calls that arrive while it is null
     * are dropped.
     */
    private WithdrawWebContainer mContainer;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WithDrawWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Every page loaded in this WebView can reach the JsBridge methods under the name
        // withdrawBridge.
        mWebView.addJavascriptInterface(new JsBridge(), "withdrawBridge");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, reloads included, so a cover shown by
                // loadWebPage or by the container drops at the next finished load.
                hideLoadingPage();
            }
        });
        mRefreshLayout = new SmartRefreshLayout(context);
        // The cast picks the OnRefreshListener overload for the lambda; the spinner keeps going
        // until onRefreshComplete calls finishRefresh.
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) layout -> reload());
        mRefreshLayout.addView(mWebView);
        // The refresh layout goes in first, so the cover, added after it, draws on top.
        addView(mRefreshLayout);
        mLoadingView = new TextView(context);
        mLoadingView.setText("加载中…");
        mLoadingView.setGravity(Gravity.CENTER);
        mLoadingView.setBackgroundColor(Color.WHITE);
        // Hidden until a load or a container call shows it.
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView);
    }

    public void setContainer(WithdrawWebContainer container) {
        mContainer = container;
    }

    /**
     * withHead: the request carries the app's phead (who is asking) as a header.
     */
    public void loadWebPage(String url, boolean withHead) {
        showLoadingPage();
        Map<String, String> headers = withHead
                ? Collections.singletonMap("phead", NetUtils.getPheadJson(getContext()).toString())
                : Collections.emptyMap();
        mWebView.loadUrl(url, headers);
    }

    public void reload() {
        mWebView.reload();
    }

    public void release() {
        mContainer = null;
        // The WebView is taken out of the view tree before destroy, which WebView.destroy expects;
        // after this the view must not load anything again.
        mRefreshLayout.removeView(mWebView);
        mWebView.destroy();
    }

    public void showLoadingDialog() {
        // The dialog and page variants show the same cover.
        showLoadingPage();
    }

    public void hideLoadingDialog() {
        hideLoadingPage();
    }

    public void showLoadingPage() {
        mLoadingView.setVisibility(VISIBLE);
    }

    public void hideLoadingPage() {
        mLoadingView.setVisibility(GONE);
    }

    public void enablePullToRefresh(boolean enable) {
        // Turns the user's pull-down, and with it the reload, on or off.
        mRefreshLayout.setEnableRefresh(enable);
    }

    public void pullToRefresh() {
        // Starts the refresh animation and fires the listener, which calls reload.
        mRefreshLayout.autoRefresh();
    }

    public void onRefreshComplete() {
        // Nothing in this class stops the spinner, so the container must call this once the
        // refresh is done.
        mRefreshLayout.finishRefresh();
    }

    /**
     * The screen forwards no resume/pause, back or login to this view, so these have nothing to
     * switch.
     */
    public void enableOnResumeOnPause(boolean enable) {
    }

    public void enableOnBackPressed(boolean enable) {
    }

    public void enableReloadWhenLogin(boolean enabled) {
    }

    /**
     * What the page calls; JS calls arrive off the UI thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void onBallWithdrawState(int status) {
            // post queues the call on this view's UI thread, and the null check runs there, so a
            // call that arrives after release does nothing.
            post(() -> {
                if (mContainer != null) {
                    mContainer.onBallWithdrawState(status);
                }
            });
        }

        @JavascriptInterface
        public void close() {
            // Same hand-off as above; the page closes itself only through the container.
            post(() -> {
                if (mContainer != null) {
                    mContainer.close();
                }
            });
        }
    }
}
