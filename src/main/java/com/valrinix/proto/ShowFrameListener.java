/*
 * Handles an action by queueing a ShowFrameTask on the AWT event queue, so the frame is shown on
 * the event dispatch thread after the current event finishes.
 */
package com.valrinix.proto;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFrameListener
    implements ActionListener
{
    ShowFrameListener(PrototypeNode owner)
    {
        this.owner = owner;
    }

    final PrototypeNode owner;

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        EventQueue.invokeLater(new ShowFrameTask(this));
    }
}
