/*
 * Click handler that signs the user out of both LoginService and AccountService, then asks for a
 * login again through AccountLoginChecker, and reports the confirm action last.
 */
package announcement;

import android.content.Context;
import android.view.View;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;

import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.AccountService;
import app.ui.contract.BooleanCallback;
import app.ui.contract.LoginService;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;

public final class LogoutClickListener implements View.OnClickListener {
    public final Context context;
    public final BooleanCallback callback;

    @Override
    public final void onClick(View view) {
        ServiceRegistry.getService(LoginService.class).logout();
        ServiceRegistry.getService(AccountService.class).logout();
        // Ordered after both logouts so the session check runs on the signed-out state; the stored
        // callback receives whatever checkLogin resolves to.
        AccountLoginChecker.INSTANCE.requireLogin(this.context, this.callback);
        ((ReporterImpl) UpgradeManager.getDownloader()).reportAction(ReportLevel.NORMAL, "mini_quit_account_confirm");
    }

    public LogoutClickListener(Context context, BooleanCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
