/*
 * Gson-mapped banner entry holding an activity id, its link URL and an appearance string.
 */
package app.game.info;

import com.google.gson.annotations.SerializedName;

public final class ActivityBanner {

  @SerializedName("activity_id")
  public String activityId;
  @SerializedName("activity_url")
  public String activityUrl;
  @SerializedName("appearance")
  public String appearance;
}
