/*
 * Exercises the two database classes directly on the Robolectric application: one stores groups,
 * the other group membership rows. Groups are read back by meshGroupType through
 * getMeshGroupWithVersion, and members are read and deleted by the string groupId. Each test
 * closes its database when done.
 */
package com.bririvio.daylight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeshGroupDatabaseTest {

    @Test
    public void groupsAreStoredRenamedAndDeletedByType() {
        // Two groups of different types, so reads by type can be told apart.
        MeshGroupDatabase database = new MeshGroupDatabase(RuntimeEnvironment.getApplication());
        MeshGroup sun = new MeshGroup();
        sun.groupName = "Stage";
        sun.groupAddress = 32785;
        sun.meshGroupType = 2;
        MeshGroup rgb = new MeshGroup();
        rgb.groupName = "Wall";
        rgb.groupAddress = 32786;
        rgb.meshGroupType = 1;
        database.insert(sun);
        database.insert(rgb);

        // Type 2 returns only Stage, carrying the same groupId as the inserted object; type 0
        // returns nothing.
        ArrayList<MeshGroup> sunGroups = database.getMeshGroupWithVersion(2);
        assertEquals(1, sunGroups.size());
        assertEquals(sun.groupId, sunGroups.get(0).groupId);
        assertEquals(32785, sunGroups.get(0).groupAddress);
        assertTrue(database.getMeshGroupWithVersion(0).isEmpty());

        // After update the new name is what type 2 reads back.
        sun.groupName = "Back";
        database.update(sun);
        assertEquals("Back", database.getMeshGroupWithVersion(2).get(0).groupName);

        // Deleting Stage leaves Wall under type 1 untouched.
        database.delete(sun);
        assertTrue(database.getMeshGroupWithVersion(2).isEmpty());
        assertEquals("Wall", database.getMeshGroupWithVersion(1).get(0).groupName);
        database.close();
    }

    @Test
    public void membersAreReadAndDeletedByGroupId() {
        MeshGroupDeviceDatabase database = new MeshGroupDeviceDatabase(RuntimeEnvironment.getApplication());
        // Two members go under "a" and one under "b".
        for (int address : new int[]{3, 4}) {
            MeshGroupDevice device = new MeshGroupDevice();
            device.groupId = "a";
            device.meshAddress = address;
            database.insert(device);
        }
        MeshGroupDevice other = new MeshGroupDevice();
        other.groupId = "b";
        other.meshAddress = 9;
        database.insert(other);

        // Members come back in insertion order, 3 then 4.
        ArrayList<MeshGroupDevice> members = database.getMeshGroupDevicesWithGroupId("a");
        assertEquals(2, members.size());
        assertEquals(3, members.get(0).meshAddress);
        assertEquals(4, members.get(1).meshAddress);

        // Deleting by "a" leaves the member of "b" in place.
        database.deleteGroupDevice("a");
        assertTrue(database.getMeshGroupDevicesWithGroupId("a").isEmpty());
        assertEquals(9, database.getMeshGroupDevicesWithGroupId("b").get(0).meshAddress);
        database.close();
    }
}
