package app.game.info;

import e.f.b.v.c;

/**
 * 令牌.
 */
public final class TokenInfo {

  /**
   * Missing in the JSON leaves this null.
   */
  @c("token")
  public String token;
}
