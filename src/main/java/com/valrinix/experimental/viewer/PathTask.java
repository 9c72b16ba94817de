/*
 * Builds the horizon overlay's primary path as a pooled batch task. compute delegates to
 * computePath, which asks the owner's buildPrimaryPath, while the executor and dependency sources
 * go to PooledBatchTask.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.PooledBatchTask;
import com.valrinix.util.ChangeSource;

import java.awt.geom.GeneralPath;
import java.util.concurrent.ExecutorService;

class PathTask extends PooledBatchTask {
    final HorizonShapeOverlay owner;

    PathTask( HorizonShapeOverlay viewer, ExecutorService executor, ChangeSource[] dependencies ) {
        super( executor, dependencies );
        owner = viewer;
    }

    protected GeneralPath computePath() {
        return owner.buildPrimaryPath();
    }

    @Override
    protected Object compute() {
        return computePath();
    }
}
