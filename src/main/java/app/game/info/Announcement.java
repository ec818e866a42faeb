/*
 * Gson-mapped announcement with id, title, content, update time and status, whose equality rests
 * on the id alone.
 */
package app.game.info;

import app.webrtc.camera.ViewUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 公告
 *
 */
public final class Announcement {

  @SerializedName("id")
  public String id;

  @SerializedName("title")
  public String title;

  @SerializedName("content")
  public String content;

  @SerializedName("update_time")
  public long updateTime;

  @SerializedName("status")
  public int status;

  @Override
  public boolean equals(Object obj) {
    // Compares ids through ViewUtils.equalsIgnoreNull; a null obj is compared as a null id.
    return ViewUtils.equalsIgnoreNull(id, obj != null ? ((Announcement) obj).id : null);
  }
}
