/*
 * A timer task that, while holding the source's lock, clears the source's timer and then triggers
 * its refresh, so no other code holding that lock runs between the two steps.
 */
package com.valrinix.util;

import java.util.Timer;
import java.util.TimerTask;

class TimerCancelTask extends TimerTask {
    final TimerDebounceListener owner;

    TimerCancelTask(TimerDebounceListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.source)
        {
        		DelayedRefreshModel.setTimer(owner.source, (Timer) null);
        		DelayedRefreshModel.triggerRefresh(owner.source);
        }
    }
}
