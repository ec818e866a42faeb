/*
 * Classifies the attached input devices and keeps the resulting state for the session.
 * snapshotDevices walks every device id and tags internal, virtual and name-blacklisted devices as
 * unknown. For the rest it sets gamepad, mouse, joystick and keyboard flags and builds a text
 * description, and refreshDevices reports and logs that description only when it changes. setState
 * installs a new DeviceState and posts it on the global event bus when it differs. AttachedDevices
 * separately tracks gamepads by id and posts a DeviceChangeEvent for each new one.
 */
package app.gaming.session;

import android.hardware.input.InputManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.InputDevice;

import app.core2.UpgradeManager;
import app.report.Reporter;
import app.report.ReporterImpl;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.xlog.XLogFileUtil;

import java.lang.reflect.Field;

/**
 * DeviceHub 维护输入设备的状态
 */
public final class DeviceHub {
  // 这个类似于全局变量
  public static String lastDeviceNames;
  /**
   * Reflective handle to InputDevice's mIsExternal field, looked up lazily and shared by all
   * snapshots; a failed lookup leaves it null, so the next device tries again.
   */
  public static Field isExternalField;
  /**
   * Reaches the hub's state through the outer instance and overwrites its gamepad flag whenever a
   * gamepad is attached.
   */
  public final AttachedDevices attachedDevices = new AttachedDevices(null);

  /**
   * Replaced by setState and also changed in place by AttachedDevices and DeviceHubListener, so
   * events that hold this object see later changes.
   */
  public DeviceState state = new DeviceState();
  public InputManager inputManager = null;
  public InputManager.InputDeviceListener deviceListener = null;

  // 区分类型
  public static boolean isGamepad(InputDevice device) {
    if (device == null) {
      return false;
    }
    // Devices whose name contains "eventserver", or is exactly "uinput-fpc", are never gamepads,
    // whatever their sources.
    if (device.getName().contains("eventserver")) {
      // ignore
      return false;
    }
    if ("uinput-fpc".equals(device.getName())) {
      // ignore
      return false;
    }
    int sources = device.getSources();
    // Both masks must be fully present in the source bits; one matching bit of each is not enough.
    return (sources & 1025) == 1025 && (sources & 16777232) == 16777232;
  }

  public static boolean isJoystick(InputDevice device) {
    if (device == null) {
      return false;
    }
    int sources = device.getSources();
    // Every bit of the mask must be set.
    return (sources & 513) == 513;
  }

  public static boolean isMouse(InputDevice device) {
    if (device == null) {
      return false;
    }
    if (device.isVirtual()) {
      return false;
    }
    int sources = device.getSources();
    // Every bit of the mask must be set, and virtual devices are rejected before the check.
    return (sources & 8194) == 8194;
  }

  public static boolean isKeyboard(InputDevice device) {
    if (device == null) {
      return false;
    }
    int sources = device.getSources();
    // Here any single bit of the mask is enough, together with keyboard type 2; virtual devices
    // still count.
    return (sources & 257) != 0 && device.getKeyboardType() == 2;
  }

  // 是否为物理键盘
  public static boolean isPhysicalKeyboard(InputDevice device) {
    if (device == null) {
      return false;
    }
    // This is the only difference from isKeyboard: virtual keyboards are rejected.
    if (device.isVirtual()) {
      return false;
    }
    int source = device.getSources();
    return (source & 257) != 0 && device.getKeyboardType() == 2;
  }

  /**
   * A runtime exception from the system lookup becomes a logged null, so callers need only a null
   * check.
   */
  public static InputDevice getInputDevice(int deviceId) {
    try {
      return InputDevice.getDevice(deviceId);
    } catch (RuntimeException e) {
      XLogFileUtil.logThrowable(e);
      return null;
    }
  }

