/*
 * Application entry point for the mesh SDK: at startup it installs a custom advance strategy,
 * turns on passthrough on the Bluetooth singleton and replaces the default uncaught-exception
 * handler. doInit starts MeshDemoService after the base initialization. It also offers the dpToPx
 * helper used across the views.
 */
package com.bririvio.daylight;

import android.content.Context;

import com.telink.MeshSDKApplication;
import com.telink.bluetooth.deal.LeBluetooth;
import com.telink.bluetooth.light.AdvanceStrategy;

public class CameraLightApplication extends MeshSDKApplication {

    /**
     * Captured at field initialization, before onCreate installs restartHandler, so it holds the
     * previous handler and forwarding to it never loops back into restartHandler.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Replaces the default handler: an uncaught exception is printed, then handed to the default
     * handler, so the usual crash handling still runs.
     */
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {//可以在每次捕获到异常的时候执行自定义的操作
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            System.out.println("发生异常" + e.toString());
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AdvanceStrategy.setDefault(new MySampleAdvanceStrategy());
        LeBluetooth.getInstance().setISPassthrought(true);

        Thread.setDefaultUncaughtExceptionHandler(restartHandler);
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int)(dp * scale + 0.5f);
    }

    @Override
    public void doInit() {
        super.doInit();
        this.startLightService(MeshDemoService.class);
    }
}
