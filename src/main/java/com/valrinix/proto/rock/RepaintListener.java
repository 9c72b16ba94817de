package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Repaints the held DepthIntervalPanel each time a ChangeEvent arrives; the event itself is not
 * read.
 */
class RepaintListener implements ChangeListener
{
    final DepthIntervalPanel target;

    RepaintListener(final DepthIntervalPanel target)
    {
        this.target = target;
    }

    @Override
    public void stateChanged(final ChangeEvent changeEvent)
    {
        this.target.repaint();
    }
}
