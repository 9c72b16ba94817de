/*
 * Keeps a slider in step with two values: a float property gives its position and an integer model
 * gives its lower bound. The same change listener is registered on both. A refresh reads both
 * values, sets the model value as the minimum, and clamps the scaled property value to stay at or
 * above it.
 */
package com.valrinix.util;

import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

final class BoundedSlider extends JSlider
{
    final ObservableValue property;
    final ValueWrapper model;
    final float scale;

    BoundedSlider(final int orientation, final int min, final int max, final int value,
                  final ObservableValue property, final ValueWrapper thumb, final float scale)
    {
        super(orientation, min, max, value);
        this.property = property;
        this.model = thumb;
        this.scale = scale;
        setFocusable(false);
        setName(property.name);
        this.property.addChangeListener(changeListener);
        this.model.addChangeListener(changeListener);
    }

    private void updateFromModel()
    {
        // The cast truncates toward zero, so a property of 0.378 with scale 100 gives 37.
        final int intermediateValue = (int)((Float)property.getValue() * scale);

        // the model value is the slider's lower bound
        setMinimum((Integer)model.getValue());
        // Example: with a model of 40 and a scaled value of 37, the slider shows 40.
        setValue(Math.max((Integer)model.getValue(), intermediateValue));
    }

    /**
     * Field initializers run after super() and before the constructor body, so this listener
     * already exists when the constructor registers it.
     */
    final ChangeListener changeListener = new WidgetChangeListener(this);

    static void refresh(final BoundedSlider slider)
    {
        slider.updateFromModel();
    }
}
