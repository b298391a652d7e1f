/*
 * Displays the page named by the "url" extra in a WebView under a title bar with a back button,
 * and finishes at once if that extra is absent. Settings and clients are installed before the
 * first load. Links whose scheme is not http go to the system as ACTION_VIEW intents, http and
 * https links load in the same WebView, and each non-empty page title replaces the title text.
 * Back, from the key or the button, steps through the web history before closing.
 */
package com.obraren.sceneadsdk.vloveplaycore.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.vloveplaycore.R;

public class WebViewActivity extends AppCompatActivity {

    public static final String KEY_URL = "url";
    /**
     * link appendParams
     */
    public static final String KEY_E_APPEND_PARAMS = "append_params";
    /**
     * 开始下载
     */
    public static final String KEY_S_DOWNLOAD = "start_download";
    /**
     * 开始安装
     */
    public static final String KEY_S_INSTALL = "start_install";
    /**
     * 结束下载
     */
    public static final String KEY_E_DOWNLOAD = "end_download";
    /**
     * 结束安装
     */
    public static final String KEY_E_INSTALL = "end_install";
    /**
     * 安装后打开
     */
    public static final String KEY_E_APP_OPEN = "open_after_install";
    /**
     * 点击上报id
     */
    public static final String KEY_E_CLICK_ID = "click_id";
    /**
     * 回调地址类型
     */
    public static final String KEY_E_REPORT_TYPE = "report_type";

    /**
     * 下载
     */
    public static final String KEY_DOWNLOAD_NAME = "download_name";

    private String mUrl;
    private WebView mWebView;
    private TextView mTitleTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_ad_web_view);
        mUrl = getIntent().getStringExtra(KEY_URL);
        // Without a URL there is nothing to show; the return stops onCreate before any views or
        // settings are touched.
        if (mUrl == null) {
            finish();
            return;
        }
        mTitleTv = findViewById(R.id.title);
        mWebView = findViewById(R.id.webView);
        // The button goes through onBackPressed, so it walks the web history just like the back
        // key; the tracking call then records the click.
        findViewById(R.id.back).setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Must come before loadUrl so the first page already gets these settings and the URL
        // handling below.
        initWebView();
        mWebView.loadUrl(mUrl);

    }


    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //缩放比
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(false);
        //不显示缩放按钮
        webSettings.setBuiltInZoomControls(false);
        // Lays the page out at its own viewport width, and the next line then zooms out so that
        // whole width fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Pages are fetched from the network rather than the HTTP cache, matching the disabled app
        // cache above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Decides by prefix: a tel: or mailto: link goes to an external app, while
                // anything starting with http stays in this WebView.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With no component or selector, the intent is resolved only by its action,
                    // data and the browsable category.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app handles this scheme
                        e.printStackTrace();
                    }
                    // Returning true tells the WebView not to load the link itself, even when no
                    // app took it.
                    return true;
                } else {
                    // The link is loaded explicitly and reported as handled, so clicks and
                    // redirects stay inside this view.
                    view.loadUrl(url);
                    return true;
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Null or empty titles are skipped, leaving the previous title shown.
                if (!TextUtils.isEmpty(title)) {
                    mTitleTv.setText(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity only when the WebView has no earlier page to return to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
