/*
 * Forwards each resolution callback to the runtime, together with the runtime request captured at
 * construction, so the runtime can update that request's resolution.
 */
package app.gaming.session;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;

public final class GameRuntimeResizeListener implements TouchConfig.ResolutionCallback {

  public final GamingRuntime runtime;
  public final RuntimeRequest request;


  public GameRuntimeResizeListener(GamingRuntime runtime, RuntimeRequest request) {
    this.runtime = runtime;
    this.request = request;
  }

  @Override
  public final void onResolution(int width, int height) {
    this.runtime.updateResolution(this.request, width, height);
  }

}
