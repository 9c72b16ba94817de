/*
 * Action whose computed value comes from asking the owner's volume provider to look up the owner's
 * model; both are read when compute runs.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ActionBase;

class LazyValueLoader extends ActionBase {

    final SampleViewer owner;

    LazyValueLoader(SampleViewer owner) {
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        return owner.volume.getProvider().lookup(SampleViewer.getModel(owner));
    }
}
