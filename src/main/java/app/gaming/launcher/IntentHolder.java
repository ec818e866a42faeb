/*
 * Wraps a fixed Intent together with a mutable handled flag.
 */
package app.gaming.launcher;

import android.content.Intent;

public class IntentHolder {

  public IntentHolder(Intent intent) {
    this.intent = intent;
  }

  /**
   * Defaults to false until something sets it.
   */
  public boolean handled;
  public final Intent intent;
}
