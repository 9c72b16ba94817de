/*
 * Function from a pair of ranges to an axis spec whose affine transform moves the centres of both
 * ranges to the origin.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.util.Range2;

import fj.F;
import fj.P2;

import java.awt.geom.AffineTransform;

class TranslatedTransformFunction implements F {
    final SceneViewer context;

    TranslatedTransformFunction(SceneViewer sceneViewer) {
        context = sceneViewer;
    }

    public AxisSpec transform(P2 p2) {
        double x = ((Range2) p2._1()).getCenter();
        double y = ((Range2) p2._2()).getCenter();
        // Negating both centres sends (x, y) to (0, 0). For example, centres 20 and 5 give a
        // translation by (-20, -5).
        AffineTransform affinetransform = AffineTransform.getTranslateInstance(-x, -y);
        return AxisSpec.create(ModelHolder.INSTANCE, ModelRegistry.DEFAULT, affinetransform);
    }

    @Override
    public Object f(Object obj) {
        return transform((P2) obj);
    }
}
