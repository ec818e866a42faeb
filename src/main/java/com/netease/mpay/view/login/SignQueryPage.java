/*
 * Shows a waiting screen while a sign or pay result is queried: a bundled HTML animation in a
 * WebView and a line of text set by showQueryState. initViews finds both views; until it runs,
 * showQueryState does nothing. onDestroy detaches and destroys the WebView.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.mpay.R;

public class SignQueryPage extends BasePage<Void, PageCallback> {

    /**
     * The two sign-query states share one message, while each pay state has its own.
     */
    public enum QueryState {
        QUERY_SIGN_ONLY,//仅签约
        QUERY_SIGN_THEN_PAY,//签约成功后继续压卡
        QUERY_PAY_ONLY,//仅压卡(已签约)
        QUERY_PAY_AFTER_SIGN,
    }

    public SignQueryPage(Activity activity, PageCallback listener) {
        super(activity, null, listener, R.layout.netease_mpay__sign_result_loading);
    }

    public WebView webView;

    @Override
    public void initViews() {
        showBackButton(false);

        webView = (WebView) activity.findViewById(R.id.netease_mpay__loading_animation);
        // Removes these JavaScript interface names, which some platform versions add to every
        // WebView, so the loaded page cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // A transparent background lets the page's own background show around the animation.
        webView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings settings = webView.getSettings();

        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        webView.setWebChromeClient(new WebChromeClient());
        // Loads the animation from the app's bundled assets, which the file-access setting above
        // permits.
        webView.loadUrl("file:///android_asset/netease_mpay/processing.html");

        descriptionView = (TextView) activity.findViewById(R.id.netease_mpay__loading_description);
    }

    public TextView descriptionView;

    /**
     * Returns without change when the view is not yet initialised or the state is null.
     */
    public void showQueryState(QueryState state) {

        if (null == descriptionView) {
            return;
        }

        if (null == state) {
            return;
        }


        switch (state) {
            case QUERY_SIGN_ONLY:
            case QUERY_SIGN_THEN_PAY:
                descriptionView.setText(R.string.netease_mpay__query_sign_result_processing);
                break;
            case QUERY_PAY_ONLY:
                descriptionView.setText(R.string.netease_mpay__query_pay_result_only_processing);
                break;
            case QUERY_PAY_AFTER_SIGN:
                descriptionView.setText(R.string.netease_mpay__query_pay_result_after_sign_processing);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != webView) {
            // The WebView is removed from its parent before it is destroyed. The field is then
            // cleared so a repeated onDestroy skips this block.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
