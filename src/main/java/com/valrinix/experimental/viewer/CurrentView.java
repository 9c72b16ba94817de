package com.valrinix.experimental.viewer;

import com.valrinix.lib.math.Matrix;

/** A view's modelview matrix (ViewerGLUtils.getCurrentView), as the mesh renderers read its scale. */
public class CurrentView {
    private final Matrix m;

    CurrentView(Matrix modelView) {
        m = modelView;
    }

    /** The volume scale of the modelview (determinant of its 3x3 part): negative when it mirrors the scene. */
    public double getDepthScale() {
        // This is a cofactor expansion along the first row. For example, a uniform scale of 2
        // gives 8, and one mirrored axis makes the result negative.
        return m.get(0, 0) * (m.get(1, 1) * m.get(2, 2) - m.get(1, 2) * m.get(2, 1))
             - m.get(0, 1) * (m.get(1, 0) * m.get(2, 2) - m.get(1, 2) * m.get(2, 0))
             + m.get(0, 2) * (m.get(1, 0) * m.get(2, 1) - m.get(1, 1) * m.get(2, 0));
    }
}
