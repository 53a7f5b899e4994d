/*
 * Checks how CocosWebViewActivity builds and drives its screen: which bars the intent extras show,
 * when the hidden web view becomes visible, what a load reports to analytics, how load errors and
 * the timeout bring up the error view, and how pause, resume and closing reach the page and
 * CocosManager. Robolectric's WebView loads nothing, so progress and page events are delivered by
 * calling the activity's WebChromeClient and WebViewClient directly.
 */
package org.cocos2dx.javascript.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obraren.cocossupport.R;
import com.obraren.cocossupport.view.CocosWebViewActivity;
import com.obraren.sceneadsdk.view.CommonErrorView;

import org.junit.Test;

import java.time.Duration;

import unnamed.CocosManager;

public class CocosWebViewActivityTest extends BridgeTestBase {

    @Test
    public void extrasChooseTheBars() {
        // Default extras: no system action bar, and the refresh wrapper holds a hidden header plus
        // the web view. The page's own action bar shows and the guide bar is hidden.
        assertNull(page.getActionBar());
        ViewGroup refresh = view(R.id.webView);
        assertEquals(2, refresh.getChildCount());
        assertNotEquals(View.VISIBLE, refresh.getChildAt(0).getVisibility()); // the pull-to-refresh header
        assertEquals(View.VISIBLE, view(R.id.actionbar).getVisibility());
        assertEquals(View.GONE, view(R.id.webview_guide_bar).getVisibility());

        // A title with showToolbar swaps the bars: the action bar goes, and the guide bar shows
        // the title.
        page = openPage(new Intent().putExtra("htmlUrl", "http://127.0.0.1:9/a.html")
                .putExtra("title", "Game").putExtra("showToolbar", true)).get();
        progress(100);
        assertEquals(View.GONE, view(R.id.actionbar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.webview_guide_bar).getVisibility());
        assertEquals("Game", ((TextView) view(R.id.outter_webview_title)).getText().toString());

        // isFullScreen hides both bars and the status fade view.
        page = openPage(new Intent().putExtra("htmlUrl", "http://127.0.0.1:9/a.html").putExtra("isFullScreen", true)).get();
        assertEquals(View.GONE, view(R.id.actionbar).getVisibility());
        assertEquals(View.GONE, view(R.id.webview_guide_bar).getVisibility());
        assertEquals(View.GONE, view(R.id.common_webview_fade_status).getVisibility());
    }

    @Test
    public void aLoadedPageShowsTheWebViewAndReportsItsLoad() throws Exception {
        WebView webView = webView(page);
        // The web view stays GONE until a finished load; 100% progress and onPageFinished come
        // before VISIBLE.
        assertEquals(View.GONE, webView.getVisibility());
        progress(100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:9/game.html");
        assertEquals(View.VISIBLE, webView.getVisibility());
        // A finished load records three events: the URL, the response and a successful finish.
        await(() -> event("webview_load_url_finish") != null);
        assertTrue(event("webview_load_url_finish").getBoolean("is_success"));
        assertEquals("http://127.0.0.1:9/game.html", event("webview_load_url").getString("url_path"));
        assertNotNull(event("webview_load_url_response"));
    }

    @Test
    public void aMainFrameErrorOrTheTimeoutShowsTheErrorViewAndRefreshReloads() {
        WebView webView = webView(page);
        // A main-frame request, so the error counts for the page itself rather than a subresource.
        WebResourceRequest request = new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse("http://127.0.0.1:9/game.html"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return null; }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "no host"; }
        };
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
        // Progress reaching 100 after an error shows the error view instead of the page.
        progress(100);
        CommonErrorView errorView = view(R.id.no_data_view);
        assertEquals(View.VISIBLE, errorView.getVisibility());

        // Loading about:blank first makes the next assertion prove that the retry button, child 1
        // of the error view, reloaded the game URL and hid the error view.
        webView.loadUrl("about:blank");
        errorView.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1:9/game.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, errorView.getVisibility());

        // After 30 seconds without a finished load, the timeout brings the error view back and
        // hides the web view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }

    private void progress(int progress) {
        WebView webView = webView(page);
        // Calls the chrome client the activity installed, as a real WebView would when loading
        // progresses.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, progress);
    }

    @Test
    public void lifecycleGoesToJsAndClosingEndsTheSession() {
        // By default, pause and resume reach the page as onGamePause() and onGameResume().
        controller.pause();
        assertEquals("javascript:onGamePause()", lastJs());
        controller.resume();
        assertEquals("javascript:onGameResume()", lastJs());

        // startWebGame opens a CocosManager session; the page's close button finishes it and ends
        // that session.
        CocosManager.getInstance().startWebGame(app, new org.json.JSONObject());
        page = openPage(new Intent().putExtra("htmlUrl", "http://127.0.0.1:9/a.html")).get();
        view(R.id.outter_webview_close_bt).performClick();
        assertTrue(page.isFinishing());
        assertNull(CocosManager.getInstance().getCurrentSession());
    }
}
