/*
 * Seek bar listener that acts only when the touch ends. It writes the progress as mouse
 * sensitivity into the session settings, posts it to the server under pc_mouse_sensitivity, and
 * copies it into the static InputLayoutUtils.scale.
 */
package app.gaming.menu;

import android.content.Context;
import android.widget.SeekBar;

import app.gaming.session.CommonSettingsManager;
import app.gaming.session.GamingSession;
import app.input.mapping.InputLayoutUtils;

import com.netease.android.zennorio.gaming.view.menu.MenuSeekBarView;

import common.util.ToastUtils;

public class MouseSensitivityListener implements SeekBar.OnSeekBarChangeListener {
	public MouseSensitivityListener(MenuSeekBarView view) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar p1) {
	}

	@Override
	public void onProgressChanged(SeekBar p1, int p2, boolean p3) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		Context ctx = seek.getContext();
		if (ctx == null) {
			return;
		}
		GamingSession session = ToastUtils.getGamingSession(ctx);
		CommonSettingsManager pref = session.getSettings();
		pref.settings.setMouseSensitivity(seek.getProgress());
		pref.postSetting(session, "pc_mouse_sensitivity", pref.settings.getMouseSensitivity());
		// The value is read back through the getter, so the scale gets whatever
		// setMouseSensitivity actually stored.
		InputLayoutUtils.scale = pref.settings.getMouseSensitivity();
	}

}
