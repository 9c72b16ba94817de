package com.valrinix.experimental.viewer.model;

import fj.F;

import java.awt.Color;
import java.awt.image.IndexColorModel;

/**
 * The colour a data set is drawn in: the middle entry of its colour model.
 */
class IndexColorModelToColor implements F {
    final ViewerModel3 owner;

    IndexColorModelToColor(ViewerModel3 owner) {
        this.owner = owner;
    }

    public Color toColor(IndexColorModel model) {
        // Uses entry mapSize / 2: a 256-entry map gives entry 128, and a 3-entry map gives entry
        // 1. Alpha is kept only if the model has alpha.
        return new Color(model.getRGB(model.getMapSize() / 2), model.hasAlpha());
    }

    @Override
    public Object f(Object model) {
        return toColor((IndexColorModel) model);
    }
}
