/*
 * Stand-in for the Telink mesh SDK (not served): the mesh to log in to.
 */
package com.telink.bluetooth.parsedata;

public class LeAutoConnectParameters extends Parameters {
    public String meshName;
    public String password;
    public boolean autoEnableNotification;

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void autoEnableNotification(boolean enable) {
        this.autoEnableNotification = enable;
    }
}
