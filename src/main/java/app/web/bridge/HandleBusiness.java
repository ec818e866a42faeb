/*
 * Starts an official login as soon as it is built and feeds the outcome into the game session: a
 * successful login restarts the session, and login messages are forwarded as session input.
 */
package app.web.bridge;

import android.view.View;

import com.netease.android.cloudgame.plugin.export.interfaces.BizType;

import app.gaming.session.GamingSession;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.AuthListener;
import app.ui.contract.LoginService;
import app.ui.contract.ResultCallback2;
import app.webrtc.camera.ViewUtils;

public class HandleBusiness {
    public AuthListener businessHandler;
    public GamingSession businessOwner;

    public HandleBusiness(View owner, GamingSession session) {
        // The session is stored before startLogin so the callbacks can reach it whenever they
        // fire.
        businessOwner = session;
        businessHandler = ServiceRegistry.getService(LoginService.class)
                .getAuthListener(BizType.OFFICIAL);

        businessHandler.startLogin(ViewUtils.getViewActivity(owner),
                new ResultCallback2() {
                    @Override
                    public void onResult(boolean success, Runnable action) {
                        // On success the action is handed to restart; on failure it runs at once.
                        if (success) {
                            businessOwner.restart(action);
                        } else {
                            action.run();
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        GamingSession current = businessOwner;
                        if (current != null) {
                            current.sendInput(15, message);
                        }
                    }
                });
    }
}
