/*
 * Immutable value for an HTTP failure's code and message, compared and hashed by both fields.
 */
package app.gaming.launcher;

import kotlin.jvm.internal.Intrinsics;

public final class HttpFailure {
  public final int code;
  public final String msg;

  @Override
  public String toString() {
    return "HttpFail(code=" + this.code + ", msg=" + this.msg + ")";
  }

  @Override
  public int hashCode() {
    // A null message hashes as 0, so code 404 with no message gives 404 * 31 = 12524.
    return this.code * 31 + (this.msg != null ? this.msg.hashCode() : 0);
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof HttpFailure) {
        HttpFailure failure = (HttpFailure) other;
        // Kotlin's areEqual compares the messages null-safely, so two null messages count as
        // equal.
        if (this.code == failure.code && Intrinsics.areEqual(this.msg, failure.msg)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public HttpFailure(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }
}
