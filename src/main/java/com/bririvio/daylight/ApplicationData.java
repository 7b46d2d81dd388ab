/*
 * Process-wide, lazily created holder for the currently selected light, the list of known lights
 * and three per-channel int arrays, which stay null until initRgbStableModes loads them from
 * resources.
 */
package com.bririvio.daylight;

import android.content.Context;

import java.util.ArrayList;

public class ApplicationData {
    private static ApplicationData instance;
    public Light selectLight = new Light();
    public ArrayList<Light> lights = new ArrayList<>();

    int[] redStableModes;
    int[] greenStableModes;
    int[] blueStableModes;

    private ApplicationData(){}

    // 单例
    public static ApplicationData getSingleton(){
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both passed it from creating two instances.
        if (instance == null){
            synchronized (ApplicationData.class){
                if (instance == null)
                    instance = new ApplicationData();
            }
        }
        return instance;
    }

    void initRgbStableModes(Context context){
        this.redStableModes = context.getResources().getIntArray(R.array.RedStableMode);
        this.greenStableModes = context.getResources().getIntArray(R.array.GreenStableMode);
        this.blueStableModes = context.getResources().getIntArray(R.array.BlueStableMode);
    }
}
