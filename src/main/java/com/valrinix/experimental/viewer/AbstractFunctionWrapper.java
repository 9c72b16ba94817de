package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BusyTracker;

import fj.F;
import fj.F2;

/**
 * A layer of a {@link SceneViewer} whose computations are registered with the
 * viewer's request tracker while they run, under their name and the layer's
 * description, so that the viewer shows itself busy until they are done.
 */
public abstract class AbstractFunctionWrapper extends AbstractGLViewer {

    protected final SceneViewer viewer;

    /** The viewer's tracker of running requests. */
    final BusyTracker source;

    public AbstractFunctionWrapper(final SceneViewer viewer) {
        this.viewer = viewer;
        // The tracker is read once, here, so the viewer's requests must already be set when a
        // layer is built.
        this.source = viewer.requests;
    }

    /** Follows those of the sources that tell of their changes. */
    protected void attachSources(com.valrinix.util.ValueSource[] sources) {
        // Sources that are not Observable2 are skipped without notice.
        for (com.valrinix.util.ValueSource s : sources)
            if (s instanceof com.valrinix.util.Observable2) attachSources((com.valrinix.util.Observable2) s);
    }

    /** Wrapped values are change sources: follows them as such (picks this over the two overloads they fit). */
    protected void attachSources(com.valrinix.util.ValueWrapper[] sources) {
        attachSources((com.valrinix.util.Observable2[]) sources);
    }

    /** Names this layer in the requests it registers. */
    public String describe() {
        return getClass().getSimpleName();
    }

    protected F wrapFunction(final String name, final F function) {
        // Each call makes a new wrapper; name is the label the running request is registered
        // under.
        return new ProfiledFunction(this, name, function);
    }

    protected F2 wrapFunction2(final String name, final F2 function) {
        return new ProfiledFunction2(this, name, function);
    }
}
