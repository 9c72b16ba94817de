package com.valrinix.util;

/**
 * Calls FormPanel.rebuildLayout on its target when run, so that rebuild can be queued as a
 * Runnable.
 */
class UpdateRunnable implements Runnable
{
    final FormPanel target;

    UpdateRunnable(final FormPanel target)
    {
        this.target = target;
    }

    public void run()
    {
        FormPanel.rebuildLayout(target);
    }
}
