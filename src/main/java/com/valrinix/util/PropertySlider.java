/*
 * A non-focusable slider named after its property and registered as that property's change
 * listener; the listener keeps a back-reference to the slider and its scale.
 */
package com.valrinix.util;

import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

final class PropertySlider extends JSlider
{
    final ObservableValue property;
    final float scale;

    PropertySlider(final int orientation, final int min, final int max, final int value,
                   final ObservableValue property, final float scale)
    {
        super(orientation, min, max, value);
        this.property = property;
        this.scale = scale;
        setFocusable(false);
        setName(property.name);
        this.property.addChangeListener(changeListener);
    }

    /**
     * Initialized before the constructor body runs, so registration never sees null.
     */
    final ChangeListener changeListener = new SliderPropertyListener(this);
}
