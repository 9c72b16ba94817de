package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/** The picked layer's mesh (a Graph2) in the unit the scene shows, which the picking tool places its picks on. */
class PickingMapping extends Thunk {
    final PickingTool owner;

    PickingMapping(PickingTool owner) {
        // Recomputed when the scene's unit or the layer's curves change.
        super(new ChangeSource[] { owner.source, owner.layer.curveSource });
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        SeismicUnit unit = (SeismicUnit) owner.source.getValue();
        // With no unit yet there is no mesh, and picks have nothing to land on.
        return unit == null ? null : owner.layer.buildGraph(unit);
    }
}
