/*
 * Passes the system input-device callbacks on to DeviceHub. Each callback first rebuilds the
 * overall device state through refreshDevices and setState, then updates the hub's tracked gamepad
 * list and posts a DeviceChangeEvent for each gamepad gained or lost. The change callback checks
 * the whole list against the current device ids, while add and remove handle only the one id.
 */
package app.gaming.session;

import android.hardware.input.InputManager;
import android.util.SparseArray;
import android.view.InputDevice;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;

// 监听输入设备变化并更新 DeviceHub 的状态
public class DeviceHubListener implements InputManager.InputDeviceListener {

  public final DeviceHub hub;

  public DeviceHubListener(DeviceHub hub) {
    this.hub = hub;
  }

  @Override
  public void onInputDeviceAdded(int deviceId) {
    // The state is replaced before attaching, so attachDevice sets hasGamepad on the new state
    // object.
    this.hub.setState(DeviceHub.refreshDevices());
    DeviceHub.AttachedDevices attached = this.hub.attachedDevices;
    attached.attachDevice(deviceId);
  }

  @Override
  public void onInputDeviceChanged(int deviceId) {
    this.hub.setState(DeviceHub.refreshDevices());
    DeviceHub.AttachedDevices attached = this.hub.attachedDevices;
    if (attached == null) {
      throw null;
    } else {
      // Builds the current gamepad set again from every device id and compares it with the tracked
      // list. For example, tracked {3,5} against current {5,7} removes 3 with a disconnected event
      // and adds 7 with a connected event.
      int[] deviceIds = InputDevice.getDeviceIds();
      SparseArray<DeviceHub.DeviceInfo> current = new SparseArray<>();
      for (int id : deviceIds) {
        attached.addDevice(id, current);
      }

      // The gamepad flag follows the tracked gamepads and overrides the value refreshDevices
      // computed.
      this.hub.state.hasGamepad = current.size() > 0;
      if (attached.devices.size() > 0) {
        int index = 0;
        // 移除已经不存在的设备，删除后下标不前进
        while (index < attached.devices.size()) {
          int key = attached.devices.keyAt(index);
          if (current.get(key) == null) {
            attached.devices.remove(key);
            DeviceHub.DeviceChangeEvent event = new DeviceHub.DeviceChangeEvent(key,
                    false, this.hub.state,
                    null);
            ((DefaultEventBus) EventBuses.globalBus).post(event);
          } else {
            ++index;
          }
        }
      }


      for (int i = 0; i < current.size(); ++i) {
        int key = current.keyAt(i);
        if (attached.devices.get(key) == null) {
          attached.devices.put(key, current.get(key));
          DeviceHub.DeviceChangeEvent event = new DeviceHub.DeviceChangeEvent(key,
                  true, this.hub.state,
                  null);
          ((DefaultEventBus) EventBuses.globalBus).post(event);
        }
      }

    }
  }

  @Override
  public void onInputDeviceRemoved(int deviceId) {
    this.hub.setState(DeviceHub.refreshDevices());

    DeviceHub.AttachedDevices attached = this.hub.attachedDevices;
    // Ids that are not tracked, such as keyboards, change only the overall state and post no
    // change event.
    if (attached.devices.get(deviceId) != null) {
      attached.devices.remove(deviceId);
      this.hub.state.hasGamepad = attached.devices.size() > 0;
      DeviceHub.DeviceChangeEvent event = new DeviceHub.DeviceChangeEvent(deviceId, false, this.hub.state, null);
      ((DefaultEventBus) EventBuses.globalBus).post(event);
    }

  }
}
