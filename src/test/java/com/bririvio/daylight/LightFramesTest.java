/*
 * Calls the light classes directly, without any screen, and checks the parameter bytes of each
 * command that reaches the mesh. StickLight frames end in a checksum byte that makes all bytes sum
 * to 255 modulo 256, while NewStickLight and SunLight frames end in two bytes the test names as
 * CRC. Base Light covers identify and group membership commands. The last test shows frames are
 * dropped unless the service is logged in with the mesh's name and password; every test starts
 * from a reset mesh logged in as MMBEL.
 */
package com.bririvio.daylight;

import com.telink.bluetooth.light.AdvanceStrategy;
import com.telink.bluetooth.light.Mesh;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LightFramesTest {

    @Before
    public void setUp() {
        MeshTestSupport.resetMesh();
        MeshTestSupport.login("MMBEL", "1234");
    }

    @Test
    public void stickLightFramesCarryTheirChecksums() {
        StickLight light = new StickLight(5);
        light.sendBiColor();
        // brightness 100, panel light starts at step 37 (times 4), 255 - 100 - 148 = 7
        assertArrayEquals(new int[]{100, 148, 7, 0, 0, 0, 0, 0}, MeshTestSupport.lastFrame());

        // All three colour channels start at 255: 255 - 100 - 765 = -610, which wraps to 158.
        light.sendRgb();
        assertArrayEquals(new int[]{100, 255, 255, 255, 158, 0, 0, 0}, MeshTestSupport.lastFrame());

        light.sendHue();
        // Checksum 255 - 100 - 1 - 0x68 (104) = 50.
        assertArrayEquals(new int[]{100, 1, 0x68, 50, 0, 0, 0, 0}, MeshTestSupport.lastFrame());

        // On the same base as DMX 1 being 1025 in AdjustActivityTest, 300 becomes 1324 = 5 * 256 +
        // 44, so the bytes are 5 and 44 and 255 - 100 - 5 - 44 = 106.
        light.currentDmxValue = 300;
        light.sendDmx();
        assertArrayEquals(new int[]{100, 5, 44, 106, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
    }

    @Test
    public void lightTypeRangesAndPresets() {
        // Address 150 is a ring light starting at step 28; 0xFFFF below is the all-lights address
        // and starts at the panel step 37.
        StickLight ring = new StickLight(150);
        assertTrue(ring.isRingLight());
        assertEquals(28, ring.currentWarmValue);
        // Preset 0 is step 4, so power off sends brightness 0 with 16 times... 16, and 255 - 0 -
        // 16 = 239.
        ring.setCctMode(0);
        assertEquals("3200K", ring.getCctModeDescription(0));
        ring.powerOff();
        // 255 - 0 - 16
        assertArrayEquals(new int[]{0, 16, 239, 0, 0, 0, 0, 0}, MeshTestSupport.lastFrame());

        StickLight all = new StickLight(0xFFFF);
        assertTrue(all.isAllLight());
        assertEquals(37, all.currentWarmValue);

        ring.setRgbStableMode(1);
        assertEquals(255, ring.currentRedValue);
        assertEquals(128, ring.currentGreenValue);
        assertEquals(0, ring.currentBlueValue);
    }

    @Test
    public void newStickAndSunFramesEndInCrc() {
        new NewStickLight(201).sendBiColor();
        // Commands are read before lastFrame because lastFrame empties the list; this one goes out
        // with opcode 0xFE to the light's own address.
        Mesh.Command command = Mesh.commands.get(0);
        assertEquals(0xFE, command.opcode);
        assertEquals(201, command.address);
        assertArrayEquals(new int[]{0, 100, 220, 0, 100, 0, 0xA0, 0x43}, MeshTestSupport.lastFrame());

        new NewStickLight(201).sendFactoryReset();
        assertArrayEquals(new int[]{0x19, 0, 0, 0, 0, 0, 0xA0, 0x2F}, MeshTestSupport.lastFrame());

        SunLight sun = new SunLight(105);
        sun.sendBiColor();
        assertArrayEquals(new int[]{0, 100, 37, 0, 0, 0, 0xA1, 0xE3}, MeshTestSupport.lastFrame());
        sun.sendFactoryReset();
        assertArrayEquals(new int[]{22, 0, 0, 0, 0, 0, 0xA1, 0xE7}, MeshTestSupport.lastFrame());
    }

    @Test
    public void identifyAndGroupFrames() {
        Light light = new Light();
        light.meshAddress = 7;
        light.sendIdentifyDeviceTypeCommand();
        assertArrayEquals(new int[]{0x1A, 0, 0, 0, 0, 0, 0, 0x47}, MeshTestSupport.lastFrame());

        // Opcode 0xD7 carries 1 to add or 0 to delete, then the group address low byte first:
        // 0x8011 becomes 0x11, 0x80.
        light.addDeviceToGroup(7, 0x8011);
        Mesh.Command add = Mesh.commands.get(0);
        assertEquals(0xD7, add.opcode);
        assertEquals(7, add.address);
        assertArrayEquals(new int[]{1, 0x11, 0x80}, MeshTestSupport.lastFrame());

        light.deleteDeviceFromGroup(7, 0x8011);
        assertArrayEquals(new int[]{0, 0x11, 0x80}, MeshTestSupport.lastFrame());
    }

    @Test
    public void commandsPassThroughTheAppStrategy() {
        assertTrue(AdvanceStrategy.getDefault() instanceof MySampleAdvanceStrategy);
    }

    @Test
    public void nothingReachesTheMeshWhileLoggedOutOrWithAWrongPassword() {
        // idleMode(true) drops the login, so the following frame is not recorded.
        MeshDemoService.Instance().idleMode(true);
        assertFalse(MeshDemoService.Instance().isLogin());
        new StickLight(5).sendBiColor();
        assertTrue(MeshTestSupport.takeFrames().isEmpty());

        MeshTestSupport.login("MMBEL", "0000");
        // A wrong password still leaves mode 8, the same mode a successful login reports in
        // MainActivityTest, yet power on records nothing.
        assertEquals(8, MeshDemoService.Instance().getMode());
        new SunLight(105).powerOn();
        assertTrue(MeshTestSupport.takeFrames().isEmpty());
    }
}
