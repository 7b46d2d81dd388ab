/*
 * Stand-in for the Telink mesh SDK (not served): whether a light on the mesh is reachable.
 */
package com.telink.bluetooth.light;

public enum ConnectionStatus {
    ON,
    OFFLINE
}
