/*
 * Returns the HorizonComputations for a horizon, creating it on the first request and keeping it
 * in the owner's extrema cache. A null horizon gives null.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;

import fj.F;

import java.util.Map;

/** The computations of a ViewerModel2 over a horizon (HorizonComputations), made once per horizon and kept in its cache. */
class HorizonFactory implements F {
    final ViewerModel2 owner;
    final SeismicViewerModel viewer;

    HorizonFactory(ViewerModel2 owner, SeismicViewerModel viewer) {
        this.owner = owner;
        this.viewer = viewer;
    }

    @Override
    public Object f(Object horizon) {
        if (horizon == null) return null;
        Map cache = ViewerModel2.extremaCacheOf(owner);
        // The lookup and the insert run under the cache's own lock, so two callers asking for the
        // same horizon at the same moment get one shared instance.
        synchronized (cache) {
            HorizonComputations computations = (HorizonComputations) cache.get(horizon);
            if (computations == null) {
                computations = new HorizonComputations(owner, (AbstractHorizonModel) horizon, viewer);
                cache.put(horizon, computations);
            }
            return computations;
        }
    }
}
