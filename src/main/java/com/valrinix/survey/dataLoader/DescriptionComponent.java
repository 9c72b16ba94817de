/*
 * Adapts a NamedItem to a ValueSource by supplying two labels for display and handing back the
 * item itself as the value. Each label is built on first request and cached, so repeated
 * getComponents calls return the same two JLabel instances. A null item, as made by createEmpty,
 * gives labels with no text and a null value.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.NamedItem;
import com.valrinix.experimental.SampledSource;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JLabel;

public class DescriptionComponent implements ValueSource {

    private final NamedItem item;
    private JLabel nameLabel;
    private JLabel valueLabel;

    public DescriptionComponent(final NamedItem item) {
        this.item = item;
    }

    private JLabel getNameLabel() {
        if (nameLabel == null) {
            nameLabel = new JLabel();
            if (item != null) {
                nameLabel.setText(item.getKey());
                // Only SampledSource items get a tooltip, which is the toString of their filter's
                // point collection.
                if (item instanceof SampledSource) {
                    final SampledSource s = (SampledSource) item;
                    nameLabel.setToolTipText(s.getFilter().getPoints().toString());
                }
            }
        }
        return nameLabel;
    }

    public static ValueSource createEmpty() {
        return new DescriptionComponent(null);
    }

    public static ValueSource create(final NamedItem description) {
        return new DescriptionComponent(description);
    }

    @Override
    public Component[] getComponents() {
        // The value label comes first and the name label second, with the name label showing
        // getKey and the value label showing getName.
        return new Component[]{getValueLabel(), getNameLabel()};
    }

    private Component getValueLabel() {
        if (valueLabel == null) {
            valueLabel = new JLabel();
            if (item != null) {
                valueLabel.setText(item.getName());
            }
        }
        return valueLabel;
    }

    public NamedItem getItem() throws ValidationException2 {
        return item;
    }

    @Override
    public Object createValue() throws ValidationException2 {
        // Returns the wrapped item unchanged, or null for a component made by createEmpty.
        return getItem();
    }
}
