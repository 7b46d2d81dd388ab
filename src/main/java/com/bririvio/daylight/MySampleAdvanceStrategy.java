/*
 * Command strategy that sends nothing itself. Each posted command goes to the inherited callback,
 * and start and stop do nothing.
 */
package com.bririvio.daylight;

import com.telink.bluetooth.light.AdvanceStrategy;

public class MySampleAdvanceStrategy extends AdvanceStrategy {

    public static final String TAG = "AdvanceStrategy";

    @Override
    public void onStart() {
    }

    @Override
    public boolean postCommand(byte opcode, int dstAddress, byte[] params, int containsAddressLen,
                               Object tag, boolean withResponse, boolean needResponse) {
        // With no callback the command is dropped and false is returned. The response flags are
        // ignored either way.
        if (mCallback != null) {
            return mCallback.onCommandSampled(opcode, dstAddress, params, tag, containsAddressLen);
        }
        return false;
    }

    @Override
    public void onStop() {

    }
}
