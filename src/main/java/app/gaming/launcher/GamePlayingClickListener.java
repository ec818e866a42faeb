/*
 * Click handler that asks the registered ticket service for the playing status of the captured
 * game's code, then invokes the callback.
 */
package app.gaming.launcher;

import android.view.View;

import com.netease.android.cloud.push.data.DataGamesPlaying;

import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.TicketService;
import kotlin.jvm.functions.Function0;

public final class GamePlayingClickListener implements View.OnClickListener {
  public final DataGamesPlaying playing;
  public final Function0 callback;

  public GamePlayingClickListener(DataGamesPlaying dataGamesPlaying, Function0 callback) {
    this.playing = dataGamesPlaying;
    this.callback = callback;
  }

  @Override
  public final void onClick(View it) {
    // The null second argument passes no result handler, so the callback below runs right away and
    // not after the status arrives.
    ServiceRegistry.getService(TicketService.class).getPlayingGameStatus(playing.gameCode, null);
    this.callback.invoke();
  }
}
