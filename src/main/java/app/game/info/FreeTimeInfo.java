/*
 * Gson-mapped free-time display settings: help title and message text plus a fee time name.
 */
package app.game.info;

import com.google.gson.annotations.SerializedName;

public final class FreeTimeInfo {

  /**
   * Stays true when the JSON omits this field.
   */
  @SerializedName("support_time_switch")
  public boolean supportTimeSwitch = true;
  @SerializedName("help_free_time_title")
  public String helpFreeTimeTitle;
  @SerializedName("help_free_time_msg")
  public String helpFreeTimeMsg;
  @SerializedName("fee_time_name")
  public String feeTimeName;
}
