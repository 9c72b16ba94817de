/*
 * Recomputable snapshot of the owner's child map values, copied into a new ArrayList so later
 * additions or removals in the map do not change a list already computed.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ComputedValue;

import java.util.ArrayList;
import java.util.List;

class ValuesListTask extends ComputedValue {
    final AbstractLayeredViewer owner;

    ValuesListTask(AbstractLayeredViewer owner) {
        super();
        this.owner = owner;
    }

    protected List computeValues() {
        return new ArrayList<>(AbstractLayeredViewer.getChildren(this.owner).values());
    }

    @Override
    protected Object compute() {
        return this.computeValues();
    }
}
