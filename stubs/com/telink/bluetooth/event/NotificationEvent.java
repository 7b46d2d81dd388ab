/*
 * Stand-in for the Telink mesh SDK (not served): the event that reports the status of the lights
 * on the mesh.
 */
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.OnlineStatusNotificationParser.DeviceNotificationInfo;
import com.telink.util.Event;

import java.util.ArrayList;
import java.util.List;

public class NotificationEvent extends Event<String> {
    public static final String ONLINE_STATUS = "com.telink.bluetooth.light.EVENT_ONLINE_STATUS";

    private final List<DeviceNotificationInfo> infoList;

    public NotificationEvent(Object sender, String type, List<DeviceNotificationInfo> infoList) {
        super(sender, type);
        this.infoList = new ArrayList<>(infoList);
    }

    public Object parse() {
        return infoList;
    }
}
