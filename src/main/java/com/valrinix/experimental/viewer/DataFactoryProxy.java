package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.util.Thunk;

class DataFactoryProxy extends Thunk {
    final ViewerData owner;

    DataFactoryProxy(ViewerData pointSet) {
        super();
        this.owner = pointSet;
    }

    /**
     * Returns the matched path of the owner's path state.
     *
     * @return the matched polyline path
     */
    protected PolylinePath buildPath() {
        return this.owner.pathState.getMatchedPath();
    }

    @Override
    protected Object compute() {
        return this.buildPath();
    }
}
