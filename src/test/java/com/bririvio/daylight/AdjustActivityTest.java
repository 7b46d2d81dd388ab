/*
 * Drives the adjust screen of one light through its six pager tabs and checks the frames that each
 * preset, step button and switch sends to the mesh. Each test logs in, places a StickLight in
 * ApplicationData as the selected light, builds the activity, then reads frames back through
 * MeshTestSupport, which empties its record on every read. Every frame starts with brightness,
 * then the mode bytes, then a checksum equal to 255 minus the other bytes, wrapped into 0..255.
 * Tabs are reached by index: 0 bi-color, 1 hue, 2 RGB, 3 flash, 4 loop, 5 settings.
 */
package com.bririvio.daylight;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {
    /**
     * The light under test; tests read its fields back to see what the screen stored on it.
     */
    private StickLight light;
    private AdjustActivity activity;

    @Before
    public void setUp() {
        // resetMesh clears lights and recorded frames and creates the service; login has to
        // follow, since LightFramesTest shows no frame is recorded unless logged in with the
        // mesh's name and password.
        MeshTestSupport.resetMesh();
        MeshTestSupport.login("MMBEL", "1234");
    }

    private void open(int meshAddress) {
        // Address 5 gives a panel-range light and 150 a ring-range one, as the preset frames in
        // the tests show.
        light = new StickLight(meshAddress);
        light.lightType = Light.LightType.Normal;
        light.name = "Panel 05";
        // Set before buildActivity so the screen built by setup() finds it; the device name
        // checked later is the one given here.
        ApplicationData.getSingleton().selectLight = light;
        activity = Robolectric.buildActivity(AdjustActivity.class).setup().get();
    }

    private <T extends View> T tab(int index, int id) {
        // Selecting the tab first and idling lets the pager create that page before findViewById
        // looks on it.
        return MeshTestSupport.tab(activity, R.id.aa_lightMode_vp, index, id);
    }

    /**
     * Step buttons react to raw down and up events rather than performClick; both events share one
     * timestamp and sit at (0, 0).
     */
    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void biColorPresetAndCctStepOnAPanelLight() {
        open(5);
        assertEquals("Panel 05", ((TextView) activity.findViewById(R.id.aa_deviceName_tv)).getText().toString());
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.aa_lightMode_vp)).getAdapter().getCount());

        activity.findViewById(R.id.fbc_cctThirdMode_btn).performClick();
        // step 12 times 4, 255 - 100 - 48
        assertArrayEquals(new int[]{100, 48, 107, 0, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
        // One step down moves 48 to 44 (step 11 times 4), and the checksum rises by the same 4:
        // 255 - 100 - 44 = 111.
        activity.findViewById(R.id.fbc_cctDown_ib).performClick();
        assertArrayEquals(new int[]{100, 44, 111, 0, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
        assertEquals("CCT: 3900K", ((TextView) activity.findViewById(R.id.fbc_cct_tv)).getText().toString());
    }

    @Test
    public void ringLightPresetsUseTheRingRange() {
        open(150);
        // The ring light's first preset reads 3200K and sends 16 (step 4 times 4), with 255 - 100
        // - 16 = 139 as checksum.
        assertEquals("3200K", ((TextView) activity.findViewById(R.id.fbc_cctFirstMode_btn)).getText().toString());
        activity.findViewById(R.id.fbc_cctFirstMode_btn).performClick();
        assertArrayEquals(new int[]{100, 16, 139, 0, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
    }

    @Test
    public void huePresetSendsItsHue() {
        open(5);
        tab(1, R.id.fh_secondStableColor_btn).performClick();
        // hue 30, 255 - 100 - 30
        assertArrayEquals(new int[]{100, 0, 30, 125, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
        assertEquals("H:30", ((TextView) activity.findViewById(R.id.fh_hue_tv)).getText().toString());
    }

    @Test
    public void rgbPresetAndChannelStep() {
        open(5);
        tab(2, R.id.fr_fifthStableColor_btn).performClick();
        // blue preset: 255 - 100 - 255 wraps to 156
        assertArrayEquals(new int[]{100, 0, 0, 255, 156, 0, 0, 0}, MeshTestSupport.lastFrame());
        // Red up from 0 to 1 lowers the wrapped checksum by one: 255 - 100 - 1 - 0 - 255 = -101,
        // which wraps to 155.
        activity.findViewById(R.id.fr_redUp_ib).performClick();
        assertArrayEquals(new int[]{100, 1, 0, 255, 155, 0, 0, 0}, MeshTestSupport.lastFrame());
    }

    @Test
    public void flashModeSwitchedOnAndOff() {
        open(5);
        SwitchButton sos = tab(3, R.id.ff_sosModeSwitch_sb);
        // toggle(false) flips the switch without animation; switching on records mode 14 on the
        // light as well as sending it.
        sos.toggle(false);
        // SOS mode 0x0E value 1: 255 - 100 - 14 - 1
        assertArrayEquals(new int[]{100, 14, 1, 140, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
        assertEquals(14, light.currentFlashMode);
        // Switching off sends the same mode with value 0, so 255 - 100 - 14 - 0 = 141, and clears
        // currentFlashMode.
        sos.toggle(false);
        assertArrayEquals(new int[]{100, 14, 0, 141, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
        assertEquals(0, light.currentFlashMode);
    }

    @Test
    public void loopModeSwitchedOffKeepsTheFlashMode() {
        open(5);
        // Flash mode preset to 14 to show that the loop switch leaves it alone.
        light.currentFlashMode = 14;
        SwitchButton loop = tab(4, R.id.fl_loopFirstModeSwitch_sb);
        loop.toggle(false);
        // loop mode 0x11 value 0x0C: 255 - 100 - 17 - 12
        assertArrayEquals(new int[]{100, 17, 12, 126, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
        // Off sends value 0 (255 - 100 - 17 - 0 = 138) and clears only the loop mode.
        loop.toggle(false);
        assertArrayEquals(new int[]{100, 17, 0, 138, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
        assertEquals(0, light.currentLoopMode);
        assertEquals(14, light.currentFlashMode);
    }

    @Test
    public void stepButtonsOfAModeSwitchedOffSendNothing() {
        open(5);
        SwitchButton flashThird = tab(3, R.id.ff_flashThirdModeSwitch_sb);
        // Each switch goes on and back off; takeFrames then drops those four frames so only the
        // step presses are checked.
        flashThird.toggle(false);
        flashThird.toggle(false);
        SwitchButton loopThird = tab(4, R.id.fl_loopThirdModeSwitch_sb);
        loopThird.toggle(false);
        loopThird.toggle(false);
        MeshTestSupport.takeFrames();
        for (int id : new int[]{R.id.ff_flashThirdModeUp_ib, R.id.fl_loopThirdModeUp_ib}) {
            touch(activity.findViewById(id), MotionEvent.ACTION_DOWN);
            touch(activity.findViewById(id), MotionEvent.ACTION_UP);
        }
        // With both modes off, pressing their up buttons must record no frame at all.
        assertTrue(MeshTestSupport.takeFrames().isEmpty());
        assertEquals(0, light.currentLoopMode);
    }

    @Test
    public void setTabSpeakerChannelAndDmx() throws InterruptedException {
        open(5);
        SwitchButton speaker = tab(5, R.id.fs_speakerSwitch_sb);
        speaker.toggle(false);
        // 255 - 100 - 20 - 0 = 135 for the speaker mode with value 0.
        assertArrayEquals(new int[]{100, 20, 0, 135, 0, 0, 0, 0}, MeshTestSupport.lastFrame());

        ((EditText) activity.findViewById(R.id.fs_channel_et)).setText("1a");
        // "1a" is not a number, so the button shows the tip dialog with the channel message.
        activity.findViewById(R.id.fs_channel_btn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(activity.getString(R.string.channel_not_number),
                ((TextView) tip.findViewById(R.id.dt_tip_tv)).getText().toString());

        View dmxUp = activity.findViewById(R.id.fs_dmxUp_ib);
        touch(dmxUp, MotionEvent.ACTION_DOWN);
        // The button is held for 200 ms before release; only the last frame recorded is checked.
        Thread.sleep(200);
        touch(dmxUp, MotionEvent.ACTION_UP);
        // DMX 1 is 1025: mode 4, value 1, 255 - 100 - 4 - 1
        assertArrayEquals(new int[]{100, 4, 1, 150, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
    }

    @Test
    public void brightnessChangedOnOneTabShowsOnTheNext() {
        open(5);
        // One step down from the starting brightness of 100 gives 99.
        activity.findViewById(R.id.fbc_brightnessDown_ib).performClick();
        assertEquals(99, light.brightness);
        // the hue tab was made beside the first one, before the change
        SeekBar hueBrightness = tab(1, R.id.fh_brightness_sk);
        assertEquals(99, hueBrightness.getProgress());
    }
}
