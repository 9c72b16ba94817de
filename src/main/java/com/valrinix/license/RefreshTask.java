/*
 * On each run, this timer task posts a TimerTaskRunnable for itself through
 * SwingDialogs.invokeLaterSafe and keeps the scheduler it was built with.
 */
package com.valrinix.license;

import com.valrinix.util.swing.SwingDialogs;

import java.util.TimerTask;

class RefreshTask extends TimerTask
    {
        RefreshTask( TimedTaskScheduler monitor )
        {
            super();
            this.monitor = monitor;
        }

        public void run()
        {
            SwingDialogs.invokeLaterSafe( new TimerTaskRunnable( this ) );
        }

        final TimedTaskScheduler monitor;
    }
