/*
 * Thread that, once started, runs the handler held in the given dialog's settings on its own
 * thread.
 */
package com.valrinix.skippy;

class RenderThread extends Thread
{
    @Override
    public void run ()
    {
        mainDialog.settings.handler.run();
    }
    RenderThread (MainDialog mainDialog)
    {
        this.mainDialog = mainDialog;
    }
    final MainDialog mainDialog;
}
