/*
 * Shows a single WebView as a tab's whole view. On first init it loads the URL passed in the
 * fragment's arguments, reselecting the tab reloads the page, and back presses walk the page
 * history before the host handles them.
 */
package com.quavafen.luckyremove.business.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.luckyremove.business.fragment.BaseFragment;

/**
 * A web page tab: shows the tab's key_tab_url.
 */
public class SceneSdkWebFragment extends BaseFragment {

    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        return mWebView;
    }

    @Override
    public void firstInit() {
        // mWebView is only created in onCreateView, so this must run after the view exists. With
        // no arguments nothing is loaded and the page stays blank.
        if (getArguments() != null) {
            mWebView.loadUrl(getArguments().getString("key_tab_url"));
        }
    }

    @Override
    public void onReselected() {
        mWebView.reload();
    }

    /**
     * Returns true when the page history absorbed the press, and false so the host can handle back
     * itself.
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
