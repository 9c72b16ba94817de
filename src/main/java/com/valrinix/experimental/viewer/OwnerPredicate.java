/*
 * Commons Collections predicate that accepts only GLGridLayer objects whose model is exactly the
 * given VolumeModel, compared by identity rather than equals.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeModel;

import org.apache.commons.collections.Predicate;

class OwnerPredicate implements Predicate {
    final VolumeModel type;
    final ViewerModelListener owner;

    OwnerPredicate(ViewerModelListener window, VolumeModel searchType) {
        this.owner = window;
        this.type = searchType;
    }

    @Override
    public boolean evaluate(Object val) {
        // A null or any non-GLGridLayer value fails the instanceof test and gives false.
        return val instanceof GLGridLayer && ((GLGridLayer) val).getModel() == this.type;
    }
}
