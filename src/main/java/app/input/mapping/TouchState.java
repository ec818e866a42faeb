/*
 * Groups the per-session input state: a gamepad and a mouse event mapper, the owning session, and
 * active and gamepad-only flags.
 */
package app.input.mapping;

import app.gaming.session.GamingSession;

/** Per-session touch/pointer state. */
public final class TouchState {
  public final GamepadEventMapper pointerState = new GamepadEventMapper();
  public final MouseEventMapper gestureState = new MouseEventMapper();

  public GamingSession session = null;

  public boolean active = false;

  public boolean onlyGamePad = false;
}
