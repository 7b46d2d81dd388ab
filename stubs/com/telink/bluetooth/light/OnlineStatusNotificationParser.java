/*
 * Stand-in for the Telink mesh SDK (not served): holds the status that a light reports.
 */
package com.telink.bluetooth.light;

public class OnlineStatusNotificationParser {

    public static class DeviceNotificationInfo {
        public int meshAddress;
        public int brightness;
        public ConnectionStatus connectionStatus = ConnectionStatus.ON;

        public DeviceNotificationInfo(int meshAddress, int brightness) {
            this.meshAddress = meshAddress;
            this.brightness = brightness;
        }
    }
}
