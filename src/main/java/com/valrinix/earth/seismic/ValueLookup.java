/*
 * A single-method callback that returns a Matrix for a boolean flag and an int argument.
 */
package com.valrinix.earth.seismic;

import com.valrinix.lib.math.Matrix;

public interface ValueLookup
{
    Matrix lookup(boolean flag, int mat);
}
