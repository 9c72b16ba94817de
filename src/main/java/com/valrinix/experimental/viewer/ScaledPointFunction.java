/*
 * Two-argument function that returns the camera's eye point with only Z divided by the scaling
 * ratio. For example, eye (1, 2, 30) with ratio 3 gives (1, 2, 10); a null ratio fails when
 * unboxed.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.math.Point3D;
import fj.F2;

class ScaledPointFunction implements F2 {
    final SceneViewer owner;

    ScaledPointFunction(SceneViewer viewer) {
        owner = viewer;
    }

    public Point3D scale(CameraState geometrySettings, Float scalingRatio) {
        Point3D location = geometrySettings.getEyePoint();
        return new Point3D(location.getX(), location.getY(), location.getZ() / scalingRatio);
    }

    @Override
    public Object f(Object geometrySettings, Object scalingRatio) {
        return scale((CameraState) geometrySettings, (Float) scalingRatio);
    }
}
