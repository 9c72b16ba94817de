package com.valrinix.experimental.viewer.model;

import fj.F;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;

/**
 * Reads the 256 RGBA entries of a colour buffer back into a colour model.
 */
final class ColorModelReader implements F {
    final ViewerModel owner;

    ColorModelReader(ViewerModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object buffer) {
        return new IndexColorModel(8, 256, ((ByteBuffer) buffer).array(), 0, true);
    }
}
