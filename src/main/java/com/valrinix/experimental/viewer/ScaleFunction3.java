package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.GraphicsUtils;

import fj.F;

/** The vector overlay's grid length: a centimetre of screen in model units (the axis' units per pixel times pixels per cm). */
class ScaleFunction3 implements F {
    final VolumeVectorLayer owner;

    ScaleFunction3(VolumeVectorLayer owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object unitsPerPixel) {
        // abs makes a reversed axis, with negative units per pixel, still give a positive length;
        // e.g. 0.5 units per pixel at 40 pixels per cm gives 20.
        return Math.abs((Double) unitsPerPixel) * GraphicsUtils.getDotsPerCm();
    }
}
