/*
 * Shared untyped result callback that casts the result to a plain response and then drops it, so
 * the call has no effect.
 */
package app.gaming.session;

import com.netease.android.zennorio.network.SimpleHttp;

public final class SimpleResponseIgnorer implements SimpleHttp.ResultCallback2 {
  public static final SimpleResponseIgnorer INSTANCE = new SimpleResponseIgnorer();

  private SimpleResponseIgnorer() {
  }

  @Override
  public final void onResult(Object result) {
    SimpleHttp.Response response = (SimpleHttp.Response) result;
  }
}
