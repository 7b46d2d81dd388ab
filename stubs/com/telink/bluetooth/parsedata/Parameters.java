/*
 * Stand-in for the Telink mesh SDK (not served): makes the parameters of the mesh calls.
 */
package com.telink.bluetooth.parsedata;

public abstract class Parameters {

    public static LeAutoConnectParameters createAutoConnectParameters() {
        return new LeAutoConnectParameters();
    }

    public static LeRefreshNotifyParameters createRefreshNotifyParameters() {
        return new LeRefreshNotifyParameters();
    }
}
