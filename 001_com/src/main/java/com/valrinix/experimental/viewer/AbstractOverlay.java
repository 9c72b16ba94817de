package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.viz.AbstractBoundsNotifier;

/**
 * Base of the overlays drawn over a section or map view: each paints from the view model it is
 * given, and tells its bounds listeners when it has to be painted again (its change listener,
 * attached to the sources it draws from, does that).
 */
public abstract class AbstractOverlay extends AbstractBoundsNotifier {

    /** The view the overlay is drawn over: its transforms between data and screen. */
    protected final ViewModelBase model;

    protected AbstractOverlay(ViewModelBase model) {
        this.model = model;
    }

    /** Hook for subclasses that set up what they draw; nothing by default. */
    protected void initialize() {
    }
}
