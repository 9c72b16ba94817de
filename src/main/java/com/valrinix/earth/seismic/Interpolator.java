/*
 * Declares interpolation returning a Matrix at a (u, v) position for one Z or each of several Zs.
 */
package com.valrinix.earth.seismic;

import com.valrinix.lib.math.Matrix;

public interface Interpolator
{

    public Matrix interpolate(float u, float v, float Z);

    public Matrix[] interpolateAll( float u, float v, float[] Zs );
}
