/*
 * Keeps a dot indicator in step with a ViewPager. Each newly selected page index is passed,
 * together with the dots layout, to the entrance view's updateDots, and scroll events are ignored.
 */
package com.netease.mpay.view.login2;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 页面切换滚动监听
 */
public class LoginEntranceView$1 implements ViewPager.OnPageChangeListener {
    public final LoginEntranceView entranceView;
    public final LinearLayout dotsLayout;

    public LoginEntranceView$1(LoginEntranceView entranceview, LinearLayout linearlayout) {
        entranceView = entranceview;
        dotsLayout = linearlayout;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        entranceView.updateDots(dotsLayout, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
