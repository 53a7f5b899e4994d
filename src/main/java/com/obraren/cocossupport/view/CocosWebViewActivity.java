/*
 * Hosts a WebView page whose URL, bars and behaviour come entirely from Intent extras, and serves
 * as the bridge callback so native code can push JavaScript calls into the page. onCreate reads
 * the extras, sets up the window and layout, builds a main-looper Handler with a timeout runnable
 * and a progress-hide runnable, wires the views and WebView clients, then starts the first load.
 * One set of flags tracks each load: pageLoadFailed, pageFinishedFlag, timeoutFlag, progressDone
 * and the two report flags. reloadPage, shouldOverrideUrlLoading and onPageStarted reset them, and
 * the first progress of 100 picks between the error view and the web view. onDestroy cancels
 * pending runnables and releases the web view and interface, and finish notifies the current
 * session.
 */
package com.obraren.cocossupport.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.cocossupport.CocosGameManager;
import com.obraren.cocossupport.R;
import com.obraren.cocossupport.web.CocosWebInterface;
import com.obraren.cocossupport.web.CocosWebHelper;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.util.ViewUtils;
import com.obraren.sceneadsdk.util.PageStateHelper;
import com.obraren.sceneadsdk.util.device.Machine;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtils;
import com.obraren.sceneadsdk.view.CommonActionBar;
import com.obraren.sceneadsdk.view.CommonErrorView;
import com.obraren.sceneadsdk.view.CommonPageLoading;
import com.obraren.sceneadsdk.view.CommonPullToRefreshWebView;
import com.obraren.sceneadsdk.view.IconImageView;
import com.obraren.sceneadsdk.view.ObservableWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.bridge.CocosBridgeHandle;
import org.greenrobot.eventbus.EventBus;

import unnamed.RefreshLayout;
import unnamed.OnRefreshListener;
import unnamed.CocosBridgeCallback;
import unnamed.Analytics;
import unnamed.CocosManager;
import unnamed.CocosSession;

/**
 * Cocos WebView 页面，所有webview布局写在这个类里
 */
public class CocosWebViewActivity extends BaseActivity implements CocosBridgeCallback {

	private final String tag = "CocosWebViewActivity";
	/**
	 * Read once when the instance is built; it only gates the progress and timeout log lines.
	 */
	private final boolean isDebug = SceneAdSdk.isDebug();
	/**
	 * 从硬件拍摄的照片并返回图片
	 */
	public static final int IMAGE_CAPTURE_REQUEST_CODE = 10001;

	/**
	 * Created in onCreate after setContentView and destroyed in onDestroy.
	 */
	private PageStateHelper pageStateHelper;

	/**
	 * Title from the Intent. When non-empty it forces showTitle to true in initViews and stops
	 * onReceivedTitle from replacing it with the page's own title.
	 */
	protected String title;
	/**
	 * 跳转的url
	 */
	protected String htmlUrl;
	/**
	 * 是否带有Header
	 */
	protected boolean withHead;

	/**
	 * webview请求html 是否为post
	 */
	protected boolean usePost;

	/**
	 * 是否显示导航栏。该导航栏一般有 返回按钮 + 标题 + 关闭按钮 组成
	 */
	protected boolean showToolbar;

	/**
	 * 返回时的launchParams
	 */
	protected String backLaunchParams;

	/**
	 * 是否接管返回按钮。如果接管，返回按钮交给js业务处理【触发js onBackPressed方法】。默认false
	 * false表示不接管，源生Back关闭按钮实现
	 */
	protected boolean takeOverBackPressed;

	/**
	 * 系统执行onResume&onPause回调时是否需要触发js事件。默认true，表示触发js事件。false表示不触发js事件。
	 */
	protected boolean callbackWhenResumeAndPause;

	/**
	 * Webview是否为全屏，默认false，该标志位一旦为true则隐藏actionbar, guidebar
	 */
	protected boolean isFullScreen;

	/**
	 * 是否显示标题栏，默认true
	 */
	protected boolean showTitle;

	/**
	 * Post数据
	 */
	protected String postData;

	/**
	 * 页面返回时，是否优先使用webview的返回功能
	 */
	protected boolean controlPageBack;

	/**
	 * 该字符串用来自定义分享行为
	 */
	protected String shareAction;

	/**
	 * 需要注入的js文件
	 */
	protected String injectJs;

	/**
	 * 是否在加载页面时是否需要进度条。默认false
	 */
	private boolean showProgressBar;

