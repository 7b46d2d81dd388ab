/*
 * Runs the main device list end to end: consent and agreement dialogs, Bluetooth state, scanning,
 * power buttons, group creation and editing, and opening an adjust screen. Rows come in a fixed
 * order: the three All rows, stored groups listed after the All row of their type (type 1 after
 * All (II), type 0 after All (I)), then online lights in the order the scan test asserts.
 * ApplicationData.lights holds the All entries and lights in the same order but no groups, so with
 * one group row a light's row is one more than its list index. Groups are written straight into
 * the two databases before launch, and scans wait out five seconds with real sleeps.
 */
package com.bririvio.daylight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.Mesh;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.bririvio.daylight.MeshTestSupport.launchMain;
import static com.bririvio.daylight.MeshTestSupport.row;
import static com.bririvio.daylight.MeshTestSupport.rowNames;
import static com.bririvio.daylight.MeshTestSupport.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The screen logs in by itself when launched, as the first test checks, so no login call
        // is made here.
        MeshTestSupport.resetMesh();
    }

    /**
     * Depth-first search that clicks the first TextView whose text matches exactly and returns its
     * performClick result; a match whose click returns false lets the search go on to later
     * siblings, and no match returns false.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Text of the tip dialog shown most recently, where validation messages appear.
     */
    private static String latestTip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dt_tip_tv)).getText().toString();
    }

    /**
     * The group is inserted before its members, which are linked through group.groupId; address
     * 32785 is 0x8011, the group bytes 0x11, 0x80 in the frames below.
     */
    private static MeshGroup storeGroup(String name, int type, int address, int... members) {
        MeshGroup group = new MeshGroup();
        group.groupName = name;
        group.meshGroupType = type;
        group.groupAddress = address;
        MeshGroupDatabase groups = new MeshGroupDatabase(RuntimeEnvironment.getApplication());
        groups.insert(group);
        groups.close();
        MeshGroupDeviceDatabase devices = new MeshGroupDeviceDatabase(RuntimeEnvironment.getApplication());
        for (int member : members) {
            MeshGroupDevice device = new MeshGroupDevice();
            device.groupId = group.groupId;
            device.meshAddress = member;
            devices.insert(device);
        }
        devices.close();
        return group;
    }

    /** Scans a normal light at 3 and 1, an RGB light at 201 and a SUN light at 105. */
    private MainActivity startAndScan() throws InterruptedException {
        MeshTestSupport.addLight(3, 100);
        MeshTestSupport.addLight(201, 160);
        MeshTestSupport.addLight(1, 50);
        MeshTestSupport.addLight(105, 161);
        // Consent is recorded as agreed so no privacy dialog stands in front of the list.
        MainActivity activity = launchMain(true);
        MeshTestSupport.scan(activity);
        return activity;
    }

    @Test
    public void startShowsTheAllRowsWithStoredGroups() {
        // Type 1 puts the group between All (II) and All (I).
        storeGroup("Wall", 1, 32785);
        MainActivity activity = launchMain(true);
        assertEquals(Arrays.asList("All (III)", "All (II)", "Wall", "All (I)"), rowNames(activity));
        assertTrue(MeshDemoService.Instance().isLogin());
    }

    @Test
    public void firstRunConsentAgreedIsNotAskedAgain() {
        // With consent stored as false the privacy dialog opens on launch; confirming closes it
        // and records consent for the next launch.
        launchMain(false);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        privacy.findViewById(R.id.dp_confirm_btn).performClick();
        assertFalse(privacy.isShowing());

        // reset clears the latest dialog so the check below only sees dialogs from the second
        // launch.
        ShadowDialog.reset();
        MainActivity again = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        // the lights are seeded already, and the list still shows them
        assertEquals(3, rows(again).getCount());
    }

    @Test
    public void firstRunConsentDeclinedClosesTheApp() {
        MainActivity activity = launchMain(false);
        // Declining consent finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dp_cancel_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userProtocolAndPrivacyDialogs() {
        MainActivity activity = launchMain(true);
        activity.findViewById(R.id.am_userProtocol_btn).performClick();
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertEquals("User agreement", ((TextView) protocol.findViewById(R.id.dup_title_tv)).getText().toString());
        protocol.findViewById(R.id.dup_confirm_btn).performClick();
        assertFalse(protocol.isShowing());

        activity.findViewById(R.id.am_privacy_btn).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("Privacy policy", ((TextView) privacy.findViewById(R.id.dup_title_tv)).getText().toString());
        assertEquals(activity.getString(R.string.privacy_content),
                ((TextView) privacy.findViewById(R.id.dup_userProtocolContent_tv)).getText().toString());
    }

    @Test
    public void bluetoothOffAsksAndCancelCloses() {
        // The adapter is off before the activity is built, so startup shows the alert; the neutral
        // button cancels it and idle runs queued main-thread work before the finish is checked.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        MeshTestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bluetoothSwitchedOnLogsIn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(MeshDemoService.Instance().isLogin());
        // While Bluetooth is off there is no login, so a power tap sends nothing.
        row(activity, 0).findViewById(R.id.id_power_iv).performClick();
        assertTrue(Mesh.commands.isEmpty());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The STATE_ON broadcast, once idle delivers it, makes the service log in.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        MeshTestSupport.idle();
        assertTrue(MeshDemoService.Instance().isLogin());
        assertEquals(8, MeshDemoService.Instance().getMode());
    }

    @Test
    public void scanListsOnlineLightsByTypeSortedAndNamed() throws InterruptedException {
        MeshTestSupport.addLight(3, 100);
        MeshTestSupport.addLight(201, 160);
        MeshTestSupport.addLight(1, 50);
        MeshTestSupport.addLight(105, 161);
        MeshTestSupport.addLight(7, 100);
        MainActivity activity = launchMain(true);
        // goes offline before the mesh reports its lights again during the scan
        Mesh.lights.get(4).connectionStatus = ConnectionStatus.OFFLINE;
        MeshTestSupport.scan(activity);
        assertEquals(Arrays.asList("All (III)", "All (II)", "All (I)", "SUN light 05", "RGB light 201",
                "Light 01 (I)", "Light 03 (I)"), rowNames(activity));
        // Index 3 is a SunLight and 4 a NewStickLight, matching rows 3 and 4 because no group rows
        // are present.
        assertTrue(ApplicationData.getSingleton().lights.get(3) instanceof SunLight);
        assertTrue(ApplicationData.getSingleton().lights.get(4) instanceof NewStickLight);
    }

    @Test
    public void powerOfALightOfAnAllRowAndOfAGroup() throws InterruptedException {
        // Type 0 group with light 01 as member, so its row sits at 3 just after All (I).
        storeGroup("Desk", 0, 32785, 1);
        MainActivity activity = startAndScan();
        // Drops frames sent during launch and scan.
        MeshTestSupport.takeFrames();
        // rows: All (III), All (II), All (I), Desk, SUN, RGB, Light 01, Light 03
        row(activity, 6).findViewById(R.id.id_power_iv).performClick();
        // Light 01 powers off: 148 is the panel start step 37 times 4, and 255 - 0 - 148 = 107;
        // its list entry is index 5, one below its row.
        assertArrayEquals(new int[]{0, 148, 107, 0, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
        assertEquals(0, ApplicationData.getSingleton().lights.get(5).brightness);

        // All (I) targets 0xFFFF and only normal lights change: light 03 (index 6) goes to 0, the
        // RGB light (index 4) keeps 100, and row 7 shows the power_off icon.
        row(activity, 2).findViewById(R.id.id_power_iv).performClick();
        assertEquals(0xFFFF, Mesh.commands.get(0).address);
        // Clears the record so the group power frame below is read alone.
        MeshTestSupport.takeFrames();
        assertEquals(0, ApplicationData.getSingleton().lights.get(6).brightness);
        assertEquals(100, ApplicationData.getSingleton().lights.get(4).brightness);
        assertEquals(R.drawable.power_off, shadowOf(((android.widget.ImageView) row(activity, 7)
                .findViewById(R.id.id_power_iv)).getDrawable()).getCreatedFromResId());

        row(activity, 3).findViewById(R.id.id_power_iv).performClick();
        // The group turns on at brightness 100, so 255 - 100 - 112 = 43.
        assertEquals(32785, Mesh.commands.get(0).address);
        // a group of normal lights takes the ring range: step 28
        assertArrayEquals(new int[]{100, 112, 43, 0, 0, 0, 0, 0}, MeshTestSupport.lastFrame());
    }

    @Test
    public void creatingAGroupNeedsALightAndAName() throws InterruptedException {
        MainActivity activity = startAndScan();
        MeshTestSupport.takeFrames();
        // Add group shows the action sheet; choosing All (I) picks the normal light type.
        activity.findViewById(R.id.am_add_group_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_sheet_background).getVisibility());
        assertTrue(clickText(activity.findViewById(R.id.am_action_sheet), "All (I)"));
        View picker = activity.findViewById(R.id.am_selectGroupDevice_sv);
        assertEquals(View.VISIBLE, picker.getVisibility());

        // Confirming with nothing ticked shows the no-light tip.
        activity.findViewById(R.id.pvsgd_confirm_btn).performClick();
        assertEquals(activity.getString(R.string.group_no_light), latestTip());

        ListView lights = activity.findViewById(R.id.pvsgd_device_lv);
        // Only the two normal lights are listed; index 1 ticks light 03.
        assertEquals(2, lights.getAdapter().getCount());
        lights.getAdapter().getView(1, null, lights).performClick();
        activity.findViewById(R.id.pvsgd_confirm_btn).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        assertEquals("Group name", ((TextView) name.findViewById(R.id.den_title_tv)).getText().toString());
        // An empty name shows the tip and sends no frame.
        name.findViewById(R.id.den_confirm_btn).performClick();
        assertEquals(activity.getString(R.string.enter_group_name), latestTip());
        assertTrue(MeshTestSupport.takeFrames().isEmpty());

        // Confirming again reopens the name dialog with the light still ticked.
        activity.findViewById(R.id.pvsgd_confirm_btn).performClick();
        name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.den_name_et)).setText("Desk");
        name.findViewById(R.id.den_confirm_btn).performClick();
        // light 03 ticked joins group 32785, light 01 is told to leave it
        assertEquals(3, Mesh.commands.get(1).address);
        assertEquals(0xD7, Mesh.commands.get(1).opcode);
        assertArrayEquals(new int[]{0, 0x11, 0x80}, MeshTestSupport.takeFrames().get(0));
        // A saved group hides the picker and its row appears at 3.
        assertEquals(View.INVISIBLE, picker.getVisibility());
        assertEquals("Desk", rowNames(activity).get(3));
    }

    @Test
    public void renamingEditingAndDeletingAGroup() throws InterruptedException {
        // Desk holds both normal lights.
        storeGroup("Desk", 0, 32785, 1, 3);
        MainActivity activity = startAndScan();
        MeshTestSupport.takeFrames();

        // The edit icon opens the action sheet with rename, edit members and delete.
        row(activity, 3).findViewById(R.id.id_edit_iv).performClick();
        clickText(activity.findViewById(R.id.am_action_sheet), "Group name");
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("Group name", ((TextView) rename.findViewById(R.id.den_title_tv)).getText().toString());
        ((EditText) rename.findViewById(R.id.den_name_et)).setText("");
        rename.findViewById(R.id.den_confirm_btn).performClick();
        assertEquals(activity.getString(R.string.enter_group_name), latestTip());
        assertEquals("Desk", rowNames(activity).get(3));

        row(activity, 3).findViewById(R.id.id_edit_iv).performClick();
        clickText(activity.findViewById(R.id.am_action_sheet), "Group name");
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.den_name_et)).setText("Stage");
        rename.findViewById(R.id.den_confirm_btn).performClick();
        // The new name shows only after queued main-thread work runs.
        MeshTestSupport.idle();
        assertEquals("Stage", rowNames(activity).get(3));

        row(activity, 3).findViewById(R.id.id_edit_iv).performClick();
        clickText(activity.findViewById(R.id.am_action_sheet), "Edit members");
        ListView lights = activity.findViewById(R.id.pvsgd_device_lv);
        // Index 0 is light 01, already a member; tapping unticks it, so confirm sends one delete
        // to address 1 and leaves one member stored.
        lights.getAdapter().getView(0, null, lights).performClick();
        activity.findViewById(R.id.pvsgd_confirm_btn).performClick();
        assertEquals(1, Mesh.commands.get(0).address);
        assertArrayEquals(new int[]{0, 0x11, 0x80}, MeshTestSupport.takeFrames().get(0));
        MeshGroupDeviceDatabase devices = new MeshGroupDeviceDatabase(activity);
        assertEquals(1, devices.getMeshGroupDevicesWithGroupId(((MeshGroup) rows(activity).getItem(3)).groupId).size());
        devices.close();

        row(activity, 3).findViewById(R.id.id_edit_iv).performClick();
        clickText(activity.findViewById(R.id.am_action_sheet), "Delete group");
        // After the confirm dialog the group row is gone, so light 01 moves up from row 6 to row
        // 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_confirm_btn).performClick();
        assertEquals("Light 01 (I)", rowNames(activity).get(5));
        assertFalse(rowNames(activity).contains("Stage"));
    }

    @Test
    public void tappingARowOpensTheAdjustScreenOfItsType() throws InterruptedException {
        MainActivity activity = startAndScan();
        // Rows 3, 4 and 5 hold the SUN, RGB and normal light; with no group row, each row's index
        // is also its light's list index, and selectLight must be that very object.
        Class<?>[] screens = {SunAdjustActivity.class, RGBAdjustActivity.class, AdjustActivity.class};
        for (int i = 0; i < 3; i++) {
            row(activity, 3 + i).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertSame(ApplicationData.getSingleton().lights.get(3 + i), ApplicationData.getSingleton().selectLight);
        }
    }

    @Test
    public void changeBrightnessBroadcastForAllLights() throws InterruptedException {
        MainActivity activity = startAndScan();
        // Only the All entry at index 0 is set to 0; the broadcast for 0xFFFF copies that
        // brightness to every light.
        ApplicationData.getSingleton().lights.get(0).brightness = 0;
        activity.sendBroadcast(new Intent("com.self.cameraLight.changeBrightness").putExtra("meshAddress", 0xFFFF));
        MeshTestSupport.idle();
        for (Light light : ApplicationData.getSingleton().lights) {
            assertEquals(0, light.brightness);
        }
        assertNotSame(0, rows(activity).getCount());
    }
}
