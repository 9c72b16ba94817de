/*
 * Shows a start, a last bound and a step as three numeric fields in one row and builds a
 * DoubleRange from them in that order. It can also take its value from another editor.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.swing.NumericTextField;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Edits a stepped {@link DoubleRange}: first, last and step. */
public class RangeEditor extends ValueEditor {
    private final NumericTextField[] fields = new NumericTextField[3];
    /**
     * One row of three columns with a 4-pixel horizontal gap; field 0 is the start, 1 the last
     * bound, 2 the step.
     */
    private final JPanel panel = new JPanel(new GridLayout(1, 3, 4, 0));

    public RangeEditor() {
        for (int i = 0; i < fields.length; i++) {
            // Each field accepts doubles from -1e9 to 1e9 and is 8 columns wide.
            fields[i] = NumericTextField.createDoubleField(-1000000000.0D, 1000000000.0D, 8, false);
            panel.add(fields[i]);
        }
        // Only the step gets a default, 1.0.
        fields[2].setValue(1.0D);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    public DoubleRange getValue10() {
        return DoubleRange.of(fields[0].getDouble(), fields[1].getDouble(), fields[2].getDouble());
    }

    @Override
    public void setFrom(ValueEditor source) {
        // A number editor fills only the start; a geometry editor's range is converted with
        // createScale; a range editor copies all three values; any other source leaves the fields
        // untouched.
        if (source instanceof NumberValueEditor) {
            fields[0].setValue(((NumberValueEditor) source).getNumber());
        } else if (source instanceof GeometryEditor) {
            setValue(createScale(((GeometryEditor) source).getRange()));
        } else if (source instanceof RangeEditor) {
            setValue(((RangeEditor) source).getValue10());
        }
    }

    @Override
    public void setValue(Object value) {
        // A value that is not a DoubleRange throws ClassCastException, and null fails at getStart.
        DoubleRange range = (DoubleRange) value;
        fields[0].setValue(range.getStart());
        fields[1].setValue(range.getLastBound());
        fields[2].setValue(range.getStep());
    }

    @Override
    public Object getValue() {
        return getValue10();
    }
}
