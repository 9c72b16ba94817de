/*
 * A Runnable that passes its StageCallback to AboutDialog.show when run; the UpdateChecker owner
 * is held but never read by run.
 */
package com.valrinix;

class DeferredTaskRunner implements Runnable
{
    final StageCallback task;
    final UpdateChecker owner;

    DeferredTaskRunner(UpdateChecker owner, StageCallback task)
    {
        this.owner = owner;
        this.task = task;
    }

    public void run()
    {
        AboutDialog.show(task);
    }
}
