/*
 * A GET request to the given path whose response type is a list of RechargeInfo items.
 */
package pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo;

import java.util.List;

public final class RechargeRequest extends SimpleHttp.GetRequest<List<? extends RechargeInfo>> {
  public RechargeRequest(String path) {
    super(path);
  }
}
