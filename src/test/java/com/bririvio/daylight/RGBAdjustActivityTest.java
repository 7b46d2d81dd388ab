/*
 * Robolectric tests that drive RGBAdjustActivity for an RGB NewStickLight and check the frames it
 * sends to the mesh after each button, switch or picker action. setUp clears the mesh and logs in.
 * Each test then calls open, which puts the light in ApplicationData.selectLight before building
 * the activity. Views on later ViewPager pages are reached through tab. After each action,
 * assertLastFrameStarts checks the frame it caused, and an empty takeFrames shows that an action
 * sent nothing.
 */
package com.bririvio.daylight;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.bririvio.daylight.MeshTestSupport.assertLastFrameStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RGBAdjustActivityTest {
    /**
     * Kept so tests can read back the fields that the activity writes into the selected light,
     * such as gelBrand and effectMode.
     */
    private NewStickLight light;
    private RGBAdjustActivity activity;

    /**
     * Mesh keeps its lights and commands in static lists, so each test starts from resetMesh.
     * LightService drops every command while not logged in, so the login must come before any
     * action.
     */
    @Before
    public void setUp() {
        MeshTestSupport.resetMesh();
        MeshTestSupport.login("MMBEL", "1234");
    }

    /**
     * The light must be in selectLight before the activity is built, because the name shown in
     * aa_deviceName_tv comes from it. Address 201 is used for a single light and 32785 in the
     * group test.
     */
    private void open(int meshAddress, String name) {
        light = new NewStickLight(meshAddress);
        light.lightType = Light.LightType.RGB;
        light.name = name;
        ApplicationData.getSingleton().selectLight = light;
        activity = Robolectric.buildActivity(RGBAdjustActivity.class).setup().get();
    }

    /**
     * The generic return lets callers assign a SwitchButton or plain View without a cast; index is
     * the ViewPager page, 0 to 7 here.
     */
    private <T extends View> T tab(int index, int id) {
        return MeshTestSupport.tab(activity, R.id.aa_lightMode_vp, index, id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Page 0: the second CCT preset sends 0x00, 100, 128, 0, 100, 0, and one green-magenta step up
     * changes only the fifth value, from 100 to 101.
     */
    @Test
    public void biColorPresetAndGreenMagentaStep() {
        open(201, "RGB 01");
        assertEquals("RGB 01", ((TextView) activity.findViewById(R.id.aa_deviceName_tv)).getText().toString());
        assertEquals(8, ((ViewPager) activity.findViewById(R.id.aa_lightMode_vp)).getAdapter().getCount());
        click(R.id.frbc_cctSecondMode_btn);
        assertLastFrameStarts(0x00, 100, 128, 0, 100, 0, 0xA0);
        click(R.id.frbc_gmUp_ib);
        assertLastFrameStarts(0x00, 100, 128, 0, 101, 0, 0xA0);
    }

    /**
     * Page 1: the third stable colour sends 0x01, 100, 60, 0, 100, 0, and one saturation step down
     * moves the fifth value from 100 to 99.
     */
    @Test
    public void huePresetAndSaturationStep() {
        open(201, "RGB 01");
        tab(1, R.id.frh_thirdStableColor_btn).performClick();
        assertLastFrameStarts(0x01, 100, 60, 0, 100, 0, 0xA0);
        click(R.id.frh_satDown_ib);
        assertLastFrameStarts(0x01, 100, 60, 0, 99, 0, 0xA0);
    }

    /**
     * Page 2: the first preset sends 255, 0, 0 after the 0x02 lead, and one white step raises the
     * fifth value from 0 to 1 while the others stay as set.
     */
    @Test
    public void rgbwPresetAndWhiteStep() {
        open(201, "RGB 01");
        tab(2, R.id.fr_firstStableColor_btn).performClick();
        assertLastFrameStarts(0x02, 255, 0, 0, 0, 0, 0xA0);
        click(R.id.fr_whiteUp_ib);
        assertLastFrameStarts(0x02, 255, 0, 0, 1, 0, 0xA0);
    }

    @Test
    public void cieXStep() {
        open(201, "RGB 01");
        tab(3, R.id.fc_xValueUp_ib).performClick();
        // x 275 and y 358, low byte first
        assertLastFrameStarts(0x03, 100, 0x13, 0x01, 0x66, 0x01, 0xA0);
    }

    /**
     * Page 4: the Rosco button opens the options picker and pick(3) chooses row 3. The light then
     * holds gelBrand 2, not 3, and the frame's third value carries that stored 2.
     */
    @Test
    public void roscoGelPicked() {
        open(201, "RGB 01");
        tab(4, R.id.fg_rosco_btn).performClick();
        MeshTestSupport.pick(3);
        assertEquals(2, light.gelBrand);
        assertLastFrameStarts(0x04, 100, 2);
    }

    /**
     * Page 5: picking row 3 only sets effectMode to Fire and shows the Fire panel; no frame goes
     * out. Turning the switch on sends 0x08 with 1 in third place, the Hi button changes that to
     * 2, and turning it off sends 0x05 followed by zeros.
     */
    @Test
    public void flashEffectPickedSwitchedAndChanged() {
        open(201, "RGB 01");
        tab(5, R.id.frf_effectMode_btn).performClick();
        MeshTestSupport.pick(3);
        assertEquals(NewStickLight.EffectMode.Fire, light.effectMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frf_fire_cl).getVisibility());
        assertTrue(MeshTestSupport.takeFrames().isEmpty());

        ((SwitchButton) activity.findViewById(R.id.frf_onOffSwitch_sb)).toggle(false);
        assertLastFrameStarts(0x08, 100, 1, 90);
        click(R.id.frf_warmreHi_btn);
        assertLastFrameStarts(0x08, 100, 2, 90);
        ((SwitchButton) activity.findViewById(R.id.frf_onOffSwitch_sb)).toggle(false);
        assertLastFrameStarts(0x05, 0, 0, 0, 0, 0, 0xA0);
    }

    /**
     * Page 6: turning the loop switch on sends 0x11, 100, 100, 0, 80, 0, and turning it off sends
     * 0x10 followed by zeros.
     */
    @Test
    public void loopSwitchedOnAndOff() {
        open(201, "RGB 01");
        SwitchButton loop = tab(6, R.id.frl_loopOnOffSwitch_sb);
        loop.toggle(false);
        assertLastFrameStarts(0x11, 100, 100, 0, 80, 0, 0xA0);
        loop.toggle(false);
        assertLastFrameStarts(0x10, 0, 0, 0, 0, 0, 0xA0);
    }

    /**
     * The cycle-time seek bar stays INVISIBLE, still holding its layout space, until user-defined
     * mode is chosen. A second activity on the same selected light opens with it VISIBLE, so the
     * mode outlives the activity, and fast-cycle mode hides it again.
     */
    @Test
    public void loopCycleTimeRowShownOnlyForUserDefined() {
        open(201, "RGB 01");
        View cycleTime = tab(6, R.id.frl_cycleTime_sk);
        assertEquals(View.INVISIBLE, cycleTime.getVisibility());
        click(R.id.frl_userDefineMode_btn);
        assertEquals(View.VISIBLE, cycleTime.getVisibility());
        // Rebuilt without open, so selectLight is still this test's light.
        activity = Robolectric.buildActivity(RGBAdjustActivity.class).setup().get();
        cycleTime = tab(6, R.id.frl_cycleTime_sk);
        assertEquals(View.VISIBLE, cycleTime.getVisibility());
        click(R.id.frl_fastCycleMode_btn);
        assertEquals(View.INVISIBLE, cycleTime.getVisibility());
    }

    /**
     * Page 7: one DMX address step sends 0x14, 1, 0, 0. The linear curve and factory reset send
     * only after dc_confirm_btn in their dialog, giving 0x16, 1, 5 and 0x19 followed by zeros.
     */
    @Test
    public void setTabDmxCurveAndFactoryReset() {
        open(201, "RGB 01");
        tab(7, R.id.frs_dmxAddDUp_ib).performClick();
        assertLastFrameStarts(0x14, 1, 0, 0);

        click(R.id.frs_linearMode_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_confirm_btn).performClick();
        assertLastFrameStarts(0x16, 1, 5);

        click(R.id.frs_factoryReset_btn);
        Dialog reset = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and sends no frame. The second press opens a new dialog, which
        // is why getLatestDialog is called again.
        reset.findViewById(R.id.dc_cancel_btn).performClick();
        assertFalse(reset.isShowing());
        assertTrue(MeshTestSupport.takeFrames().isEmpty());
        click(R.id.frs_factoryReset_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_confirm_btn).performClick();
        assertLastFrameStarts(0x19, 0, 0, 0, 0, 0, 0xA0);
    }

    /**
     * The light's own mesh address, 32785, becomes the destination of the recorded command, read
     * straight from Mesh.commands. The frame starts 0x00, 99 after one brightness step down.
     */
    @Test
    public void groupFramesGoToTheGroupAddress() {
        open(32785, "Wall");
        click(R.id.frbc_brightnessDown_ib);
        assertEquals(32785, com.telink.bluetooth.light.Mesh.commands.get(0).address);
        assertLastFrameStarts(0x00, 99);
    }
}
