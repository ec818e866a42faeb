/*
 * Gson-mapped holder for a single token string from the server.
 */
package app.game.info;

import com.google.gson.annotations.SerializedName;

/**
 * 令牌.
 */
public final class TokenInfo {

  @SerializedName("token")
  public String token;
}
