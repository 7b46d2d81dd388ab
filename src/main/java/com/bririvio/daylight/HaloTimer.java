/*
 * Process-wide wrapper around a single java.util.Timer that runs a callback either repeatedly or
 * once. Each scheduling call first stops whatever was running, so at most one task is active at a
 * time. Callbacks run on the Timer's background thread, not on the UI thread.
 */
package com.bririvio.daylight;

import java.util.Timer;
import java.util.TimerTask;

// 后台定时器
public class HaloTimer {
    private TimerTask timerTask;
    private Timer timer;
    private static HaloTimer instance;

    public interface HaloTimerCallback{
        void run();
    }

    private HaloTimer(){
    }

    public static HaloTimer getSingleton(){
        if (instance == null){
            synchronized (HaloTimer.class){
                if (instance == null)
                    instance = new HaloTimer();
            }
        }
        return instance;
    }

    // period 秒为单位
    public void cycleTimer(double period, final HaloTimerCallback callback){
        this.stopTimer();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                callback.run();
            }
        };
        // Converts seconds to milliseconds (0.3 becomes 300) and runs the first callback
        // immediately; a period that truncates to 0 ms makes Timer.schedule throw
        // IllegalArgumentException.
        this.timer.schedule(this.timerTask,0,(int)(period*1000.0));
    }

    // 秒为单位
    public void singleTimer(int second,final HaloTimerCallback callback){
        this.stopTimer();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                callback.run();
            }
        };
        // The delay is seconds times 1000, so 2 becomes 2000 ms; a negative value makes schedule
        // throw IllegalArgumentException.
        this.timer.schedule(this.timerTask,second*1000);
    }

    /**
     * Cancelling the Timer discards its pending tasks and ends its thread; the method does nothing
     * when no timer is set.
     */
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
