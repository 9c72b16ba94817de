/*
 * Runnable that runs a BackgroundTask's compute on the current thread and stores the result with
 * setValue. Afterwards it clears the task's thread holder and queues the given Runnable on the
 * Swing event thread.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ExceptionHandler;

import javax.swing.SwingUtilities;

class ThreadedTaskRunner
    implements Runnable
{

    @Override
    public void run()
    {
        ExceptionHandler exceptionhandler = new ExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler(exceptionhandler);
        // The finally block runs even if compute throws, so the holder is still cleared and the
        // follow-up still queued before the exception leaves run.
        try
        {
            runner.setValue(runner.compute());
        }
        finally
        {
            runner.threadHolder.clearThread();
            SwingUtilities.invokeLater(task);
        }
    }

    final Runnable task;
    final BackgroundTask runner;

    ThreadedTaskRunner(BackgroundTask backgroundtask, Runnable runnable)
    {
        super();
        runner = backgroundtask;
        task = runnable;
    }
}
