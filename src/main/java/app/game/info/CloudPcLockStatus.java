/*
 * Gson-mapped cloud PC lock status.
 */
package app.game.info;

import com.google.gson.annotations.SerializedName;

public final class CloudPcLockStatus {

  @SerializedName("user_cloud_pc_lock_status")
  public int lockStatus;

  public final boolean isUnlocked() {
    // A missing field leaves 0, which reads as unlocked.
    return lockStatus == 0;
  }
}
