/*
 * ViewPager listener that forwards only page selection, passing the new page index to the keyboard
 * holder so it can update its tabs; scroll events are ignored.
 */
package app.gaming.menu;

import androidx.viewpager.widget.ViewPager;

import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
	public final KeySelectorView.KeyboardHolder selector;

	public PageChangeListener(KeySelectorView.KeyboardHolder holder) {
		selector = holder;
	}

	@Override
	public void onPageScrollStateChanged(int p1) {
	}

	@Override
	public void onPageScrolled(int p1, float p2, int p3) {
	}

	@Override
	public void onPageSelected(int p1) {
		selector.updateTabs(p1);
	}
}
