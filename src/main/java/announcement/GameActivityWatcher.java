/*
 * Watches every activity creation in the application and acts only when the new activity's class
 * matches one of six game or player activity names. On a match it sets gameLaunched and starts a
 * quiet upgrade check through the shared UpgradeManager, which also stores that activity for
 * labels and for any dialog it creates. All other lifecycle callbacks are empty.
 */
package announcement;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import common.kit.core.lifecycle.LifecycleBase;
import common.util.text.path.KeyIndexer;

public final class GameActivityWatcher extends LifecycleBase implements Application.ActivityLifecycleCallbacks {
    /**
     * Only ever set to true here; nothing in this class clears it.
     */
    public boolean gameLaunched;
    public final UpgradeManager upgradeManager;
    public boolean registered = true;
    /** When set, the quick view asks for the login on its next resume. */
    public boolean pendingLogin;

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The instanceof test passes for every non-null Activity, so gameActivity is null only
        // when the callback gets null, which skips all checks.
        Activity gameActivity = activity instanceof Activity ? activity : null;
        // The checks run in order and stop at the first match; each passes the same label, false
        // and 2, so adding a class means copying one more clause.
        if (gameActivity != null && (KeyIndexer.classNameMatches(gameActivity, "activity.javaClass.name", "com.netease.android.zennorio.gaming.GameActivity", false, 2)
                || KeyIndexer.classNameMatches(gameActivity, "activity.javaClass.name", "com.netease.android.zennorio.gaming.RuntimeActivity", false, 2)
                || KeyIndexer.classNameMatches(gameActivity, "activity.javaClass.name", "com.netease.android.zennorio.gaming.MobileActivity", false, 2)
                || KeyIndexer.classNameMatches(gameActivity, "activity.javaClass.name", "com.netease.haima.HMPlayActivity", false, 2)
                || KeyIndexer.classNameMatches(gameActivity, "activity.javaClass.name", "com.netease.redfinger.RFPlayActivity", false, 2)
                || KeyIndexer.classNameMatches(gameActivity, "activity.javaClass.name", "com.netease.android.zennorio.plugin.acg.ACGActivity", false, 2))) {
            // The quick view clears gameLaunched when it checks the full game's download on its next
            // resume.
            this.gameLaunched = true;
            // Mask 4 has bit value 2 clear, so showLoading stays false: the controller gets true
            // as its third flag, and no newest-version toast shows when there is no upgrade.
            UpgradeManager.checkUpgradeDefault(this.upgradeManager, activity, false, null, 4);
        }
    }

    public GameActivityWatcher(UpgradeManager upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }
}
