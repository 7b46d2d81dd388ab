package com.bririvio.daylight;

import android.os.Looper;

import com.telink.bluetooth.light.Mesh;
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

    /** The mesh under MainActivity's name and password, no lights, nothing sent, the service created. */
    static MeshDemoService resetMesh() {
        Mesh.name = "MMBEL";
        Mesh.password = "1234";
        Mesh.lights.clear();
        Mesh.commands.clear();
        ApplicationData.getSingleton().lights.clear();
        ApplicationData.getSingleton().initRgbStableModes(org.robolectric.RuntimeEnvironment.getApplication());
        if (MeshDemoService.Instance() == null) {
            Robolectric.buildService(MeshDemoService.class).create();
        }
        return MeshDemoService.Instance();
    }

    static void login(String name, String password) {
        LeAutoConnectParameters params = Parameters.createAutoConnectParameters();
        params.setMeshName(name);
        params.setPassword(password);
        MeshDemoService.Instance().autoConnect(params);
    }

    /** The frames that reached the mesh since the last call, each as unsigned ints. */
    static List<int[]> takeFrames() {
        List<int[]> frames = new ArrayList<>();
        synchronized (Mesh.commands) {
            for (Mesh.Command command : Mesh.commands) {
                int[] frame = new int[command.params.length];
                for (int i = 0; i < frame.length; i++) {
                    frame[i] = command.params[i] & 0xFF;
                }
                frames.add(frame);
            }
            Mesh.commands.clear();
        }
        return frames;
    }

    static int[] lastFrame() {
        List<int[]> frames = takeFrames();
        if (frames.isEmpty()) {
            throw new AssertionError("no frame reached the mesh");
        }
        return frames.get(frames.size() - 1);
    }

    /** The parameters that the last frame starts with, before its CRC. */
    static void assertLastFrameStarts(int... bytes) {
        int[] frame = lastFrame();
        org.junit.Assert.assertArrayEquals(bytes, java.util.Arrays.copyOf(frame, bytes.length));
    }

    /** Turns the wheel of the open picker to the row and submits it. */
    static void pick(int row) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup content = (android.view.ViewGroup) dialog.findViewById(android.R.id.content);
        android.view.ViewGroup picker = (android.view.ViewGroup) content.getChildAt(0);
        ((android.widget.NumberPicker) picker.getChildAt(2)).setValue(row);
        android.view.ViewGroup bar = (android.view.ViewGroup) picker.getChildAt(0);
        bar.getChildAt(2).performClick();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
