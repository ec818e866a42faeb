package app.game.info;

import e.f.b.v.c;

public final class FreeTimeInfo {

  /**
   * Defaults to true when the JSON has no value for this field.
   */
  @c("support_time_switch")
  public boolean supportTimeSwitch = true;
  @c("help_free_time_title")
  public String helpFreeTimeTitle;
  @c("help_free_time_msg")
  public String helpFreeTimeMsg;
  @c("fee_time_name")
  public String feeTimeName;
}
