/*
 * Gson-mapped record of one game session: which game and region, the play id, gateway URL, status,
 * live control flag and start time, with the stream resolution nested in Resolution.
 */
package app.game.info;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏会话
 *
 */
public final class GameSession {

  @SerializedName("game_code")
  public String gameCode;
  @SerializedName("game_name")
  public String gameName;
  @SerializedName("game_icon")
  public String gameIcon;
  @SerializedName("game_type")
  public String gameType;
  @SerializedName("region")
  public String region; // 地域
  @SerializedName("region_name")
  public String regionName; // 地区名
  /**
   * Nested width and height object; null when the JSON omits it.
   */
  @SerializedName("param")
  public Resolution param;
  @SerializedName("play_id")
  public String playId; // 游玩id
  @SerializedName("gateway_url")
  public String gatewayUrl;
  @SerializedName("status")
  public String status;
  @SerializedName("live_can_control")
  public boolean liveCanControl;
  /**
   * Boxed, so a missing start time stays null and toString prints it as "null".
   */
  @SerializedName("start_time")
  public Long startTime;

  @Override
  public String toString() {
    StringBuilder strBuilder = new StringBuilder();
    // Prints startTime under the label createTime and liveCanControl as liveControlEnable;
    // gameIcon, regionName and param are left out.
    strBuilder.append("gameCode:").append(gameCode).append(",gameName:").append(gameName)
        .append(",gameType:").append(gameType).append(",region:").append(region)
        .append(",playId:").append(playId).append(",gatewayUrl:").append(gatewayUrl)
        .append(",status:").append(status).append(",liveControlEnable:").append(liveCanControl)
        .append(",createTime:").append(startTime);
    return strBuilder.toString();
  }

  /**
   * Width and height pair; both stay 0 when absent from the JSON.
   */
  public static final class Resolution {

    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
  }
}
