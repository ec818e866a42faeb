/*
 * Button handler for a notification prompt. Mode 0 opens the app settings, and both modes then set
 * the "snp" flag to true in the private "enhance_notify" preferences.
 */
package unnamed;

import android.view.View;

import com.netease.android.cloud.push.PushActivity;

public final class PushActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public PushActivityClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PushActivity.openAppSettings((PushActivity) this.target);
                ((PushActivity) this.target).getSharedPreferences("enhance_notify", 0).edit().putBoolean("snp", true).apply();
                return;
            case 1:
                ((PushActivity) this.target).getSharedPreferences("enhance_notify", 0).edit().putBoolean("snp", true).apply();
                return;
            default:
                throw null;
        }
    }
}
