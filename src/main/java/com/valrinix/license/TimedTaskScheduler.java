/*
 * Schedules a one-shot RefreshTask on a single Timer thread, to run delayMinutes after
 * scheduleTask is called. cancelTask cancels the pending task and clears the reference.
 */
package com.valrinix.license;

import java.util.Timer;
import java.util.TimerTask;

public class TimedTaskScheduler {

    private final Timer timer = new Timer();
    private final LicenseDialog3 owner;
    private final int delayMinutes;
    private TimerTask scheduledTask = null;

    public TimedTaskScheduler(LicenseDialog3 owner, int delayMinutes) {
        this.owner = owner;
        this.delayMinutes = delayMinutes;
    }

    public synchronized void scheduleTask() {
        scheduledTask = new RefreshTask(this);
        // The delay is converted from minutes to milliseconds in int arithmetic; for example, 5
        // minutes gives 300000 ms.
        timer.schedule(scheduledTask, delayMinutes * 60 * 1000);
    }

    public synchronized void cancelTask() {
        if (scheduledTask != null) {
            scheduledTask.cancel(); // returns boolean
            scheduledTask = null;
        }
    }

    /**
     * Static accessor that lets TimerTaskRunnable reach the owning dialog through a task's
     * scheduler.
     */
    static LicenseDialog3 getOwner(TimedTaskScheduler scheduler) {
        return scheduler.owner;
    }
}
