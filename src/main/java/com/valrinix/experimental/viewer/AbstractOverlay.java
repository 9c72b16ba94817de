package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;

/**
 * Base of the overlays drawn over a section or map view: each paints from the view model it is
 * given (SurfaceRasterRenderer's model, whose changes call initialize and whose axis lengths call
 * refresh), and tells its bounds listeners when it has to be painted again (its change listener,
 * attached to the sources it draws from, does that).
 */
public abstract class AbstractOverlay extends SurfaceRasterRenderer {

    protected AbstractOverlay(ViewModelBase model) {
        // topography and refresher are field initializers, so they are assigned only after this
        // super call returns. Anything the superclass constructor runs sees them as null.
        super(model);
    }

    /** The view model the overlay paints over, as some overlays name it. */
    protected final ViewModelBase topography = model;

    /** Callers name initialize (the view model changed) also modelChanged. */
    @Override
    protected void initialize() {
        // Model changes are routed through modelChanged so that subclasses can hook them under
        // that name.
        modelChanged();
    }

    protected void modelChanged() {
        // An override of modelChanged must call super.modelChanged, or SurfaceRasterRenderer's
        // initialize no longer runs when the model changes.
        super.initialize();
    }

    /** The overlay as the editors name its repaint trigger (refresher.addSources: attachSources). */
    protected final AbstractOverlay refresher = this;

    public void addSources(com.valrinix.util.Observable2... sources) {
        // The editors call this to tie the overlay's repaint to further sources.
        attachSources(sources);
    }

    /** Lets go of what the overlay holds when it is taken off its view; nothing by default. */
    protected void cleanup() {
    }
}
