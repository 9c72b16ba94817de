package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.MeshFilter;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.math.Graph2;

/** A ViewerModel2's mesh carried into the viewer's display domain (through its seismic data transform). */
class ProjectionComputation extends Thunk {
    final ViewerModel2 owner;

    ProjectionComputation(ViewerModel2 owner, ChangeSource[] depends) {
        super(depends);
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        // Recomputed when the mesh or the transform changes. They must hold a Graph2 and a
        // SeismicTransform, or the casts throw.
        return MeshFilter.filterByTransform((Graph2) owner.curveSource.getValue(), (SeismicTransform) owner.seismicData.getValue());
    }
}
