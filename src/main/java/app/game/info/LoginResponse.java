package app.game.info;

import e.f.b.v.c;

/**
 * Login reply with user id, token and flags; missing booleans are false.
 */
public final class LoginResponse {

  @c("user_id")
  public String userId;
  @c("token")
  public String token;
  @c("is_new")
  public boolean isNew;
  @c("debug")
  public boolean debug;
  @c("encrypt")
  public String encrypt;
}