	/**
	 * Fetched after the first load starts. finish() calls its onClose, and onDestroy drops the
	 * reference.
	 */
	private CocosSession cocosSession;

	// View
	private ObservableWebView webView;
	/**
	 * Wrapper whose refreshable view is the actual WebView. Pull is disabled, but its refresh
	 * listener still routes to onRefresh.
	 */
	private CommonPullToRefreshWebView pullToRefreshWebView;
	private CommonPageLoading pageLoading;
	private CommonErrorView errorView;
	private CommonActionBar actionBar;
	private View guideBar;
	private IconImageView menuButton;
	private ProgressBar progressBar;
	/**
	 * Handed out through getFeedAdContainer so the bridge side can place feed views inside it.
	 */
	private FrameLayout feedAdContainer;
	private TextView titleView;
	private ImageView backButton;
	private ImageView closeButton;

	// Listener
	private View.OnClickListener backClickListener;
	private View.OnClickListener closeClickListener;
	/**
	 * reloadPage loads nothing unless both this and webView are set, which is why onCreate runs
	 * initViews before reloadPage.
	 */
	private CocosWebInterface webInterface;

	/**
	 * Bound to the main looper so both runnables touch views on the UI thread. It is null after
	 * onDestroy, so later posts and removals are skipped.
	 */
	private Handler handler;
	/**
	 * 30000 ms, so 30 s after reloadPage the timeout shows the error page unless a progress of 100
	 * has removed it first.
	 */
	private final long timeoutMillis = 30000;

	private Runnable timeoutRunnable;

	//开始加载的时间
	private long loadStartTime;
	//是否上报过加载响应
	private boolean loadReported;
	//是否上报过访问结束
	private boolean finishReported;
	/**
	 * Set at the first progress of 100, so any further 100 callbacks for the same load take the
	 * first branch in onProgressChanged.
	 */
	private boolean progressDone; // 加载完成标志

	/*页面访问结束：pageLoadFailed=false&&pageFinishedFlag=true*/

	//是否加载html的时候，出现错误
	private boolean pageLoadFailed = false;
	//页面是否加载成功
	private boolean pageFinishedFlag = false;
	//是否页面超时
	private boolean timeoutFlag = false;

	//图片名
	private String imageFileName;
	/**
	 * Posted 300 ms after progress reaches 100, and cancelled if progress drops below 100 again.
	 */
	private Runnable hideProgressRunnable;

