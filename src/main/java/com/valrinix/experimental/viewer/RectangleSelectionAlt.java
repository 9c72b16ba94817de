package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Matrix4Transform;

/** The rectangle of a crossline (cl) tool; its corners come, like an inline one's, through the tool's transform. */
public class RectangleSelectionAlt extends RectangleSelection {
    public RectangleSelectionAlt(String name, float minX, float maxX, float minY, float maxY, float depth,
                                 Matrix4Transform matrix, AbstractModelController context) {
        // Adds nothing of its own; the type alone marks the rectangle as a crossline one.
        super(name, minX, maxX, minY, maxY, depth, matrix, context);
    }
}
