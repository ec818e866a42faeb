package app.game.info;

import app.webrtc.camera.ViewUtils;

import e.f.b.v.c;

/**
 * 公告
 *
 */
public final class Announcement {

  @c("id")
  public String id;

  @c("title")
  public String title;

  @c("content")
  public String content;

  @c("update_time")
  public long updateTime;

  @c("status")
  public int status;

  /**
   * Two announcements are equal when their ids match; other fields are ignored.
   */
  @Override
  public boolean equals(Object obj) {
    // The cast throws ClassCastException when obj is not an Announcement; hashCode is not
    // overridden to match.
    return ViewUtils.isEqual(id, obj != null ? ((Announcement) obj).id : null);
  }
}
