package com.valrinix.experimental.viewer;

import com.valrinix.util.ComputedValue;
import com.valrinix.util.ChangeSource;

import java.awt.geom.GeneralPath;
import java.util.concurrent.ExecutorService;

class PathTask2 extends ComputedValue {
    final DataViewer owner;

    PathTask2( DataViewer viewer, ExecutorService executor, ChangeSource[] dependencies ) {
        owner = viewer;
        super( executor, dependencies );
    }

    protected GeneralPath computePath() {
        return owner.createPath();
    }

    @Override
    protected Object compute() {
        return computePath();
    }
}
