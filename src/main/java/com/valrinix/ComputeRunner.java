/*
 * A Runnable that, when run, calls evaluateAsync on the Thunk it was built with; the owner is held
 * but run never reads it.
 */
package com.valrinix;

import com.valrinix.util.Thunk;

class ComputeRunner implements Runnable
{
    final Thunk task;
    final AsyncTaskBase owner;

    ComputeRunner(AsyncTaskBase owner, Thunk task)
    {
        this.owner = owner;
        this.task = task;
    }

    public void run()
    {
        task.evaluateAsync();
    }
}
