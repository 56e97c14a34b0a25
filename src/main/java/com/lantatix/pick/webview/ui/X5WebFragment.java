/*
 * Builds an X5 WebView in code as the fragment's whole view, with JavaScript and DOM storage
 * enabled. The host must call setUrl and then loadPage after the view exists, and must forward
 * back presses to onBackPressed.
 */
package com.lantatix.pick.webview.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the HTML5 page in an X5 WebView.
 */
public class X5WebFragment extends Fragment {
    private WebView webView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this view.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void loadPage() {
        // webView is null until onCreateView runs and url stays null until setUrl, so both must
        // come first.
        webView.loadUrl(url);
    }

    /**
     * Goes back in the page history, or finishes the activity when there is none.
     */
    public void onBackPressed() {
        // On the first page there is no history, so back ends the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }
}
