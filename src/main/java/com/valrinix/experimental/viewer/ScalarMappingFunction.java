/*
 * Adapts the scene viewer's model-view matrix calculation to an fj two-argument function of camera
 * state and depth value.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

class ScalarMappingFunction implements F2<CameraState,Float,com.valrinix.lib.math.Matrix>
{
    final SceneViewer owner;

    ScalarMappingFunction(SceneViewer owner)
    {
        this.owner = owner;
    }

    public com.valrinix.lib.math.Matrix f(CameraState geometrySettings, Float z)
    {
        return SceneViewer.accessModelViewMatrix(owner, geometrySettings, z);
    }
}
