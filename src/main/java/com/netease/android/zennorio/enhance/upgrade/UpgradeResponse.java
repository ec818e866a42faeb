/*
 * Server reply describing an available upgrade; Gson maps each annotated JSON key onto its field.
 * The object travels between the activity and WorkService as a serializable intent extra.
 */
package com.netease.android.zennorio.enhance.upgrade;

import com.netease.android.zennorio.network.SimpleHttp;

import com.google.gson.annotations.SerializedName;

public class UpgradeResponse extends SimpleHttp.Response {

  @SerializedName("has_upgrade")
  public boolean hasUpgrade;
  @SerializedName("download_url")
  public String downloadUrl;
  @SerializedName("tips")
  public String tips;
  @SerializedName("version")
  public long version;
  @SerializedName("size")
  public long size;
  @SerializedName("md5")
  public String md5;
  @SerializedName("create_time")
  public int create_time;
  @SerializedName("update_time")
  public long updateTime;
  @SerializedName("force_update")
  public boolean forceUpdate;
  /**
   * Has no annotation and is not set by the code here, so it stays false unless set elsewhere.
   */
  public boolean isNewVersion = false;
}
