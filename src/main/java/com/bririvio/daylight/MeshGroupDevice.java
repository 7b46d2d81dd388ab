/*
 * Links one device, by mesh address, to a group by groupId, under its own random UUID.
 */
package com.bririvio.daylight;

import java.util.UUID;

public class MeshGroupDevice {
    public String groupDeviceId = UUID.randomUUID().toString();
    public String groupId = "";
    public int meshAddress = 0;
}
