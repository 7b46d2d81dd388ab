package com.bririvio.daylight;

import android.os.Looper;

import com.telink.bluetooth.light.Mesh;
import com.telink.bluetooth.light.OnlineStatusNotificationParser.DeviceNotificationInfo;
import com.telink.bluetooth.parsedata.LeAutoConnectParameters;
import com.telink.bluetooth.parsedata.Parameters;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Puts the stand-in mesh in a known state and reads back what reached it. */
final class MeshTestSupport {
    private MeshTestSupport() {
    }

    /** Bluetooth on, the mesh under MainActivity's name and password, no lights, nothing sent, the service created. */
    static MeshDemoService resetMesh() {
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Mesh.name = "MMBEL";
        Mesh.password = "1234";
        // Mesh and ApplicationData are static, so whatever an earlier test left is cleared here.
        Mesh.lights.clear();
        Mesh.commands.clear();
        ApplicationData.getSingleton().lights.clear();
        // Loads the RGB presets from resources; setRgbStableMode reads them.
        ApplicationData.getSingleton().initRgbStableModes(org.robolectric.RuntimeEnvironment.getApplication());
        // What Android does for the app's bind with BIND_AUTO_CREATE; Robolectric leaves it to the host.
        Robolectric.buildService(MeshDemoService.class).create();
        return MeshDemoService.Instance();
    }

    static void login(String name, String password) {
        LeAutoConnectParameters params = Parameters.createAutoConnectParameters();
        params.setMeshName(name);
        params.setPassword(password);
        // Throws on a null Instance() unless resetMesh ran first.
        MeshDemoService.Instance().autoConnect(params);
    }

    /** The frames that reached the mesh since the last call, each as unsigned ints. */
    static List<int[]> takeFrames() {
        List<int[]> frames = new ArrayList<>();
        // Copying and clearing share one synchronized block, so nothing that locks the same list
        // can add a frame between them.
        synchronized (Mesh.commands) {
            for (Mesh.Command command : Mesh.commands) {
                int[] frame = new int[command.params.length];
                for (int i = 0; i < frame.length; i++) {
                    // Java bytes are signed; 0xA0 is stored as -96 and reads back as 160.
                    frame[i] = command.params[i] & 0xFF;
                }
                frames.add(frame);
            }
            Mesh.commands.clear();
        }
        return frames;
    }

    static int[] lastFrame() {
        // Drains every frame and keeps the last. It fails when none arrived, so a step that sent
        // nothing is never compared with an older frame.
        List<int[]> frames = takeFrames();
        if (frames.isEmpty()) {
            throw new AssertionError("no frame reached the mesh");
        }
        return frames.get(frames.size() - 1);
    }

    /** The parameters that the last frame starts with, before its CRC. */
    static void assertLastFrameStarts(int... bytes) {
        int[] frame = lastFrame();
        // copyOf cuts the frame to the expected length, so the trailing CRC bytes are not
        // compared.
        org.junit.Assert.assertArrayEquals(bytes, java.util.Arrays.copyOf(frame, bytes.length));
    }

    /** Turns the wheel of the open picker to the row and submits it. */
    static void pick(int row) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup content = (android.view.ViewGroup) dialog.findViewById(android.R.id.content);
        // Depends on the picker layout: the wheel is child 2 and the bar is child 0, with its
        // submit button at index 2.
        android.view.ViewGroup picker = (android.view.ViewGroup) content.getChildAt(0);
        ((android.widget.NumberPicker) picker.getChildAt(2)).setValue(row);
        android.view.ViewGroup bar = (android.view.ViewGroup) picker.getChildAt(0);
        bar.getChildAt(2).performClick();
    }

    /** Puts a light on the mesh with the status byte it reports as brightness. */
    static DeviceNotificationInfo addLight(int meshAddress, int status) {
        DeviceNotificationInfo info = new DeviceNotificationInfo(meshAddress, status);
        Mesh.lights.add(info);
        return info;
    }

    /** Starts the app's launcher screen, as the manifest declares it. */
    static MainActivity launchMain(boolean privacyAgreed) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // commit() writes before the activity is built, so onCreate reads this consent value.
        app.getSharedPreferences("MMBEL-Light", android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("privacy", privacyAgreed).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Presses Scan and waits the five-second scan out. */
    static void scan(android.app.Activity activity) throws InterruptedException {
        activity.findViewById(R.id.am_scan_btn).performClick();
        // Real time: 400 ms past the five-second scan, then idle delivers what the scan posted.
        Thread.sleep(5400);
        idle();
    }

    static android.widget.ListAdapter rows(android.app.Activity activity) {
        return ((android.widget.ListView) activity.findViewById(R.id.am_device_lv)).getAdapter();
    }

    static android.view.View row(android.app.Activity activity, int position) {
        android.widget.ListView list = activity.findViewById(R.id.am_device_lv);
        // A null convertView builds a new row view on each call, so state set on one returned view
        // is not kept.
        return list.getAdapter().getView(position, null, list);
    }

    /** The name that each row of the device list shows. */
    static List<String> rowNames(android.app.Activity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(activity).getCount(); i++) {
            names.add(((android.widget.TextView) row(activity, i).findViewById(R.id.id_name_tv)).getText().toString());
        }
        return names;
    }

    /** Selects a tab of an adjust screen's pager and finds a view on it. */
    static <T extends android.view.View> T tab(android.app.Activity activity, int pagerId, int index, int id) {
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(pagerId)).setCurrentItem(index);
        // The page must be attached before findViewById on the whole activity finds its views, so
        // ids must differ across loaded pages.
        idle();
        return activity.findViewById(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