  /**
   * Returns null when the system reports no device ids. Otherwise it writes one line per readable
   * device, such as "name:pad,type:gpms,sources:0x...,virtual:false,external:true|\n"; a device
   * that passes several checks gets several type tags.
   */
  public static DeviceState snapshotDevices() {
    int[] addrs = InputDevice.getDeviceIds();
    if (addrs == null || addrs.length == 0) {
      return null;
    }
    DeviceState newState = new DeviceState();
    StringBuilder sb = new StringBuilder();
    for (int id : addrs) {
      InputDevice deviceSource = getInputDevice(id);
      if (deviceSource == null) {
        continue;
      }

      sb.append("name:").append((deviceSource.getName()));
      sb.append(",type:");
      boolean ignored = false;
      if (DeviceHub.isExternalField == null) {
        try {
          DeviceHub.isExternalField = InputDevice.class.getDeclaredField("mIsExternal");
          DeviceHub.isExternalField.setAccessible(true);
        } catch (NoSuchFieldException e) {
          DeviceHub.isExternalField = null;
        }
      }

      // 读取不到时按外接设备处理
      boolean isExternal = true;
      if (DeviceHub.isExternalField != null) {
        try {
          Object result = DeviceHub.isExternalField.get(deviceSource);
          // Only a Boolean false marks the device as internal; a null or non-Boolean value, or a
          // failed read, keeps it external.
          if (!(!(result instanceof Boolean) || ((Boolean) result))) {
            isExternal = false;
          }
        } catch (Exception e) {
          // ignore
        }
      }

      // Internal or virtual devices, and those whose lower-cased name contains a blacklisted word,
      // are tagged "uk" and set no flags.
      if (!isExternal || deviceSource.isVirtual()) {
        ignored = true;
      } else if (!TextUtils.isEmpty(deviceSource.getName())) {
        String name = deviceSource.getName().toLowerCase();
        String[] IGNORE_KEYS = {"virtual", "rk29", "ff6800", "eventserver"};

        // The bound of 4 equals the length of IGNORE_KEYS, so adding a key also needs this bound
        // changed.
        for (int i = 0; i < 4; ++i) {
          if (name.contains(IGNORE_KEYS[i])) {
            ignored = true;
            break;
          }
        }
      }

      if (ignored) {
        sb.append("uk");
      } else {
        if (isGamepad(deviceSource)) {
          newState.hasGamepad = true;
          sb.append("gp");
        }
        if (isMouse(deviceSource)) {
          newState.hasMouse = true;
          sb.append("ms");
        }
        if (isJoystick(deviceSource)) {
          newState.hasJoystick = true;
          sb.append("rs");
        }
        if (isKeyboard(deviceSource)) {
          newState.hasKeyboard = true;
          sb.append("kb");
        }
      }

      sb.append(",sources:0x").append(Integer.toHexString(deviceSource.getSources()));
      sb.append(",virtual:").append(deviceSource.isVirtual());
      // isExternal exists only from API 29, so on older systems the description has no external
      // field.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        sb.append(",external:").append(deviceSource.isExternal());
      }

      sb.append("|\n");
    }
    newState.description = sb.toString();
    return newState;
  }

  /**
   * lastDeviceNames is static, so the same description is reported and logged only once across all
   * hubs; a null snapshot is returned without reporting.
   */
  public static DeviceHub.DeviceState refreshDevices() {
    DeviceHub.DeviceState snapshot = snapshotDevices();
    if (snapshot != null) {
      String description = snapshot.description;
      if (description != null && !description.equals(DeviceHub.lastDeviceNames)) {
        DeviceHub.lastDeviceNames = snapshot.description;
        Reporter reporter = UpgradeManager.getDownloader();
        ((ReporterImpl) reporter).reportTexts("input_device", new String[]{DeviceHub.lastDeviceNames});
        XLogFileUtil.logInfo("DeviceHub", snapshot.description);
      }
    }

    return snapshot;
  }

  // 重新设置State内容
  public final void setState(DeviceState newState) {
    // Equality uses DeviceState.equals, which treats null as an empty state. Passing null when no
    // flag is set does nothing; passing null otherwise installs and posts a new empty state.
    if (!this.state.equals(newState)) {
      if (newState == null) {
        newState = new DeviceState();
      }

      this.state = newState;
      ((DefaultEventBus) EventBuses.globalBus).post(newState);
    }
  }

  /**
   * Tracks attached gamepads by device id; only devices that pass isGamepad are stored.
   */
  public final class AttachedDevices {
    public SparseArray<DeviceInfo> devices = new SparseArray<>(3);

    public AttachedDevices(DeviceHubListener listener) {
    }

    /**
     * Returns true and posts a connected DeviceChangeEvent only for a new gamepad; the hub's
     * gamepad flag then becomes true because the list is no longer empty.
     */
    public boolean attachDevice(int deviceId) {
      boolean needPost = this.addDevice(deviceId, this.devices);
      if (!needPost) {
        return false;
      } else {
        DeviceHub.this.state.hasGamepad = this.devices.size() > 0;
        DeviceHub.DeviceChangeEvent event;
        event = new DeviceHub.DeviceChangeEvent(deviceId, true, DeviceHub.this.state, null);
        ((DefaultEventBus) EventBuses.globalBus).post(event);
        return true;
      }
    }

    /**
     * Adds into the array it is given, not necessarily this.devices, so DeviceHubListener can
     * build a new set with it. Unknown ids, non-gamepads and duplicates return false.
     */
    public final boolean addDevice(int deviceId, SparseArray<DeviceInfo> devices) {
      InputDevice mainDevices = DeviceHub.getInputDevice(deviceId);
      if (mainDevices == null) {
        return false;
      } else if(!DeviceHub.isGamepad(mainDevices)) {
        return false;
      } else if (devices.get(deviceId) != null) {
        XLogFileUtil.logDebugObjects("DeviceHub", "device %d already attach,ignore this devices", deviceId);
        return false;
      } else {
        devices.put(deviceId, new DeviceInfo(deviceId, mainDevices.getSources(), mainDevices.getName()));
        return true;
      }
    }
  }


  /**
   * Flags for the kinds of device found, plus the text used for reporting.
   */
  public static final class DeviceState {
    // 是游戏手柄
    public boolean hasGamepad = false;
    public boolean hasKeyboard = false;
    public boolean hasMouse = false;
    public boolean hasJoystick = false;
    public String description = "";

    /**
     * Only the gamepad, keyboard and mouse flags are compared; the joystick flag and description
     * do not affect equality, so setState does nothing when only they change.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        if(this.hasGamepad || this.hasKeyboard || this.hasMouse || this.hasJoystick){
          return false;
        }
        return true;
      } else if (!(obj instanceof DeviceHub.DeviceState)) {
        return false;
      } else {
        DeviceHub.DeviceState other = (DeviceHub.DeviceState)obj;
        return this.hasGamepad == other.hasGamepad && this.hasKeyboard == other.hasKeyboard && this.hasMouse == other.hasMouse;

      }
    }
  }

  /**
   * Posted for each gamepad connect or disconnect; state is the hub's live object, not a copy.
   */
  public static final class DeviceChangeEvent {

    public final boolean connected;
    public final DeviceState state;

    public DeviceChangeEvent(int deviceId, boolean connected,
                             DeviceHub.DeviceState state,
                             DeviceHubListener listener) {
      this.connected = connected;
      this.state = state;
    }
  }

  public static final class DeviceInfo {
    public DeviceInfo(int deviceId, int sources,
                      String name) {
    }
  }

}
