/*
 * Click handler for the local notice that reports its event, then opens the installed app named by
 * the item's apkPackage through the package manager's launch intent.
 */
package announcement;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.game.info.FreeTimeConfig;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;

public final class LaunchAppClickListener implements View.OnClickListener {
    public final GameStartCallback host;
    public final FreeTimeConfig item;

    @Override
    public final void onClick(View view) {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("mini_local_notice_1", null);
        Context context = this.host.context;
        String text = this.item.apkPackage;
        // Nothing is launched for a null or empty package name or a null context. Nothing is
        // launched either when the package has no launchable activity, because
        // getLaunchIntentForPackage then returns null.
        if (text != null && text.length() != 0 && context != null) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(text);
            if (launchIntent != null) {
                launchIntent.setFlags(270532608);
                context.startActivity(launchIntent);
            }
        }
    }

    public LaunchAppClickListener(GameStartCallback gameStartCallback, FreeTimeConfig item) {
        this.host = gameStartCallback;
        this.item = item;
    }
}
