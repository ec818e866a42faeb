package app.game.info;

import e.f.b.v.c;

/**
 * 游戏会话
 *
 */
public final class GameSession {

  /**
   * One running game session as returned by the server; any field may be null when absent.
   */
  @c("game_code")
  public String gameCode;
  @c("game_name")
  public String gameName;
  @c("game_icon")
  public String gameIcon;
  @c("game_type")
  public String gameType;
  @c("region")
  public String region; // 地域
  @c("region_name")
  public String regionName; // 地区名
  @c("param")
  public Resolution param;
  @c("play_id")
  public String playId; // 游玩id
  @c("gateway_url")
  public String gatewayUrl;
  @c("status")
  public String status;
  @c("live_can_control")
  public boolean liveCanControl;
  @c("start_time")
  public Long startTime;

  /**
   * Prints only a subset of fields; startTime appears under the label createTime and
   * liveCanControl under liveControlEnable.
   */
  @Override
  public String toString() {
    StringBuilder strBuilder = new StringBuilder();
    strBuilder.append("gameCode:").append(gameCode).append(",gameName:").append(gameName)
        .append(",gameType:").append(gameType).append(",region:").append(region)
        .append(",playId:").append(playId).append(",gatewayUrl:").append(gatewayUrl)
        .append(",status:").append(status).append(",liveControlEnable:").append(liveCanControl)
        .append(",createTime:").append(startTime);
    return strBuilder.toString();
  }

  /**
   * Stream resolution in width and height; missing values stay zero.
   */
  public static final class Resolution {

    @c("width")
    public int width;
    @c("height")
    public int height;
  }
}
