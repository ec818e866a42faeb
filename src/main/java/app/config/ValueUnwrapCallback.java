/*
 * Unwraps a map result for the wrapped callback by passing on its "val" entry as a string, where a
 * missing or null entry becomes an empty string. When the wrapped callback is null, the result is
 * dropped.
 */
package app.config;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Map;

public final class ValueUnwrapCallback<T> implements SimpleHttp.ResultCallback2 {
  public final SimpleHttp.ResultCallback2 callback;

  public ValueUnwrapCallback(SimpleHttp.ResultCallback2 callback) {
    this.callback = callback;
  }

  @Override
  public void onResult(Object any) {
    Map it = (Map) any;
    SimpleHttp.ResultCallback2 call = callback;
    if (call != null) {
      String str = (String) it.get("val");
      call.onResult(str == null ? "" : str);
    }
  }
}
