/*
 * Forwards mouse moves and drags to a viewer's moveTo while the owner's viewer is enabled. A drag
 * is consumed while a drag value is held, so later listeners see that event as consumed.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class PointerMotionHandler extends MouseMotionAdapter
{
    final MapInteractionHandler owner;

    PointerMotionHandler(final MapInteractionHandler h)
    {
        owner = h;
    }

    @Override
    public void mouseMoved(final MouseEvent e)
    {
        if (!owner.viewer.isEnabled())
        {
            return;
        }
        // Moves reach their viewer through the velocity-model accessor, and drags reach theirs
        // through the log-model accessor.
        MapInteractionHandler.getVelocityModel(owner).viewer.moveTo(e.getPoint());
    }

    @Override
    public void mouseDragged(final MouseEvent e)
    {
        if (!owner.viewer.isEnabled())
        {
            return;
        }

        // The drag is consumed before moveTo, and moveTo is called either way.
        if (MapInteractionHandler.getAttributeModel(owner).dragValue.getValue() != null)
            e.consume();
        MapInteractionHandler.getLogModel(owner).viewer.moveTo(e.getPoint());
    }
}
