package com.valrinix.experimental.viewer;

import fj.F;

/** The column label of the rotation rows: the first of the factory's labels while its switch is on, else the second. */
class BooleanLabelFunction implements F {

    final ViewerItemFactory owner;

    BooleanLabelFunction(ViewerItemFactory owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object on) {
        // Only Boolean.TRUE picks the first label. null and any other value give the second.
        return ViewerItemFactory.labels[Boolean.TRUE.equals(on) ? 0 : 1];
    }
}
