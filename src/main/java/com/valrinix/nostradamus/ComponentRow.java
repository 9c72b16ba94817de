/*
 * Builds one editable table row for a ChartSeriesStyle: a name label, an editor from the
 * ProportionPanel, two status buttons bound to the visible and highlighted values, and a ranged
 * float field for the label. The components are made once in the constructor and the same array is
 * returned on each call; createValue hands back the style model itself.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.ProportionPanel;

import java.awt.Component;

import javax.swing.JLabel;

class ComponentRow implements com.valrinix.util.ui.components.ValueSource {
    private final ChartSeriesStyle model;
    private Component components[];
    final ProportionTableEntry owner;

    public ComponentRow(ProportionTableEntry listeditor, ChartSeriesStyle chartseriesstyle, ProportionPanel proportionpanel) {
        owner = listeditor;
        model = chartseriesstyle;
        // The label field only accepts values in the range 0.0 to 1.0.
        components = (new Component[] {
            new JLabel(chartseriesstyle.name), proportionpanel.createEditor(chartseriesstyle), ComponentFactory.createStatusButton((ValueWrapper)chartseriesstyle.visible), ComponentFactory.createStatusButton((ValueWrapper)chartseriesstyle.highlighted), ComponentFactory.createRangedFloatField(chartseriesstyle.label, 0.0F, 1.0F, 3, true)
        });
    }

    @Override
    public Component[] getComponents() {
        return components;
    }

    /**
     * Returns the stored model as it is, with no checks performed before returning.
     */
    public ChartSeriesStyle getModel()
        throws ValidationException2
    {
        return model;
    }

    @Override
    public Object createValue()
        throws ValidationException2
    {
        return getModel();
    }
}
