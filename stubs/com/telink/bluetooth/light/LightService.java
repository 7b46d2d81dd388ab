/*
 * Stand-in for the Telink mesh SDK's light service (not served): logs in to the stand-in Mesh
 * while the phone's Bluetooth is on, reports its lights as events and hands each command through
 * the default AdvanceStrategy to it.
 */
package com.telink.bluetooth.light;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.telink.MeshSDKApplication;
import com.telink.bluetooth.deal.LeBluetooth;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.parsedata.LeAutoConnectParameters;
import com.telink.bluetooth.parsedata.LeRefreshNotifyParameters;
import com.telink.util.Event;

import java.util.Timer;
import java.util.TimerTask;

public abstract class LightService extends Service implements AdvanceStrategy.Callback {
    public static final String EVENT_OFFLINE = "com.telink.bluetooth.light.EVENT_OFFLINE";
    public static final int MODE_IDLE = 1;
    public static final int MODE_AUTO_CONNECT_MESH = 8;

    private volatile int mode = MODE_IDLE;
    private volatile boolean isLogin;
    private Timer refreshTimer;

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    public int getMode() {
        return mode;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Logs in at once when Bluetooth is on and the name and password equal those in Mesh, with no
     * scan or connection. The Telink SDK, by contrast, first connects to a light over Bluetooth
     * and reports the login later.
     */
    public void autoConnect(LeAutoConnectParameters params) {
        mode = MODE_AUTO_CONNECT_MESH;
        isLogin = LeBluetooth.getInstance().isEnabled()
                && Mesh.name != null && Mesh.name.equals(params.meshName)
                && Mesh.password != null && Mesh.password.equals(params.password);
        reportLights();
    }

    public synchronized void autoRefreshNotify(final LeRefreshNotifyParameters params) {
        stopRefresh();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            private int count;

            @Override
            public void run() {
                reportLights();
                if (++count >= params.refreshRepeatCount) {
                    cancel();
                }
            }
        }, params.refreshInterval, params.refreshInterval);
    }

    public void idleMode(boolean disconnect) {
        stopRefresh();
        isLogin = false;
        mode = MODE_IDLE;
        dispatch(new Event<>(this, EVENT_OFFLINE));
    }

    public boolean sendCommandNoResponse(byte opcode, int address, byte[] params) {
        if (!isLogin) {
            return false;
        }
        AdvanceStrategy strategy = AdvanceStrategy.getDefault();
        strategy.setCallback(this);
        return strategy.postCommand(opcode, address, params, 0, null, false, false);
    }

    /**
     * Adds the command to Mesh.commands instead of writing it to a light over Bluetooth as the SDK
     * does.
     */
    @Override
    public boolean onCommandSampled(byte opcode, int address, byte[] params, Object tag, int delay) {
        if (!isLogin) {
            return false;
        }
        Mesh.commands.add(new Mesh.Command(opcode, address, params));
        return true;
    }

    @Override
    public void onDestroy() {
        stopRefresh();
        super.onDestroy();
    }

    private void reportLights() {
        if (isLogin) {
            dispatch(new NotificationEvent(this, NotificationEvent.ONLINE_STATUS, Mesh.lights));
        }
    }

    private synchronized void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void dispatch(Event<String> event) {
        ((MeshSDKApplication) getApplication()).dispatchEvent(event);
    }
}
