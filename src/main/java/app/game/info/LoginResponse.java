/*
 * Gson-mapped login result carrying the user id, session token, new-user and debug flags, and an
 * encrypt string.
 */
package app.game.info;

import com.google.gson.annotations.SerializedName;

public final class LoginResponse {

  @SerializedName("user_id")
  public String userId;
  @SerializedName("token")
  public String token;
  @SerializedName("is_new")
  public boolean isNew;
  @SerializedName("debug")
  public boolean debug;
  @SerializedName("encrypt")
  public String encrypt;
}
