package com.valrinix.experimental.viewer;

import fj.F;

/** Casts objects to interaction handlers, yielding null for anything else. */
class HandlerCastFunction implements F {
    final ViewerInteraction owner;

    /** Creates a cast function associated with the given owner. */
    HandlerCastFunction(ViewerInteraction owner) {
        this.owner = owner;
    }

    public InteractionHandler2 cast(Object input) {
        return input instanceof InteractionHandler2 ? (InteractionHandler2) input : null;
    }

    @Override
    public Object f(Object input) {
        return cast(input);
    }
}
