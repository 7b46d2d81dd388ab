/*
 * Stand-in for the Telink mesh SDK's application base (not served): binds the light service and
 * hands the events of the mesh to the listeners of each type.
 */
package com.telink;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telink.bluetooth.light.LightService;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshSDKApplication extends Application {
    public static final String EVENT_SERVICE_CONNECTED = "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED";

    private final Map<String, List<EventListener<String>>> listeners = new HashMap<>();

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            dispatchEvent(new Event<>(MeshSDKApplication.this, EVENT_SERVICE_CONNECTED));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public void doInit() {
    }

    public void startLightService(Class<? extends LightService> serviceClass) {
        bindService(new Intent(this, serviceClass), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public synchronized void addEventListener(String type, EventListener<String> listener) {
        List<EventListener<String>> typeListeners = listeners.get(type);
        if (typeListeners == null) {
            typeListeners = new ArrayList<>();
            listeners.put(type, typeListeners);
        }
        if (!typeListeners.contains(listener)) {
            typeListeners.add(listener);
        }
    }

    public void dispatchEvent(Event<String> event) {
        List<EventListener<String>> typeListeners;
        synchronized (this) {
            typeListeners = new ArrayList<>(listeners.getOrDefault(event.getType(), new ArrayList<>()));
        }
        for (EventListener<String> listener : typeListeners) {
            listener.performed(event);
        }
    }
}
