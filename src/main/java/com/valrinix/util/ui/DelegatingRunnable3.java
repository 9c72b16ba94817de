/*
 * Runnable that, when run, calls onFinished on the BackgroundTask it was built with.
 */
package com.valrinix.util.ui;

class DelegatingRunnable3
    implements Runnable
{

    @Override
    public void run()
    {
        owner.onFinished();
    }

    final BackgroundTask owner;

    DelegatingRunnable3(BackgroundTask backgroundtask)
    {
        super();
        owner = backgroundtask;
    }
}
