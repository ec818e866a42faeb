package com.netease.android.zennorio.plugin.link;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The in-app browser of the landscape screens (the pay dialogs' agreement links): the same page as
 * WebViewActivity, held in landscape by its manifest entry.
 */
@Route(path = "/link/LandscapeWebViewActivity")
public class LandscapeWebViewActivity extends WebViewActivity {
}
