/*
 * Derives an angle in radians from the camera heading held in the parent viewer's cameraMatrix.
 * The Thunk base is built with the given change sources, and compute() returns whatever
 * computeAngle() produces.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class AngleCalculator extends Thunk {
    final SceneViewer parent;

    AngleCalculator(SceneViewer viewerContext, ChangeSource[] convertables) {
        super(convertables);
        parent = viewerContext;
    }

    protected Double computeAngle() {
        CameraState matrixValue = (CameraState) parent.cameraMatrix.getValue();
        // With no camera state yet, the angle is 0 instead of null.
        if (matrixValue == null) return 0d;

        // Mirrors the heading into [0, 2*PI). For example, heading 1.0 gives 2*PI - 1.0 ≈ 5.283,
        // heading -1.0 gives 1.0, and heading 0 stays 0.
        double headingOfAxisX = matrixValue.heading > 0 ? 6.283185307179586 - matrixValue.heading : -matrixValue.heading;
        // shift by a quarter turn
        double correctedAngle = headingOfAxisX - 1.5707963267948966;

        // keep the result within [0, 2*PI)
        return correctedAngle < 0 ? 6.283185307179586 + correctedAngle : correctedAngle;
    }

    @Override
    protected Object compute() {
        return computeAngle();
    }
}
