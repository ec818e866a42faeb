package com.netease.android.zennorio.enhance.upgrade;

import com.netease.android.zennorio.network.SimpleHttp;

import e.f.b.v.c;

/**
 * Upgrade check reply; each field maps to the JSON key named in its annotation.
 */
public class UpgradeResponse extends SimpleHttp.Response {

  @c("has_upgrade")
  public boolean hasUpgrade;
  @c("download_url")
  public String downloadUrl;
  @c("tips")
  public String tips;
  @c("version")
  public long version;
  @c("size")
  public long size;
  @c("md5")
  public String md5;
  @c("create_time")
  public int create_time;
  @c("update_time")
  public long updateTime;
  @c("force_update")
  public boolean forceUpdate;
  /**
   * No annotation, so this flag stays false unless set in code.
   */
  public boolean isNewVersion = false;
}
