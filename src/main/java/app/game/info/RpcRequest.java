/*
 * RPC request tagged with a millisecond-timestamp id and written out as a small JSON object.
 */
package app.game.info;

import org.json.JSONException;
import org.json.JSONObject;

public class RpcRequest {

  public final String requestId;
  public final String operation;

  public RpcRequest(String operation) {
    this.requestId = String.valueOf(System.currentTimeMillis());
    this.operation = operation;
  }

  @Override
  public String toString() {
    // Builds {"id": requestId, "op": operation}; a null operation leaves out the op key.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("id", requestId);
      jsonObject.put("op", operation);
    } catch (JSONException e) {
    }
    return jsonObject.toString();
  }
}
