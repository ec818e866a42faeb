/*
 * Immutable pair of a count and a boolean flag.
 */
package data.flag;

public final class CountFlag {

  public final int count;
  public final boolean flag;

  public CountFlag(int count, boolean flag) {
    this.count = count;
    this.flag = flag;
  }

}
