/*
 * Seek bar listener for on-screen key transparency. While the user drags, each progress change
 * posts an alpha event on the global bus, so the input view follows live. When the touch ends, the
 * final progress is posted once more. It is then saved into the session settings and sent to the
 * server under pc_key_transparency.
 */
package app.gaming.menu;

import android.content.Context;
import android.widget.SeekBar;

import app.gaming.session.CommonSettingsManager;
import app.gaming.session.GamingSession;

import com.netease.android.zennorio.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.zennorio.gaming.view.menu.MenuSeekBarView;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;

import common.util.ToastUtils;

public class KeyTransparencyListener implements SeekBar.OnSeekBarChangeListener {
	/**
	 * The view argument is not kept.
	 */
	public KeyTransparencyListener(MenuSeekBarView view) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar p1) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		Context ctx = seek.getContext();
		if (ctx == null) {
			return;
		}
		// Assumes getGamingSession returns a session for this context; a null session would throw on
		// getSettings.
		GamingSession session = ToastUtils.getGamingSession(ctx);
		((DefaultEventBus) EventBuses.globalBus).post(new InputView.AlphaEvent(CommonSettingResponse.progress2Alpha(seek.getProgress())));
		// The raw progress is stored, not the alpha derived from it, and that stored value is what
		// gets posted.
		CommonSettingsManager pref = session.getSettings();
		pref.settings.keyTransparency = seek.getProgress();
		pref.postSetting(session, "pc_key_transparency", pref.settings.keyTransparency);
	}

	@Override
	public void onProgressChanged(SeekBar p1, int p2, boolean p3) {
		((DefaultEventBus) EventBuses.globalBus).post(new InputView.AlphaEvent(CommonSettingResponse.progress2Alpha(p2)));
	}

}
