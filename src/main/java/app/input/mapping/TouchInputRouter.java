/*
 * Turns Android touch events on the game view into input messages sent through the current
 * GamingSession, using three View.OnTouchListener implementations that share the router's session
 * and view. TouchpadListener sends codes 112, 113 and 114 on down, move and up. TouchMouseListener
 * turns finger motion into relative moves, and turns taps and long presses into button events
 * through a gesture detector. AbsoluteTouchListener places the remote pointer where the finger
 * lands and presses or drags from there. Each listener keeps its own last-position state. reset
 * clears the mouse listener's detector and does nothing in the other two.
 */
package app.input.mapping;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.netease.android.zennorio.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;

import app.gaming.session.DeviceHub;
import app.gaming.session.GamingSession;

/**
 * 触屏事件<b>触摸/点击/滑动</b>
 * Handles touch / mouse / touchpad.
 */
public final class TouchInputRouter {

  /**
   * Read by the inner listeners on each event, so it can be replaced without recreating them.
   */
  public GamingSession session;
  public InputView.MouseType mouseType = InputView.MouseType.NONE;

  /**
   * Must be set before a TouchMouseListener is constructed, because its constructor takes the
   * context from here for the gesture detector.
   */
  public View view;
  public InputTouchListener touchListener = null;

  // ###############################################################################################
  // # Inner Class ： 触屏事件监听抽象
  // ###############################################################################################

  public interface InputTouchListener extends View.OnTouchListener {
    void reset();
  }

  // ###############################################################################################
  // # Inner Class ： 触摸点和触摸板交互 TouchpadListener
  // ###############################################################################################

  @Deprecated
  public final class TouchpadListener implements InputTouchListener {
    /**
     * Previous finger position, used to turn each move into a delta since the last event.
     */
    public float lastX = 0;
    public float lastY = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View v, MotionEvent e) {
      float x = e.getX();
      float y = e.getY();
      switch (e.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          lastX = x;
          lastY = y;
          if (session != null) session.sendInput(112, 0, 2);
          return true;
        case MotionEvent.ACTION_MOVE:
          float distanceX = x - lastX;
          float distanceY = y - lastY;
          lastX = x;
          lastY = y;
          if (session != null) {
            int width = InputLayoutUtils.screenWidth;
            int height = InputLayoutUtils.screenHeight;
            // Deltas are scaled by 640/width horizontally and 360/height vertically, times scale:
            // a 30 px move on a 1920 px wide screen at scale 1 sends 10. A non-positive size sends
            // 0 instead of dividing by zero.
            session.sendInput(
                113,
                0,
                2,
                InputLayoutUtils.formatDouble(width <= 0 ? 0.0
                    : distanceX * 16.0 * 10.0 * 2.0 * 2.0 * InputLayoutUtils.scale / width),
                InputLayoutUtils.formatDouble(height <= 0 ? 0.0
                    : distanceY * 9.0 * 10.0 * 2.0 * 2.0 * InputLayoutUtils.scale / height));
          }
          return true;
        case MotionEvent.ACTION_UP:
          // No break: after the click, UP falls into the CANCEL branch so both cases send code
          // 114.
          v.performClick();
        case MotionEvent.ACTION_CANCEL:
          if (session != null) session.sendInput(114, 0, 2);
          return true;
        default:
          return false;
      }
    }

