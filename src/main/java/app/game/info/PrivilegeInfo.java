/*
 * Gson-mapped queue privilege wrapper; the nested QueuePrivilege holds an end time, a pass count
 * and a number of minutes.
 */
package app.game.info;

import com.google.gson.annotations.SerializedName;

public final class PrivilegeInfo {

  @SerializedName("user_queue_privilege_dict")
  public QueuePrivilege queuePrivilegeDict;

  public static final class QueuePrivilege {

    @SerializedName("end_time")
    public long endTime;
    @SerializedName("pass_num")
    public long passNum;
    @SerializedName("minutes")
    public double minutes;
  }
}
