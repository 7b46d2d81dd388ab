/*
 * Stand-in for the Telink mesh SDK (not served): the strategy that every command passes through on
 * its way to the mesh.
 */
package com.telink.bluetooth.light;

public abstract class AdvanceStrategy {
    private static AdvanceStrategy defaultStrategy = new AdvanceStrategy() {
        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public boolean postCommand(byte opcode, int dstAddress, byte[] params, int containsAddressLen,
                                   Object tag, boolean withResponse, boolean needResponse) {
            return mCallback != null && mCallback.onCommandSampled(opcode, dstAddress, params, tag, containsAddressLen);
        }
    };

    protected Callback mCallback;

    public interface Callback {
        boolean onCommandSampled(byte opcode, int address, byte[] params, Object tag, int delay);
    }

    public static AdvanceStrategy getDefault() {
        return defaultStrategy;
    }

    public static void setDefault(AdvanceStrategy strategy) {
        defaultStrategy = strategy;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean postCommand(byte opcode, int dstAddress, byte[] params, int containsAddressLen,
                                        Object tag, boolean withResponse, boolean needResponse);
}
