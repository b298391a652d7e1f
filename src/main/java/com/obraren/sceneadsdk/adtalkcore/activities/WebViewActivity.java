/*
 * Shows an ad landing page in a WebView. onCreate reads the URL extra, finishes immediately if it
 * is missing, wires the header back button, configures the WebView and then loads the URL. Web
 * links keep navigating inside the same WebView, other schemes are handed to an installed app that
 * can view them, and the page title replaces the header text once known. Back first walks the
 * WebView history and only then leaves the activity, and of the intent keys only KEY_URL is read
 * here.
 */
package com.obraren.sceneadsdk.adtalkcore.activities;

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

public class WebViewActivity extends AppCompatActivity {

    /**
     * Intent extra holding the page to open; without it the activity closes at once.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_E_CLICK_ID = "click_id";
    public static final String KEY_S_DOWNLOAD = "start_download";
    public static final String KEY_E_DOWNLOAD = "end_download";
    public static final String KEY_S_INSTALL = "start_install";
    public static final String KEY_E_INSTALL = "end_install";
    public static final String KEY_E_APP_OPEN = "open_after_install";
    public static final String KEY_DOWNLOAD_NAME = "download_name";
    public static final String KEY_E_REPORT_TYPE = "report_type";
    public static final String KEY_E_APPEND_PARAMS = "append_params";

    private WebView mWebView;
    private TextView mTitleTv;
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obraren.sceneadsdk.adtalkcore.R.layout.adtalk_ad_web_view);
        mUrl = getIntent().getStringExtra(KEY_URL);
        if (mUrl == null) {
            finish();
            return;
        }
        mTitleTv = findViewById(com.obraren.sceneadsdk.adtalkcore.R.id.title);
        mWebView = findViewById(com.obraren.sceneadsdk.adtalkcore.R.id.webView);
        // The header back button goes through onBackPressed, so it steps back through page history
        // just like the system back key; the click is also reported to SensorsDataAutoTrackHelper.
        findViewById(com.obraren.sceneadsdk.adtalkcore.R.id.back).setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        initWebView();
        // Loading happens after initWebView so the settings and client callbacks are already in
        // place for the first page.
        mWebView.loadUrl(mUrl);
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        // App cache is off and cache mode is LOAD_NO_CACHE, so each load fetches the page from the
        // network rather than from a stored copy.
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    // Other schemes, such as a deep link, become an ACTION_VIEW intent in the
                    // BROWSABLE category. Component and selector are cleared so the system
                    // resolves the target from the URI alone.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // If no app can open the scheme, the exception is printed and the current page
                    // stays. True is still returned, so the WebView never tries to load the link
                    // itself.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app handles this scheme
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Empty titles are ignored so the header keeps its previous text.
                if (!TextUtils.isEmpty(title)) {
                    mTitleTv.setText(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back inside the page history while there is any; only on the first page does back
        // close the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