    @Override
    public void reset() {

    }
  }

  // ###############################################################################################
  // # Inner Class ： 触摸点相对交互 Mouse
  // ###############################################################################################

  public final class TouchMouseListener implements InputTouchListener {
    public float lastX = 0;
    public float lastY = 0;
    /**
     * Id of the finger being tracked, so moves follow one finger even when others touch the
     * screen.
     */
    public int activePointer = MotionEvent.INVALID_POINTER_ID;
    /**
     * Set by a long press so the matching event 101 is sent when the finger lifts.
     */
    public boolean longPressed = false;
    public androidx.core.view.GestureDetectorCompat gestureDetector;

    public TouchMouseListener() {
      // Without a view no detector is created, so taps and long presses are not recognised, though
      // moves still work.
      if (view == null) {
        return;
      }

      gestureDetector =
          new androidx.core.view.GestureDetectorCompat(
              view.getContext(),
              new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                  return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {}

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                  // A single tap sends event 100 at once and 101 after a delay, both with argument
                  // 0.
                  InputLayoutUtils.keyboardState.sendEventWithKeys(session, 100, 0, 0, 0, 0);
                  InputLayoutUtils.keyboardState.sendDelayed(session, 101, 0, 0, 0, 0);
                  return false;
                }

                @Override
                public boolean onScroll(
                    MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                  return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                  // Only acts when the event's time equals its down time, which holds for the
                  // original down event.
                  if (e.getEventTime() != e.getDownTime()) {
                    return;
                  }
                  longPressed = true;
                  InputLayoutUtils.keyboardState.sendEventWithKeys(session, 100, 0, 0, 0, 0);
                  if (view != null) {
                    InputLayoutUtils.performHaptic(view);
                  }
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
                  return false;
                }
              });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View v, MotionEvent e) {
      final boolean fromMouse = DeviceHub.isMouse(e.getDevice());
      int pointerIndex;
      switch (e.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          // Pointer drawing is turned on for finger input and off when the device is a mouse.
          if (session != null) session.setMouseDrawEnabled(!fromMouse);
          pointerIndex = e.getActionIndex();
          activePointer = e.getPointerId(pointerIndex);
          lastX = e.getX(pointerIndex);
          lastY = e.getY(pointerIndex);
          longPressed = false;
          break;
        case MotionEvent.ACTION_MOVE:
          pointerIndex = e.findPointerIndex(activePointer);
          if (pointerIndex == -1) { // Previous active pointer not found, reset pointer
            // The position comes from the event's first pointer and the new id from its action
            // index, which is 0 for moves, so the delta computed below is zero and the switch
            // causes no jump.
            lastX = e.getX();
            lastY = e.getY();
            pointerIndex = e.getActionIndex();
            activePointer = e.getPointerId(pointerIndex);
          }
          float x = e.getX(pointerIndex);
          float y = e.getY(pointerIndex);
          float deltaX = x - lastX;
          float deltaY = y - lastY;
          lastX = x;
          lastY = y;
          InputLayoutUtils.keyboardState.sendEvent(session, 102, 0,
              InputLayoutUtils.toMouseDeltaX(deltaX), InputLayoutUtils.toMouseDeltaY(deltaY));
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
        case MotionEvent.ACTION_POINTER_UP:
          // Two pointers at a lift means one of two fingers is leaving, which sends event 100 and
          // a delayed 101 with argument 2.
          if (e.getPointerCount() == 2) {
            if (session != null) {
              InputLayoutUtils.keyboardState.sendEventWithKeys(session, 100, 2, 0, 0, 0);
              InputLayoutUtils.keyboardState.sendDelayed(session, 101, 2, 0, 0, 0);
            }
          }
          // longPressed is not cleared here; the next ACTION_DOWN resets it.
          if (longPressed) {
            if (session != null) InputLayoutUtils.keyboardState.sendEventWithKeys(session, 101, 0, 0, 0, 0);
          }
          break;
        case MotionEvent.ACTION_HOVER_MOVE:
        case MotionEvent.ACTION_SCROLL:
        case MotionEvent.ACTION_HOVER_ENTER:
        case MotionEvent.ACTION_HOVER_EXIT:
        case MotionEvent.ACTION_BUTTON_PRESS:
        case MotionEvent.ACTION_BUTTON_RELEASE:
          return false;
        default:
          break;
      }
      // if from mouse, skip gesture detector handling
      if (fromMouse) return false;

      if (gestureDetector != null) {
        gestureDetector.onTouchEvent(e);
      }
      return true;
    }

    @Override
    public void reset() {
      if (gestureDetector != null) {
        // The detector is not recreated, so after reset this listener stops reporting taps and
        // long presses.
        gestureDetector = null;
      }
    }
  }

  // ###############################################################################################
  // # Inner Class ： 触摸点绝对定位交互 Absolute
  // ###############################################################################################

  public final class AbsoluteTouchListener implements InputTouchListener {
    /**
     * Three states: false for cloud PCs, set in the constructor; otherwise null until a touch
     * reads it from the session's stored key mappings. It stays null, and is read again on the
     * next touch, while no mappings are stored.
     */
    public Boolean absEnabled;
    /**
     * slop starts at -1 and is filled from ViewConfiguration on the first touch, because that
     * needs the view's context.
     */
    public float lastX = 0, lastY = 0, slop = -1;
    public long lastDownTime = 0L;
    /**
     * True from a press sent on down until its release, so the release is still sent if
     * InputLayoutUtils.enabled turns off mid-drag.
     */
    public boolean dragActive = false;

    public AbsoluteTouchListener() {
      if (session != null
          && session.getRuntimeRequest() != null
          && session.getRuntimeRequest().isCloudPc()) {
        absEnabled = false;
      }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View v, MotionEvent e) {
      if (slop < 0) {
        slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
      }
      if (absEnabled == null) {
        if (session != null) {
          KeyMappingResponse.AllKeyMappingResponse response =
              session.getSessionStore().getLocalStore().allMappings;
          absEnabled =
              response != null
                  ? ((Boolean) response.isTouchMouseABSEnable())
                  : null;
        }
      }
      float x = e.getX();
      float y = e.getY();
      switch (e.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          if (session != null) session.setMouseDrawEnabled(true);

          if (session != null) {
            long now = SystemClock.elapsedRealtime();
            // The pointer is only repositioned when this is not a quick second tap near the last
            // one, which keeps double-clicks on the same spot. Either axis moving beyond slop
            // counts as a new spot.
            if (now - lastDownTime > 400 || (Math.abs(lastX - x) > slop || Math.abs(lastY - y) > slop)) {
              // Example with slop 16: a down at (105,110) 300 ms after one at (100,100) keeps the
              // pointer where it is; the same down 500 ms later moves it.
              if (InputLayoutUtils.enabled) {
                InputLayoutUtils.keyboardState.sendEvent(session, 102, 1,
                    InputLayoutUtils.normalizeX(x), InputLayoutUtils.normalizeY(y));
              }
            }
            // Boolean.TRUE.equals treats a null mode like false.
            if (Boolean.TRUE.equals(absEnabled)) {
              if (InputLayoutUtils.enabled) {
                InputLayoutUtils.keyboardState.sendEventWithKeys(session, 100, 0, 0, 0, 0);
                dragActive = true;
              }
            } else {
              InputLayoutUtils.keyboardState.sendEventWithKeys(session, 100, 0, 0, 0, 0);
            }
          }

          // Recorded even without a session, so the double-tap test always compares with the real
          // last tap.
          lastDownTime = SystemClock.elapsedRealtime();
          lastX = x;
          lastY = y;
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
        case MotionEvent.ACTION_POINTER_UP:
          if (e.getPointerCount() == 2) {
            if (session != null) {
              InputLayoutUtils.keyboardState.sendEventWithKeys(session, 100, 2, 0, 0, 0);
              InputLayoutUtils.keyboardState.sendDelayed(session, 101, 2, 0, 0, 0);
            }
          }
          if (session != null) {
            if (Boolean.TRUE.equals(absEnabled)) {
              if (InputLayoutUtils.enabled || dragActive) {
                InputLayoutUtils.keyboardState.sendEventWithKeys(session, 101, 0, 0, 0, 0);
                dragActive = false;
              }
              return true;
            } else {
              InputLayoutUtils.keyboardState.sendEventWithKeys(session, 101, 0, 0, 0, 0);
            }
          }
          return true;
        case MotionEvent.ACTION_MOVE:
          // With InputLayoutUtils.enabled the pointer follows the finger by absolute position;
          // otherwise the move is sent as a relative delta, as in TouchMouseListener.
          if (InputLayoutUtils.enabled) {
            if (session != null && lastX != x && lastY != y) {
              InputLayoutUtils.keyboardState.sendEvent(session, 102, 1,
                  InputLayoutUtils.normalizeX(x), InputLayoutUtils.normalizeY(y));
            }
          } else {
            float dx = x - lastX;
            float dy = y - lastY;
            lastX = x;
            lastY = y;
            InputLayoutUtils.keyboardState.sendEvent(session, 102, 0,
                InputLayoutUtils.toMouseDeltaX(dx), InputLayoutUtils.toMouseDeltaY(dy));
            return true;
          }

          lastX = x;
          lastY = y;
          break;
        case MotionEvent.ACTION_HOVER_MOVE:
        case MotionEvent.ACTION_SCROLL:
        case MotionEvent.ACTION_HOVER_ENTER:
        case MotionEvent.ACTION_HOVER_EXIT:
        case MotionEvent.ACTION_BUTTON_PRESS:
        case MotionEvent.ACTION_BUTTON_RELEASE:
          return false;
        default:
          // Unlike TouchMouseListener, other actions are consumed here.
          return true;
      }
      return true;
    }

    @Override
    public void reset() {

    }
  }

}
