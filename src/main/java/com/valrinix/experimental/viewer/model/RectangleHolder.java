package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

import java.awt.Rectangle;

/**
 * The part of a view model's picture that its component shows now (a Rectangle in pixels); the
 * component's scroll pane fits it to its viewport.
 */
public class RectangleHolder extends ObservableValue {
    final ViewModelBase owner;

    RectangleHolder(ViewModelBase owner) {
        // Starts at an empty Rectangle, so readers see a value before the first fit.
        super((String) null, (Object) new Rectangle());
        this.owner = owner;
    }

    /** Takes the given visible rectangle (a copy of it). */
    public void fitTo(Rectangle visible) {
        // Copied so later changes to the caller's rectangle do not alter the held value; a null
        // argument throws.
        setValueNotify(new Rectangle(visible));
    }
}
