/*
 * Immutable record of the app's build and version details, with value equality, hashing and a
 * readable toString over all seven fields.
 */
package app.info;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfo {
  public final String versionName;
  public final int versionCode;
  public final String applicationId;
  public final String buildType;
  public final boolean isDev;
  public final boolean isDebug;
  public final String clientVersion;

  public AppInfo(String versionName, int versionCode, String applicationId, String buildType, boolean isDev, boolean isDebug, String clientVersion) {
    this.versionName = versionName;
    this.versionCode = versionCode;
    this.applicationId = applicationId;
    this.buildType = buildType;
    this.isDev = isDev;
    this.isDebug = isDebug;
    this.clientVersion = clientVersion;
  }

  @Override
  public boolean equals(Object it) {
    if (this != it) {
      if (it instanceof AppInfo) {
        AppInfo other = (AppInfo) it;
        if (Intrinsics.areEqual(this.versionName, other.versionName) && this.versionCode == other.versionCode && Intrinsics.areEqual(this.applicationId, other.applicationId) && Intrinsics.areEqual(this.buildType, other.buildType) && this.isDev == other.isDev && this.isDebug == other.isDebug && Intrinsics.areEqual(this.clientVersion, other.clientVersion)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    String value = this.versionName;
    int hash = ((value != null ? value.hashCode() : 0) * 31 + this.versionCode) * 31;
    value = this.applicationId;
    hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
    value = this.buildType;
    hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
    hash = (hash + (this.isDev ? 1 : 0)) * 31;
    hash = (hash + (this.isDebug ? 1 : 0)) * 31;
    value = this.clientVersion;
    return hash + (value != null ? value.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "AppInfo(versionName=" + this.versionName + ", versionCode=" + this.versionCode + ", applicationId=" + this.applicationId + ", buildType=" + this.buildType + ", isDev=" + this.isDev + ", isDebug=" + this.isDebug + ", clientVersion=" + this.clientVersion + ")";
  }
}
