package com.bririvio.daylight;

import com.telink.bluetooth.light.LightService;

/**
 * The app's mesh service; Instance() is the running service, or null while none runs.
 */
public class MeshDemoService extends LightService {
    private static MeshDemoService instance;

    public static MeshDemoService Instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published only after super.onCreate() has run, and onDestroy clears it, so Instance()
        // never returns a destroyed service.
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
