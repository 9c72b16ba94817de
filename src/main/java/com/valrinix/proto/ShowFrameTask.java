package com.valrinix.proto;

/**
 * Shows the owner's frame from PrototypeNode.getFrame and then brings it in front of other
 * windows.
 */
class ShowFrameTask implements Runnable
{
    ShowFrameTask(ShowFrameListener listener)
    {
        this.listener = listener;
    }

    final ShowFrameListener listener;

    @Override
    public void run()
    {
        PrototypeNode.getFrame(listener.owner).setVisible(true);
        PrototypeNode.getFrame(listener.owner).toFront();
    }
}
