/*
 * Immutable value that pairs a latency flag with a bps figure, and derives its equality, hash and
 * text form from both fields.
 */
package app.gaming.launcher;

/**
 * Network state attributes indicating the network is bad.
 */
public final class BadNetworkState {
  public final boolean latencyDetected;
  public final long bps;

  @Override
  public String toString() {
    return "BadNetwork(latencyDetected=" + this.latencyDetected + ", bps=" + this.bps + ")";
  }

  @Override
  public int hashCode() {
    int latency = this.latencyDetected ? 1 : 0;
    // The flag becomes 0 or 1 and is scaled by 31 before the bps hash is added, so true with bps 5
    // gives 31 + 5 = 36.
    return (latency != 0 ? 1 : latency) * 31 + Long.hashCode(this.bps);
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof BadNetworkState) {
        BadNetworkState state = (BadNetworkState) other;
        // Both fields must match, and the identity check above already covers the same-object
        // case.
        if (this.latencyDetected == state.latencyDetected && this.bps == state.bps) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public BadNetworkState(boolean latencyDetected, long bps) {
    this.latencyDetected = latencyDetected;
    this.bps = bps;
  }
}
