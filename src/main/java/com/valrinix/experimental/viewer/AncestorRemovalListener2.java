/*
 * Empties a presenter's panel of all its child components when the watched component is removed
 * from its ancestor chain; the add and move callbacks do nothing.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorRemovalListener2 implements AncestorListener
{
    final SeismicViewerPresenter outer;

    AncestorRemovalListener2(SeismicViewerPresenter f)
    {
        outer = f;
    }

    @Override
    public void ancestorRemoved(final AncestorEvent event)
    {
        // The panel field is read when the event arrives, so whichever panel the presenter holds
        // at that moment is cleared.
        outer.panel.removeAll();
    }

    @Override
    public void ancestorAdded(final AncestorEvent event)
    {
    }

    @Override
    public void ancestorMoved(final AncestorEvent event)
    {
    }
}