	/**
	 * Defaults that hold until initData overwrites them from the Intent.
	 */
	public CocosWebViewActivity() {
		withHead = true;
		loadReported = false;
		finishReported = false;
		progressDone = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first because isFullScreen decides requestWindowFeature, which has to
		// happen before setContentView.
		initData();
		if (isFullScreen) {
			//隐藏状态栏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		StatusBarUtils.setStatusBarStyle(this, false);

		setContentView(R.layout.activity_xcocos_web_debug_common_webview);

		pageStateHelper = new PageStateHelper(this);

		// The Handler and both runnables must exist before initViews and reloadPage, because
		// reloadPage posts the timeout.
		handler = new Handler(Looper.getMainLooper());
		initTimeoutRunnable();
		initHideProgressRunnable();

		initViews();
		reloadPage();

		cocosSession = CocosManager.getInstance().getCurrentSession();

		//绑定Bridge接口
		CocosBridgeHandle.bindBridge(this);
	}

	/**
	 * Missing extras fall back to the defaults given here. For example, with no extras, withHead
	 * and showTitle become true and everything else false; the string fields may stay null.
	 */
	private void initData() {
		final Intent intent = getIntent();
		title = intent.getStringExtra("title");
		htmlUrl = intent.getStringExtra("htmlUrl");
		withHead = intent.getBooleanExtra("withHead", true);
		usePost = intent.getBooleanExtra("usePost", false);
		showToolbar = intent.getBooleanExtra("showToolbar", false);
		backLaunchParams = intent.getStringExtra("backLaunchParams");
		takeOverBackPressed = intent.getBooleanExtra("takeOverBackPressed", false);
		callbackWhenResumeAndPause = intent.getBooleanExtra("callbackWhenResumAndPause", true);
		isFullScreen = intent.getBooleanExtra("isFullScreen", false);
		showTitle = intent.getBooleanExtra("showTitle", true);
		postData = intent.getStringExtra("postData");
		controlPageBack = intent.getBooleanExtra("controlPageBack", false);
		shareAction = intent.getStringExtra("shareAction");
		injectJs = intent.getStringExtra("injectJS");
		showProgressBar = intent.getBooleanExtra("showProgressBar", false);

		Log.e(tag, htmlUrl);
	}

	private void initViews() {
		initStatusBar();

		feedAdContainer = findViewById(R.id.fl_ad_container);
		actionBar = findViewById(R.id.actionbar);
		actionBar.setTitle(this.title);

		initClickListeners();

		guideBar = findViewById(R.id.webview_guide_bar);
		titleView = findViewById(R.id.outter_webview_title);
		titleView.setText(title);
		backButton = findViewById(R.id.outter_webview_back_bt);
		backButton.setOnClickListener(backClickListener);
		closeButton = findViewById(R.id.outter_webview_close_bt);
		closeButton.setOnClickListener(closeClickListener);
		menuButton = findViewById(R.id.menu_img);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// A non-empty title overrides a false showTitle extra.
		if (!TextUtils.isEmpty(title)) {
			showTitle = true;
		}

		// Full screen hides both bars and the status-bar spacer, since the status bar itself is
		// hidden.
		if (isFullScreen) {
			hideActionBar();
			hideGuideBar();

			//因为全屏的时候，状态栏被隐藏了，所以需要隐藏白色头部
			View fadeStatus = findViewById(R.id.common_webview_fade_status);
			fadeStatus.setVisibility(View.GONE);
		} else {
			//非全屏时，才关心是否显示actionbar
			if (showTitle && !showToolbar) {
				showActionBar();
			} else {
				hideActionBar();
			}

			if (showToolbar) {
				showGuideBar();
			} else {
				hideGuideBar();
			}
		}

		errorView = findViewById(R.id.no_data_view);
		//点击错误页进行页面刷新
		errorView.setRefrshBtClickListner(this::onRefreshClick);

		pageLoading = findViewById(R.id.page_loading);

		pullToRefreshWebView = findViewById(R.id.webView);
		//设置成不支持下拉
		pullToRefreshWebView.setEnableRefresh(false);
		pullToRefreshWebView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				CocosWebViewActivity.this.onRefresh();
			}
		});
		webView = pullToRefreshWebView.getRefreshableView();
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// Needs webView assigned just above; otherwise it returns without creating the interface.
		initWebInterface();
		//开始布置webview
		CocosWebHelper.setupWebView(getApplicationContext(), webView, isDebug);

		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (isDebug) {
					LogUtils.logi(tag, "onProgressChanged : " + newProgress);
				}

				// Runs before the state logic so the bar follows every step, including repeated
				// 100 values.
				updateProgress(newProgress);

				// Below 100, or once this load is done, the only work is an offline check. It
				// marks the load failed so the coming 100 shows the error page.
				if (progressDone || newProgress < 100) {

					if (!Machine.isNetworkOK(getApplicationContext())) {
						pageLoadFailed = true;
					}
					//由于onProgressChanged() 和onPageFinished()没有先后顺序 可能出现 onReceivedError() 先执行后，这里又 progress==100
					//影响判断。这里多加一个progressDone
				} else {
					// The timeout already showed the error page. Consuming the flag here keeps
					// this late 100 from showing the web view over it.
					if (timeoutFlag) {
						//超时方法已经被执行。这里就不执行了
						timeoutFlag = false;
						return;
					}

					progressDone = true;

					// The error page replaces the web view, and the failure flag is cleared once
					// acted on.
					if (pageLoadFailed) {
						showErrorView();
						hideWebView();
						pageLoadFailed = false;
					} else {
						pageFinishedFlag = true;
						hideErrorView();

						// Repeats the bar rules from initViews, because reloadPage may have shown
						// the action bar in the meantime.
						if (isFullScreen) {
							hideActionBar();
							hideGuideBar();
							View fadeStatus = findViewById(R.id.common_webview_fade_status);
							fadeStatus.setVisibility(View.GONE);
						} else {
							//非全屏时，才关心是否显示actionbar
							if (showTitle && !showToolbar) {
								showActionBar();
							} else {
								hideActionBar();
							}

							if (showToolbar) {
								showGuideBar();
							} else {
								hideGuideBar();
							}
						}

						showWebView();
						updateCloseButton();
					}

					// Both success and failure end the load, so the pending timeout is cancelled
					// in either case.
					if (handler != null && timeoutRunnable != null) {
						handler.removeCallbacks(timeoutRunnable);
					}

					// Sent once per load. load_time counts from loadStartTime, which reloadPage or
					// shouldOverrideUrlLoading set.
					if (!loadReported) {
						loadReported = true;
						Map<String, Object> data = new HashMap<>();
						data.put("load_time", System.currentTimeMillis() - loadStartTime);
						data.put("url_path", view.getUrl());
						//url加载上报
						Analytics.getInstance(CocosWebViewActivity.this.getApplicationContext()).trackEvent("webview_load_url_response", data);
					}
				}
			}

			// The page title is used only when the Intent gave no title; a null page title shows
			// as empty text.
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				//如果页面设置了title，就不使用h5的title了
				if (!TextUtils.isEmpty(CocosWebViewActivity.this.title)) {
					return;
				}

				titleView.setText(title != null ? title : "");
				actionBar.setTitle(title != null ? title : "");
			}
		};
		webView.setWebChromeClient(webChromeClient);

		// WebViewClient 用来监听URL链接跳转，处理WebView的帮助类。
		webView.setWebViewClient(new WebViewClient() {
			// CocosWebHelper.handleUrl gets the first chance at every link. Other URLs are loaded
			// here with the current URL as Referer, and the per-load flags and start time are
			// reset. Returning true tells the WebView not to load the URL again itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (CocosWebHelper.handleUrl(CocosWebViewActivity.this, url)) {
					// 自定义处理URL
					return true;
				}

				// 用WebView打开页面
				pageFinishedFlag = false;
				pageLoadFailed = false;
				// 加referer
				Map<String, String> extraHeaders = new HashMap<>();
				extraHeaders.put("Referer", view.getUrl());
				view.loadUrl(url, extraHeaders);

				loadReported = false;
				finishReported = false;
				progressDone = false;
				loadStartTime = System.currentTimeMillis();
				return true;
			}

			// Clears the failure, finish and done flags so the new page's progress is judged on
			// its own.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pageLoadFailed = false;
				pageFinishedFlag = false;
				progressDone = false;
				LogUtils.logi(tag, "onPageStarted");
			}

			// Only sets the failure flag below API 23; newer versions set it in the request-based
			// overload for main-frame errors. The finish report is still attempted, and
			// finishReported keeps just the first one.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtils.logi(tag, "onReceivedError=");
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					pageLoadFailed = true;
				}
				reportLoadFinish(view, false);
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);

				LogUtils.logi(tag, "onReceivedError=");

				// Sub-resource errors such as a missing image are ignored; only a main-frame
				// failure marks the page failed.
				if (request.isForMainFrame()) {
					pageLoadFailed = true;
					reportLoadFinish(view, false);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				//证书错误时不继续加载
				handler.cancel();
			}

			// Injection runs on every finished page when injectJs is set. Double quotes in the
			// request header's text become single quotes so it can sit in the generated script as
			// window.phead.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				//在页面加载结束后注入外部js
				if (!TextUtils.isEmpty(injectJs)) {
					String jsStr = "window.phead=" + SceneAdSdk.getRequestHeader().toString().replace("\"", "\'") + ";";
					jsStr += "var newscript = document.createElement(\"script\");";
					jsStr += "newscript.src=\"" + injectJs + "\";";
					jsStr += "newscript.id=\"xmiles\";";
					jsStr += "document.getElementsByTagName('head')[0].appendChild(newscript);";
					view.loadUrl("javascript:" + jsStr);
				}

				// Reports success only if no error report went out first for this load.
				reportLoadFinish(view, true);
				LogUtils.logi(tag, "onPageFinished");
			}
		});

		progressBar = findViewById(R.id.common_webview_progressBar);
		// The bar stays hidden for the whole page, because updateProgress only shows it when
		// showProgressBar is true.
		if (!showProgressBar) {
			ViewUtils.hide(progressBar);
		}
	}

	@SensorsDataInstrumented
	private void onRefreshClick(View v) {
		reloadPage();

		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Only the first call per load is recorded. For example, an error followed by onPageFinished
	 * sends a single event with is_success=false.
	 */
	private void reportLoadFinish(WebView view, boolean isSuccess) {
		if (!finishReported) {
			finishReported = true;
			Map<String, Object> data = new HashMap<>();
			data.put("load_time", System.currentTimeMillis() - loadStartTime);
			data.put("url_path", view.getUrl());
			data.put("is_success", isSuccess);
			//url加载上报
			Analytics.getInstance(getApplicationContext()).trackEvent("webview_load_url_finish", data);
		}
	}

	private void updateProgress(int progress) {
		progressBar.setProgress(progress);
		// At 100 or above, hiding is delayed by 300 ms so the full bar is briefly visible. Below
		// 100, any pending hide is cancelled so the bar doesn't vanish mid-load.
		if (progress >= 100) {
			if (handler != null && hideProgressRunnable != null) {
				handler.postDelayed(hideProgressRunnable, 300);
			}
		} else {
			if (handler != null && timeoutRunnable != null) {
				handler.removeCallbacks(hideProgressRunnable);
			}

			if (showProgressBar) {
				ViewUtils.show(progressBar);
			}
		}
	}

	private void initStatusBar() {
		final View statusBar = findViewById(R.id.common_webview_fade_status);
		StatusBarUtils.fitStatusBar(getApplicationContext(), statusBar);
	}

	/**
	 * A failed page gets a full reload; a loaded page is asked to refresh itself through its
	 * refresh() function.
	 */
	private void onRefresh() {
		if (webView == null) {
			return;
		}

		if (pageLoadFailed) {
			//如果当前页面加载失败。重新调用webview loadUrl()
			reloadPage();
		} else {
			//如果页面加载成功。调用js refresh方法
			CocosWebHelper.loadJs(webView, "javascript:refresh()");
		}
	}

	private void initWebInterface() {
		if (webView == null) {
			return;
		}

		webInterface = new CocosWebInterface(this, this.webView, this);
		webView.setJavascriptInterface(webInterface);
	}

	/**
	 * Sets timeoutFlag so the late 100 progress is skipped, and pageLoadFailed so a later refresh
	 * reloads the URL.
	 */
	private void initTimeoutRunnable() {
		timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				if (isDebug) {
					LogUtils.logi(tag, "timeoutRunnable 超时");
				}
				timeoutFlag = true;
				pageLoadFailed = true;
				//隐藏webview
				hideWebView();
				showErrorView();//显示错误页面
			}
		};
	}

	private void initHideProgressRunnable() {
		hideProgressRunnable = new Runnable() {
			@Override
			public void run() {
				ViewUtils.hide(progressBar);
			}
		};
	}

	/**
	 * 更改WebView的Close按钮
	 */
	private void updateCloseButton() {
		// Close shows only when the WebView has history, since back alone then would not leave the
		// page.
		if (webView == null) {
			return;
		}

		if (webView.canGoBack()) {
			closeButton.setVisibility(View.VISIBLE);
		} else {
			closeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The start time and report flags always reset, but the URL loads only once the views and
	 * interface exist. The web view stays hidden until a progress of 100 shows it, and removing
	 * before posting keeps at most one timeout pending. The webview_load_url event is sent
	 * whenever htmlUrl is non-null.
	 */
	private void reloadPage() {
		loadStartTime = System.currentTimeMillis();
		loadReported = false;
		finishReported = false;
		progressDone = false;
		if (webView != null && webInterface != null) {
			pageFinishedFlag = false;
			pageLoadFailed = false;
			hideErrorView();
			if (!isFullScreen) {
				showActionBar();
			}
			hideWebView();
			if (handler != null && timeoutRunnable != null) {
				handler.removeCallbacks(timeoutRunnable);
				handler.postDelayed(timeoutRunnable, timeoutMillis);
			}
			webView.loadUrl(htmlUrl);
		}

		if (htmlUrl != null) {
			Map<String, Object> data = new HashMap<>();
			data.put("url_path", htmlUrl);
			//url加载上报
			Analytics.getInstance(getApplicationContext()).trackEvent("webview_load_url", data);
		}
	}

	private void initClickListeners() {

		backClickListener = view -> onBackClick(view);

		closeClickListener = view -> onCloseClick(view);

	}

	@SensorsDataInstrumented
	private void onBackClick(View v) {
		// With no WebView there is nothing to navigate, so only the click is tracked.
		if (webView == null) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		// Going back one page re-evaluates the close button; with no history the activity closes.
		if (webView.canGoBack()) {
			//有历史时返回上一页
			webView.goBack();

			updateCloseButton();
		} else {
			//无历史时关闭页面
			finish();
		}

		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@SensorsDataInstrumented
	private void onCloseClick(View v) {
		// Closes regardless of history, which makes finish notify the session.
		finish();

		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void showWebView() {
		ViewUtils.show(webView);
	}

	private void hideWebView() {
		ViewUtils.hide(webView);
	}

	private void showErrorView() {
		ViewUtils.show(errorView);
	}

	private void hideErrorView() {
		ViewUtils.hide(errorView);
	}

	private void showActionBar() {
		ViewUtils.show(actionBar);
	}

	private void hideActionBar() {
		ViewUtils.hide(actionBar);
	}

	private void showGuideBar() {
		ViewUtils.show(guideBar);
	}

	public void hideGuideBar() {
		ViewUtils.hide(guideBar);
	}

	/***************************************************************************************/
	//实现CocosBridgeCallback接口
	/***************************************************************************************/

	@Override
	public void queueEvent(String jsonStr) {
		// The string goes to loadJs unchanged, so the caller supplies the whole script. Calls
		// after the WebView is released are dropped.
		if (webView != null) {
			CocosWebHelper.loadJs(webView, jsonStr);
		}
	}

	@Override
	public void callLoadAdView(String jsonStr) {
		if (webView != null) {
			// Wraps the JSON as the argument of the page's adViewListener function.
			CocosWebHelper.loadJs(webView, "javascript:adViewListener(" + jsonStr + ")");
		}
	}

	@Override
	public void callLoadSdkAd(String jsonStr) {
		if (webView != null) {
			// Wraps the JSON as the argument of the page's sdkAdListener function.
			CocosWebHelper.loadJs(webView, "javascript:sdkAdListener(" + jsonStr + ")");
		}
	}

	@Override
	public ViewGroup getFeedAdContainer() {
		//返回feedAd容器外层
		return feedAdContainer;
	}

	@Override
	public void enableOnResumeOnPause(boolean isOpen) {
		// Lets the bridge change at runtime the choice the Intent made for onResume and onPause
		// events.
		this.callbackWhenResumeAndPause = isOpen;
	}

	@Override
	public void enableOnBackPressed(boolean isOpen) {
		this.takeOverBackPressed = isOpen;
	}

	/**
	 * 接管了返回按钮时，点击返回调用js的onBackPressed方法
	 */
	@Override
	public void onBackPressed() {
		// When taken over, the activity stays open and the page's onBackPressed() decides what
		// happens.
		if (takeOverBackPressed) {
			if (webView != null) {
				CocosWebHelper.loadJs(webView, "javascript:onBackPressed()");
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both the game manager and the page are notified, mirroring onPause.
		if (callbackWhenResumeAndPause) {
			CocosGameManager.getInstance().onLifecycleChanged();
			CocosWebHelper.loadJs(webView, "javascript:onGameResume()");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (callbackWhenResumeAndPause) {
			CocosGameManager.getInstance().onLifecycleChanged();
			CocosWebHelper.loadJs(webView, "javascript:onGamePause()");
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Releases the WebView early; onDestroy then skips it because the field is null.
		if (webView != null) {
			CocosWebHelper.destroyWebView(webView);
			webView = null;
		}
	}

	protected void openCamera() {
		//检查sd卡的状态
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			imageFileName = "/" + System.currentTimeMillis() + ".jpg";
			Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			//指定摄像头拍照后的照片存储的位置和文件名，使用了Uri的fromFile静态方法将File类型转换成Uri类型
			//否则拍照后的照片会以缩略图的方式存在data中
			intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageFileName)));
			startActivityForResult(intent_photo, IMAGE_CAPTURE_REQUEST_CODE);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		EventBus.getDefault().unregister(this);

		if (webView != null) {
			CocosWebHelper.destroyWebView(webView);
			webView = null;
		}

		if (webInterface != null) {
			webInterface.destroy();
			webInterface = null;
		}

		if (pageLoading != null) {
			pageLoading.clearAnimation();
			pageLoading = null;
		}

		if (errorView != null) {
			errorView.setRefrshBtClickListner(null);
			errorView = null;
		}

		// Pending callbacks are removed before the handler is dropped, so a late timeout or
		// progress hide cannot touch released views.
		if (handler != null) {
			handler.removeCallbacks(timeoutRunnable);
			handler.removeCallbacks(hideProgressRunnable);
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		timeoutRunnable = null;

		if (pageStateHelper != null) {
			pageStateHelper.destroy();
			pageStateHelper = null;
		}

		if (this.cocosSession != null) {
			this.cocosSession = null;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish call, including the back and close buttons, so the session learns
		// the page closed.
		if (this.cocosSession != null) {
			this.cocosSession.onClose();
		}
	}

	@Override
	public Activity getActivity() {
		// Lets bridge code reach this activity through the callback interface.
		return this;
	}
}
