package app.game.info;

import e.f.b.v.c;

/**
 * Activity banner entry mapped from JSON; all fields may be null.
 */
public final class ActivityBanner {

  @c("activity_id")
  public String activityId;
  @c("activity_url")
  public String activityUrl;
  @c("appearance")
  public String appearance;
}
