/*
 * HTTP GET request for a game's info whose answer picks what the quality menu does next. The
 * constructor stores the view, session, game code and user info, then installs a result callback
 * and a failure callback on the request. A reply whose params report Blu-ray support leads to a
 * quality change. A reply without params, a reply without that support, or a failed request opens
 * the pay dialog.
 */
package app.gaming.menu;

import app.game.info.GameInfo;
import app.gaming.session.GamingSession;
import app.xlog.XLogFileUtil;

import com.netease.android.zennorio.gaming.view.menu.MobileMenuQualityView;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

public class GameInfoCallback extends SimpleHttp.GetRequest<GameInfo> {
    public final MobileMenuQualityView qualityView;
    public final GamingSession session;
    public final String gameCode;
    public final UserInfoResponse userInfo;

    public void onGameInfo(GamingSession session, String gameCode, UserInfoResponse userInfo, GameInfo gameInfo) {
        // Null params count as no support, so they fall through to the pay dialog.
        if (gameInfo.getParams() != null && gameInfo.getParams().getSupportBluray()) {
            MobileMenuQualityView.changeQualityFor(qualityView, session, gameCode);
        } else {
            MobileMenuQualityView.showPayDialogFor(qualityView, session, userInfo);
        }
    }

    public GameInfoCallback(MobileMenuQualityView view, String url, GamingSession initialSession, String initialGameCode, UserInfoResponse initialUserInfo) {
        super(url);
        qualityView = view;
        session = initialSession;
        gameCode = initialGameCode;
        userInfo = initialUserInfo;

        resultCallback = gameInfo -> {
            onGameInfo(session, gameCode, userInfo, gameInfo);
        };

        // A failure is logged with its code and message before the pay dialog is shown.
        failureCallback = (errorCode, errorMsg) -> {
            XLogFileUtil.logErrorObjects("get game info error, code = " + errorCode + ", msg = " + errorMsg);
            MobileMenuQualityView.showPayDialogFor(qualityView, session, userInfo);
        };
    }
}
