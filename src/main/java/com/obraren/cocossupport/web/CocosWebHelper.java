/*
 * Static helpers called over the WebView's life: setupWebView once before loading, handleUrl for
 * each navigation, loadJs to run script from any thread, and destroyWebView last. Nothing is kept
 * between calls.
 */
package com.obraren.cocossupport.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.UiThreadRunner;

/**
 * Sets up, feeds and tears down the web game page's WebView.
 */
public class CocosWebHelper {

    private static final String JAVASCRIPT_SCHEME = "javascript:";

    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(Context context, WebView webView, boolean debug) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page start audio or video without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // This is a static switch, so it applies to every WebView in the process, not only this
        // one.
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    /**
     * A link that is not a web page (another app's scheme) is opened by the app that handles it.
     *
     * @return true when the link was taken over, false when the WebView should load it
     */
    public static boolean handleUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no app handles it: the link is dropped
        }
        // Returns true even when no app took the link, so the WebView never loads a non-web scheme
        // itself.
        return true;
    }

    /** Runs the JS in the page, on the main thread; a statement without the javascript: scheme gets it. */
    public static void loadJs(WebView webView, String js) {
        if (webView == null || js == null) {
            return;
        }
        // "f()" becomes "javascript:f()", while "javascript:f()" is kept as it is.
        String url = js.startsWith(JAVASCRIPT_SCHEME) ? js : JAVASCRIPT_SCHEME + js;
        UiThreadRunner.run(() -> webView.loadUrl(url));
    }

    public static void destroyWebView(WebView webView) {
        // Detaches the view from its parent first, then stops loading and drops child views before
        // destroy; the WebView must not be used after this.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
