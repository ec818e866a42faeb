package app.game.info;

import e.f.b.v.c;

public final class PrivilegeInfo {

  /**
   * Null when the JSON has no queue privilege entry.
   */
  @c("user_queue_privilege_dict")
  public QueuePrivilege queuePrivilegeDict;

  public static final class QueuePrivilege {

    @c("end_time")
    public long endTime;
    @c("pass_num")
    public long passNum;
    @c("minutes")
    public double minutes;
  }
}
