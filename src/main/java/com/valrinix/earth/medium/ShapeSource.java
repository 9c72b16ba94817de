package com.valrinix.earth.medium;

import com.valrinix.util.ObservableValue;

import java.awt.Shape;

public interface ShapeSource {
    public Shape shapeAt(float value);

    public ObservableValue getKey();

    public boolean isEmpty();
    /** Callers name isEmpty also isEditable: true for a shape the user draws (LabelGlyph), false for one read from data. */
    default boolean isEditable() { return isEmpty(); }
}
