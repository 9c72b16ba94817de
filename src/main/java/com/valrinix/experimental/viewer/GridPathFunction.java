/*
 * Turns a grid's float samples into a polyline, taking each sample value as x and the base y
 * coordinate at that index as y. NaN samples split the line.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

import java.awt.geom.Path2D;

/**
 * Class used to convert grid to path
 *
 */
class GridPathFunction implements F<Grid2D, Path2D> {
    final PathStyleProvider owner;

    GridPathFunction(PathStyleProvider owner) {
        this.owner = owner;
    }

    public Path2D toPath(Grid2D grid) {
        int debugFlag = PathStyleProvider.debugFlag;
        Path2D result = new Path2D.Float();
        float prev = Float.NaN;

        for (int i = 0; i < grid.size(); i++) {
            float v = grid.getFloat(i);
            if (!Float.isNaN(v)) {
                float x = grid.getBase().getY(i);
                // The first valid value, or a value after a NaN, starts a new subpath. For
                // example, the values 1, NaN, 3, 4 give a lone moveTo at 1 and a segment from 3 to
                // 4.
                if (Float.isNaN(prev)) {
                    result.moveTo(v, x);
                    if (debugFlag != 0) result.lineTo(v, x);
                } else
                    result.lineTo(v, x);
            }
            prev = v;
            if (debugFlag != 0) break;
        }

        return result;
    }

    @Override
    public Path2D f(Grid2D grid) {
        return toPath(grid);
    }
}
