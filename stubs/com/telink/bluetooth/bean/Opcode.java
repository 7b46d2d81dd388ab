/*
 * Stand-in for the Telink mesh SDK (not served): the mesh opcodes that the app sends.
 */
package com.telink.bluetooth.bean;

public enum Opcode {
    BLE_GATT_OP_CTRL_D7(0xD7);

    private final byte value;

    Opcode(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
