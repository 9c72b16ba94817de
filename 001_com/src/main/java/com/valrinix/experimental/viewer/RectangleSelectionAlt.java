package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Matrix4Transform;

/**
 * The crossline (cl) counterpart of RectangleSelection: a rectangle on the slice at the given position
 * of the first grid axis, spanning the two ranges on the other two axes.
 */
public class RectangleSelectionAlt extends SplitPiece {
    public RectangleSelectionAlt(String name, float minU, float maxU, float minV, float maxV, float position, Matrix4Transform matrix, AbstractModelController context) {
        super(name,
                matrix.cloneTyped().transformPoint(position, minU, minV),
                matrix.cloneTyped().transformPoint(position, minU, maxV),
                matrix.cloneTyped().transformPoint(position, maxU, maxV),
                matrix.cloneTyped().transformPoint(position, maxU, minV),
                matrix, context, null);
    }
}
