/*
 * Process-wide wrapper around a single java.util.Timer that repeats one callback. cycleTimer stops
 * any earlier schedule before starting, so only one runs at a time, and callbacks execute on the
 * Timer's background thread.
 */
package com.bririvio.daylight;

import java.util.Timer;
import java.util.TimerTask;

public class LightTimer {
    private TimerTask timerTask;
    private Timer timer;
    private static LightTimer instance;

    public interface TimerCallback{
        void run();
    }

    private LightTimer(){
    }

    public static LightTimer getSingleton(){
        if (instance == null){
            synchronized (LightTimer.class){
                if (instance == null)
                    instance = new LightTimer();
            }
        }
        return instance;
    }

    // period 秒为单位
    public void cycleTimer(double period, final TimerCallback callback){
        this.stopTimer();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                callback.run();
            }
        };
        // The period is seconds times 1000 (0.5 becomes 500 ms) and the first run is immediate; a
        // period that truncates to 0 makes schedule throw.
        this.timer.schedule(this.timerTask,0,(int)(period*1000.0));
    }

    public void stopTimer(){
        if (this.timer != null){
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null){
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }
}
