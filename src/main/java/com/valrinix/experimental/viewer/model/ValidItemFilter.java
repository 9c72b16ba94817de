package com.valrinix.experimental.viewer.model;

import java.util.Collections;
import java.util.List;

/**
 * The default filter of {@link ModelFactory#wrap}: keeps the viewer items that are valid, and
 * looks again when an item's status changes.
 */
class ValidItemFilter extends ModelFactory {

    @Override
    public Object bind(Object item) {
        // An invalid item maps to null and is dropped; listenersOf makes a status change rerun
        // this.
        return ((ViewerItem) item).isValid() ? item : null;
    }

    @Override
    protected List listenersOf(Object item) {
        return Collections.singletonList(((ViewerItem) item).statusProperty());
    }
}
