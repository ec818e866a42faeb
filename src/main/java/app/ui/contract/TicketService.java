/*
 * Game start contract: by game code, by ticket or by bandwidth. It also covers pre-starting,
 * latency checks and status queries answered through SimpleHttp callbacks.
 */
package app.ui.contract;

import android.app.Activity;

import com.netease.android.cloudgame.plugin.export.data.TicketResponse;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.List;

import app.game.info.GameSession;

/**
 * Starting games: queueing, tickets, pre-start and the games being played.
 */
public interface TicketService {
    void getPlayingGameStatus(String gameCode, SimpleHttp.ResultCallback2<SimpleHttp.Response> callback);

    void startGame(Activity activity, String gameCode, String from);

    /**
     * Starts from an already issued ticket instead of queueing by game code.
     */
    void startGameWithTicket(Activity activity, TicketResponse ticket, String from);

    void launchGame(Activity activity, String gameCode, String bandwidth, String from);

    void preStartLauncher();

    void preStartGame(Activity activity, String gameCode, String from);

    void detectLatency();

    void fetchGamesPlaying(SimpleHttp.ResultCallback2<List<GameSession>> callback);
}
