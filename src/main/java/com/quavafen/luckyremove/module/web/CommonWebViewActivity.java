/*
 * Reads the title and html extras from the launching intent. The title goes to the window title
 * and to a text view; below it a WebView fills the rest and loads html as its address.
 */
package com.quavafen.luckyremove.module.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 通用网页：标题栏显示 title，网页加载 html 给出的地址。
 */
@Route(path = "/web/CommonWebViewPage")
public class CommonWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(18);
        // 12 dp in pixels; for example 24 at density 2.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        page.addView(titleView);
        WebView webView = new WebView(this);
        // A MATCH_PARENT height in a vertical LinearLayout takes the space that remains below the
        // title.
        page.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(page);

        // Loaded after setContentView, with the extra taken as a URL.
        webView.loadUrl(getIntent().getStringExtra("html"));
    }
}
