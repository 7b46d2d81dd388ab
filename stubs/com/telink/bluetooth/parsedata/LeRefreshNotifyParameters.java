/*
 * Stand-in for the Telink mesh SDK (not served): how often the mesh reports its lights again.
 */
package com.telink.bluetooth.parsedata;

public class LeRefreshNotifyParameters extends Parameters {
    public int refreshRepeatCount;
    public int refreshInterval;

    public void setRefreshRepeatCount(int refreshRepeatCount) {
        this.refreshRepeatCount = refreshRepeatCount;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }
}
