/*
 * Turns a colour map plus a float width and height into a byte buffer. Each size is rounded to the
 * nearest integer first, so 99.5 becomes 100 and 99.4 becomes 99.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ui.ByteColorMap;
import com.valrinix.util.ui.ColorMapBuffers;

import fj.F3;

import java.nio.ByteBuffer;

final class PixelBufferFunction implements F3 {
    public ByteBuffer createBuffer(ByteColorMap colorMap, Float width, Float height) {
        return ColorMapBuffers.toByteBuffer(colorMap, Math.round(width), Math.round(height));
    }

    @Override
    public Object f(Object o, Object o1, Object o2) {
        return createBuffer((ByteColorMap) o, (Float) o1, (Float) o2);
    }
}
