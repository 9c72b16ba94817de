package com.valrinix.experimental.viewer.model.process;

import fj.F2;
import fj.P;

/** The two gathers a gather process takes (its name and size choices), as a pair. */
class ListenerPairHolder implements F2 {
    final ViewerProcessBase owner;

    ListenerPairHolder(ViewerProcessBase owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object name, Object size) {
        return P.p(name, size);
    }
}
