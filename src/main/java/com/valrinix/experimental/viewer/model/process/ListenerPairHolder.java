package com.valrinix.experimental.viewer.model.process;

import fj.F2;
import fj.P;

/**
 * Holds the two inputs chosen for a process (its name and size keys) together, so the process
 * output is recomputed when either changes.
 */
class ListenerPairHolder implements F2 {
    final ViewerProcessBase owner;

    ListenerPairHolder(ViewerProcessBase owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object name, Object size) {
        // A new pair holding both current values on each change.
        return P.p(name, size);
    }
}
