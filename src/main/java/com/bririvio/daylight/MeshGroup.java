/*
 * Data holder for one light group: a random UUID id, mesh address, name, type (one of the three
 * version constants, 2 by default), brightness and member devices.
 */
package com.bririvio.daylight;

import java.util.ArrayList;
import java.util.UUID;

public class MeshGroup {
    public final static int MMBELLightVersionOne = 0;
    public final static int MMBELLightVersionTwo = 1;
    public final static int MMBELLightVersionThree = 2;

    public String groupId = UUID.randomUUID().toString();
    public int groupAddress = 0;
    public String groupName = "";
    public int meshGroupType = MMBELLightVersionThree;
    public int brightness = 0;
    public ArrayList<MeshGroupDevice> groupDeviceList = new ArrayList<>();
}
