/*
 * Converts a size in world units to screen dots: size times the display's dots per centimetre,
 * divided by the world scale. f takes the scale first and the size second; size 2, 40 dots per cm
 * and scale 10 give 8.0.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.GraphicsUtils;

import fj.F2;

class ScaleFunction implements F2 {
    final AbstractVolumeView owner;

    ScaleFunction(AbstractVolumeView volumeViewer) { owner = volumeViewer; }

    public Double scale(Double worldScale, Double size) {
        return size.doubleValue() * GraphicsUtils.getDotsPerCm() / worldScale.doubleValue();
    }

    @Override
    public Object f(Object value1, Object value2) {
        return scale((Double)value1, (Double)value2);
    }
}
