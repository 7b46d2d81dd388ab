/*
 * Stand-in for the lights on the Bluetooth mesh, which are a device: the mesh's name and password,
 * the lights that a run puts on it, and each command that reached it.
 */
package com.telink.bluetooth.light;

import com.telink.bluetooth.light.OnlineStatusNotificationParser.DeviceNotificationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Mesh {
    public static String name;
    public static String password;
    public static final List<DeviceNotificationInfo> lights = Collections.synchronizedList(new ArrayList<>());
    public static final List<Command> commands = Collections.synchronizedList(new ArrayList<>());

    public static class Command {
        public final int opcode;
        public final int address;
        public final byte[] params;

        Command(byte opcode, int address, byte[] params) {
            this.opcode = opcode & 0xFF;
            this.address = address;
            this.params = params.clone();
        }
    }

    private Mesh() {
    }
}
