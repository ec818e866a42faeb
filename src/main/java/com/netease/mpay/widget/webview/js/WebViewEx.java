/*
 * A WebView subclass that applies fixed settings, forwards its chrome-client and view-client
 * events to a caller-supplied listener, and sends URLs matching a list of prefixes to an external
 * ACTION_VIEW intent instead of loading them. regist stores a weak activity reference and applies
 * the settings. When the listener is non-null, regist also installs an AdvancedWebChromeClient and
 * a WebViewClient. The chrome client's callback can replace urlPrefixes at runtime, and each later
 * page start and navigation checks that list through matchesUrlPrefix. uploadFiles passes a result
 * on to the chrome client that regist created.
 */
package com.netease.mpay.widget.webview.js;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WebViewEx extends WebView {

	/**
	 * Held weakly so the view does not keep the activity alive. It is set only when regist
	 * receives a non-null activity, and openInBrowser reads it.
	 */
	public WeakReference<Activity> activityRef;
	/**
	 * Replaced as a whole by the updateUrlPrefixes callback. While it is null, no URL is diverted.
	 */
	public ArrayList<String> urlPrefixes;
	/**
	 * Stays null until regist runs with a non-null listener, which is why uploadFiles checks it.
	 */
	public AdvancedWebChromeClient chromeClient;

	public WebViewEx(Context context) {
		super(context);
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public WebViewEx(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	/**
	 * Only delegates to super, adding the lint suppression.
	 */
	@SuppressLint("JavascriptInterface")
	@Override
	public void addJavascriptInterface(Object object, String name) {
		super.addJavascriptInterface(object, name);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(16)
	public void regist(final Activity activity, final Config config, final WebViewExListener listener) {

		if (activity != null) {
			activityRef = new WeakReference<Activity>(activity);
		}

		getSettings().setDefaultTextEncodingName("UTF-8");
		// These two settings keep pages loaded from file URLs from reading other files or other
		// origins.
		getSettings().setAllowFileAccessFromFileURLs(false);
		getSettings().setAllowUniversalAccessFromFileURLs(false);

		// Enabling JavaScript is wrapped so that a failure is logged and the rest of the setup
		// still runs.
		try {
			getSettings().setJavaScriptEnabled(true);
		} catch (Throwable e) {
			ExceptionLogger.log(e);
		}
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);

		getSettings().setDomStorageEnabled(true);

		// The app cache is stored under the application's cache directory, and LOAD_DEFAULT uses
		// cached data according to the response headers.
		getSettings().setAppCacheEnabled(true);
		getSettings().setAppCachePath(activity.getApplicationContext().getCacheDir().getAbsolutePath());
		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		// Without a listener only the settings above apply: no clients are installed, chromeClient
		// stays null, and prefix diversion never runs because only the clients call
		// matchesUrlPrefix.
		if (listener == null) {
			return;
		}

		// Every bridge event is forwarded to the listener unchanged, with two exceptions:
		// updateUrlPrefixes stores its list on this view, and openInBrowser uses the static
		// helper.
		chromeClient = new AdvancedWebChromeClient(activity, config, new WebViewCallback() {
			@Override
			public void setBackButton(boolean show) {
				listener.setBackButton(show);
			}

			@Override
			public void changeNavigationTitle(String title) {
				listener.changeNavigationTitle(title);
			}

			@Override
			public void closeWindow() {
				listener.closeWindow();
			}

			@Override
			public void toast(String msg) {
				listener.toast(msg);
			}

			@Override
			public void alert(String msg) {
				listener.alert(msg);
			}

			@Override
			public void onQrcodeLogin(String qrCodeType, String qrCode) {
				listener.onQrcodeLogin(qrCodeType, qrCode);
			}

			@Override
			public void onPayFinished(int state) {
				listener.onPayFinished(state);
			}

			@Override
			public void onPayRedirect(int state) {
				listener.onPayRedirect(state);
			}

			@Override
			public void onReady() {
				listener.onReady();
			}

			@Override
			public void onVerify(String method) {
				listener.onVerify(method);
			}

			@Override
			public void onVerifyFailure(String method) {
				listener.onVerifyFailure(method);
			}

			@Override
			public void onUserLogin(String username) {
				listener.onUserLogin(username);
			}

			@Override
			public void onUserLogout() {
				listener.onUserLogout();
			}

			@Override
			public void onTokenRefresh(String token) {
				listener.onTokenRefresh(token);
			}

			@Override
			public void onVerifyRelatedMobile(String mobile) {
				listener.onVerifyRelatedMobile(mobile);
			}

			@Override
			public void onRealnameVerify(String token) {
				listener.onRealnameVerify(token);
			}

			@Override
			public void onVerifyRelatedMobile() {
				listener.onVerifyRelatedMobile();
			}

			@Override
			public void onUrsMobileLogin(String url) {
				listener.onUrsMobileLogin(url);
			}

			@Override
			public void onMobileBindRelatedAccount(String mobile) {
				listener.onMobileBindRelatedAccount(mobile);
			}

			@Override
			public void onMobileChanged(String mobile) {
				listener.onMobileChanged(mobile);
			}

			@Override
			public void jumpToMobileChangePage() {
				listener.jumpToMobileChangePage();
			}

			@Override
			public void onError(int state) {
				listener.onError(state);
			}

			@Override
			public void saveImage(String url) {
				listener.saveImage(url);
			}

			@Override
			public void saveToClipboard(String msg) {
				listener.saveToClipboard(msg);
			}

			@Override
			public void updateUrlPrefixes(ArrayList<String> urlPrefixes) {
				// Stored by reference. Every later page start and navigation is matched against
				// this list.
				WebViewEx.this.urlPrefixes = urlPrefixes;
			}

			@Override
			public void openInBrowser(String url) {
				WebViewEx.openInBrowser(WebViewEx.this, url);
			}
		}) {
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				// The listener gets the first chance. A true result means it handled the new
				// window; otherwise the default handling runs.
				if (listener.onCreateWindow(view, isDialog, isUserGesture, resultMsg)) {
					return true;
				} else {
					return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				listener.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The title goes only to the listener; super is not called.
				listener.onReceivedTitle(view, title);
			}
		};
		// config must be non-null at this point.
		if (config.uploadFile.enabled) {
			chromeClient.enableUploadFiles(activity, config.uploadFile.maxCount);
		}
		setWebChromeClient(chromeClient);

		setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				listener.onReceivedError(view, errorCode, description, failingUrl);
			}

			@TargetApi(android.os.Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				String failingUrl = null;
				// These defaults remain if reading the request or error throws, so the listener
				// may then receive a null failingUrl with code -1.
				int errorCode = -1;
				String description = "";
				try {
					failingUrl = request.getUrl().toString();
					errorCode = error.getErrorCode();
					description = String.valueOf(error.getDescription());
				} catch (Exception e) {
					ExceptionLogger.log(e);
				}

				listener.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				// Form data is always resent on resubmission, without asking the user.
				resend.sendToTarget();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				try {
					getSettings().setJavaScriptEnabled(url == null || !url.regionMatches(true, 0, "file://", 0, "file://".length()));
				} catch (Throwable e) {
					ExceptionLogger.log(e);
				}

				super.onPageStarted(view, url, favicon);

				// A matching URL stops loading and opens externally. In that case the listener's
				// onPageStarted is not called.
				if (matchesUrlPrefix(WebViewEx.this, url)) {
					view.stopLoading();
					openInBrowser(WebViewEx.this, url);
				} else {
					listener.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				listener.onPageFinished(view, url);
			}

			@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// A non-null response from the listener wins. A null response falls back to the
				// default handling.
				WebResourceResponse response = listener.shouldInterceptRequest(view, request);
				if (response == null) {
					response = super.shouldInterceptRequest(view, request);
				}
				return response;
			}

			@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				WebResourceResponse response = listener.shouldInterceptRequest(view, url);
				if (response == null) {
					response = super.shouldInterceptRequest(view, url);
				}
				return response;
			}

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The prefix check runs before the listener, so the listener never sees URLs that
				// match.
				if (matchesUrlPrefix(WebViewEx.this, url)) {
					openInBrowser(WebViewEx.this, url);
					return true;
				} else if (listener.shouldOverrideUrlLoading(view, url)) {
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			@TargetApi(android.os.Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// The URL stays empty when the request or its URL is missing. matchesUrlPrefix
				// returns false for an empty string, so the decision passes to the listener.
				String url = "";
				if (request != null && request.getUrl() != null) {
					url = request.getUrl().toString();
				}

				if (matchesUrlPrefix(WebViewEx.this, url)) {
					openInBrowser(WebViewEx.this, url);
					return true;
				} else if (listener.shouldOverrideUrlLoading(view, request)) {
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, request);
				}
			}
		});
	}

	/**
	 * Matching is a case-sensitive startsWith on the untrimmed URL against each trimmed, non-empty
	 * prefix. For example, with prefixes [" tel:", ""] and url "tel:123", the empty entry is
	 * skipped and " tel:" trims to "tel:", which matches, so the result is true.
	 */
	public static boolean matchesUrlPrefix(WebViewEx webViewEx, String url) {
		if (TextUtils.isEmpty(url) || webViewEx.urlPrefixes == null) {
			return false;
		}
		for (String urlPrefix : webViewEx.urlPrefixes) {
			if (!TextUtils.isEmpty(urlPrefix) && url.startsWith(urlPrefix.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing for an empty URL or for an activity that is gone or finishing. When no app can
	 * handle the intent, the exception is only logged.
	 */
	public static void openInBrowser(WebViewEx webViewEx, String url) {
		Activity activity = webViewEx.activityRef.get();
		if (!TextUtils.isEmpty(url) && activity != null && !activity.isFinishing()) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				ExceptionLogger.log(e);
			}
		}
	}

	@Override
	public void setOverScrollMode(int overScrollMode) {
		// Any Throwable from the platform implementation is logged instead of reaching the caller.
		try {
			super.setOverScrollMode(overScrollMode);
		} catch (Throwable e) {
			ExceptionLogger.log(e);
		}
	}


	/**
	 * Passes a result code and intent on to the chrome client. It does nothing if regist never
	 * installed one.
	 */
	public void uploadFiles(int resultCode, Intent data) {
		if (chromeClient != null) {
			chromeClient.uploadFiles(resultCode, data);
		}
	}
}
