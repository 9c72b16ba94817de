/*
 * Three right-aligned formatted fields hold an IndexedPoint's index, x and y. The constructor
 * seeds them from a point, and createValue reads them back into a new point. The group thus serves
 * as a ValueSource whose three components and built value come from the same fields.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

/** The fields of one {@link IndexedPoint} row: its index and its x and y, and the point built from them. */
public class NumericFieldGroup implements ValueSource {

    /**
     * The index field is built with 0 decimals and 6 columns; the x and y fields use 2 decimals
     * and 8 columns.
     */
    private final JFormattedTextField indexField = createField(0, 6);
    private final JFormattedTextField xField = createField(2, 8);
    private final JFormattedTextField yField = createField(2, 8);

    NumericFieldGroup(final IndexedPoint point) {
        indexField.setValue(point.getIndex());
        xField.setValue(point.getX());
        yField.setValue(point.getY());
    }

    public static NumericFieldGroup of(final IndexedPoint point) {
        return new NumericFieldGroup(point);
    }

    public static NumericFieldGroup createDefault() {
        return new NumericFieldGroup(IndexedPoint.of(0, 0.0, 0.0));
    }

    @Override
    public Component[] getComponents() {
        return new Component[]{indexField, xField, yField};
    }

    @Override
    public Object createValue() {
        // intValue drops any fraction in the index field's number, while x and y keep their full
        // double values.
        return IndexedPoint.of(valueOf(indexField).intValue(), valueOf(xField).doubleValue(), valueOf(yField).doubleValue());
    }

    private static Number valueOf(final JFormattedTextField field) {
        final Number value = (Number) field.getValue();
        // A blank or never-set field has a null value, which is read as 0 rather than failing on
        // unboxing; for example, a blank y field gives y 0.0.
        return value == null ? 0 : value;
    }

    private static JFormattedTextField createField(final int decimals, final int columns) {
        final JFormattedTextField field = new JFormattedTextField(FormatterFactories.fractionFactory(decimals));
        field.setColumns(columns);
        field.setHorizontalAlignment(JTextField.RIGHT);
        return field;
    }
}
