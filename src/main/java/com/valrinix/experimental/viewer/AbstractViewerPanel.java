/*
 * Panel base that links an inherited bounds notifier to a ViewControl: the constructor registers
 * the inherited bounds listener with the control. When the control is a ThreadInterruptGuard, the
 * constructor also attaches that guard's runner to the inherited change source.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.viz.AbstractBoundsNotifier;
import com.valrinix.viz.ViewControl;

public abstract class AbstractViewerPanel extends AbstractBoundsNotifier {

    private final ViewControl viewer;

    public AbstractViewerPanel(final ViewControl context) {
        viewer = context;
        context.addNode(boundsListener);
        if (context instanceof ThreadInterruptGuard) {
            changeSource.attachAll(new ChangeSource[]{((ThreadInterruptGuard) context).runner});
        }
    }

    public ViewControl getViewer() {
        return viewer;
    }

    // AbstractBoundsNotifier

    @Override
    public void stop() {
        super.stop();
        // The viewer is told to interrupt others only after the inherited stop has run.
        viewer.interruptOthers();
    }

    @Override
    protected boolean isReady() {
        // Ready if either the inherited check passes or the viewer reports itself satisfied.
        return super.isReady() || viewer.isSatisfied();
    }
}
