/*
 * Robolectric tests for SunAdjustActivity on a SUN light at address 105, checking the frames each
 * action sends. setUp resets the mesh, logs in and builds the activity before every test, so test
 * bodies act at once. tab reaches views on the three ViewPager pages.
 */
package com.bririvio.daylight;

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

@RunWith(RobolectricTestRunner.class)
public class SunAdjustActivityTest {
    private SunLight light;
    private SunAdjustActivity activity;

    /**
     * The light must be in selectLight before the activity is built, because the name SUN 05 shown
     * on screen comes from it.
     */
    @Before
    public void setUp() {
        MeshTestSupport.resetMesh();
        MeshTestSupport.login("MMBEL", "1234");
        light = new SunLight(105);
        light.lightType = Light.LightType.SUN;
        light.name = "SUN 05";
        ApplicationData.getSingleton().selectLight = light;
        activity = Robolectric.buildActivity(SunAdjustActivity.class).setup().get();
    }

    private <T extends View> T tab(int index, int id) {
        return MeshTestSupport.tab(activity, R.id.asa_lightMode_vp, index, id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Page 0: the third CCT preset sends 0, 100, 12, and one brightness step down moves the second
     * value from 100 to 99. These frames end with 0xA1, where RGBAdjustActivity's end with 0xA0.
     */
    @Test
    public void cctPresetAndIntensityStep() {
        assertEquals("SUN 05", ((TextView) activity.findViewById(R.id.asa_deviceName_tv)).getText().toString());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.asa_lightMode_vp)).getAdapter().getCount());
        click(R.id.fsm_cctThirdMode_btn);
        assertLastFrameStarts(0, 100, 12, 0, 0, 0, 0xA1);
        click(R.id.fsm_brightnessDown_ib);
        assertLastFrameStarts(0, 99, 12, 0, 0, 0, 0xA1);
    }

    /**
     * Page 1: pick(2) selects Strobe, showing its panel and hiding the intensity-cycle one.
     * Switching on sends 3, 100, 20, 100, an interval step up moves 20 to 21, and switching off
     * sends 1 followed by zeros.
     */
    @Test
    public void effectPickedSwitchedChangedAndStopped() {
        tab(1, R.id.fsem_effectMode_btn).performClick();
        MeshTestSupport.pick(2);
        assertEquals(SunLight.SunEffectMode.Strobe, light.effectMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fsem_strobe_cl).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fsem_intCycle_cl).getVisibility());

        SwitchButton onOff = activity.findViewById(R.id.fsem_onOffSwitch_sb);
        onOff.toggle(false);
        assertLastFrameStarts(3, 100, 20, 100, 0, 0, 0xA1);
        click(R.id.fsem_strobeIntervalUp_ib);
        assertLastFrameStarts(3, 100, 21, 100, 0, 0, 0xA1);
        onOff.toggle(false);
        assertLastFrameStarts(1, 0, 0, 0, 0, 0, 0xA1);
    }

    /**
     * Page 2: each setting sends its own lead value followed by 1: rotate 17, fan always on 19,
     * buzzer 20, one minute 21. With the DMX switch on, one address step up sends 18, 2.
     */
    @Test
    public void setTabSettingsAndFactoryReset() {
        SwitchButton rotate = tab(2, R.id.fss_rotateScreenSwitch_sb);
        rotate.toggle(false);
        assertLastFrameStarts(17, 1, 0, 0, 0, 0, 0xA1);
        click(R.id.fss_fanAlwaysOpen_btn);
        assertLastFrameStarts(19, 1, 0, 0, 0, 0, 0xA1);
        assertEquals("Fan: Always on", ((TextView) activity.findViewById(R.id.fss_fan_tv)).getText().toString());
        ((SwitchButton) activity.findViewById(R.id.fss_buzzerSwitch_sb)).toggle(false);
        assertLastFrameStarts(20, 1, 0, 0, 0, 0, 0xA1);
        click(R.id.fss_oneMinute_btn);
        assertLastFrameStarts(21, 1, 0, 0, 0, 0, 0xA1);

        ((SwitchButton) activity.findViewById(R.id.fss_dmxAddDSwitch_sb)).toggle(false);
        click(R.id.fss_dmxAddDUp_ib);
        assertLastFrameStarts(18, 2, 0, 0, 0, 0, 0xA1);

        click(R.id.fss_factoryReset_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_confirm_btn).performClick();
        assertLastFrameStarts(22, 0, 0, 0, 0, 0, 0xA1);
    }
}
