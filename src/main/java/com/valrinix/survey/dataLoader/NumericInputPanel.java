/*
 * Edits a GridPoint through four right-aligned formatted text fields: two whole-number grid
 * coordinates and two real world coordinates. The constructor creates the fields, loads them from
 * a starting GridPoint and then attaches a FlagSetListener; createValue reads the fields back into
 * a new GridPoint and treats an empty field as zero. getComponents returns the same four fields in
 * the order GridPoint.of takes its arguments.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.GridPoint;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

public class NumericInputPanel implements ValueSource {

    private final JFormattedTextField firstRealField;
    private final JFormattedTextField secondRealField;
    private final JFormattedTextField firstIntField;
    private final JFormattedTextField secondIntField;
    /**
     * Set to true by FlagSetListener through setIgnoreEvents once any of the four fields fires an
     * action event.
     */
    private boolean ignoreEvents = false;

    NumericInputPanel(final GridPoint defaultTransform) {
        // The fields must exist before the setters below run, because each setter writes straight
        // into its field.
        firstRealField = createRealField(8);
        secondRealField = createRealField(8);
        firstIntField = createIntField(6);
        secondIntField = createIntField(6);
        this.setFirstIntField(defaultTransform.getGridX());
        this.setSecondIntField(defaultTransform.getGridY());
        this.setFirstRealField(defaultTransform.getWorldX());
        this.setSecondRealField(defaultTransform.getWorldY());
        this.registerListeners();
    }

    void registerListeners() {
        // A single listener instance serves all four fields, so an action in any of them sets the
        // same flag.
        final ActionListener flagSet = new FlagSetListener(this);
        firstIntField.addActionListener(flagSet);
        secondIntField.addActionListener(flagSet);
        firstRealField.addActionListener(flagSet);
        secondRealField.addActionListener(flagSet);

    }

    private void setSecondRealField(final double value) {
        secondRealField.setValue(value);
    }

    private void setFirstRealField(final double value) {
        firstRealField.setValue(value);
    }

    private void setSecondIntField(final int value) {
        secondIntField.setValue(value);
    }

    private void setFirstIntField(final int value) {
        firstIntField.setValue(value);
    }

    public GridPoint createGridPoint() throws ValidationException2 {
        // Arguments go grid X, grid Y, world X, world Y, the order in which the constructor reads
        // them from the starting point; an empty field gives 0, e.g. a blank grid Y yields
        // GridPoint.of(x, 0, wx, wy).
        return GridPoint.of(getFirstIntField(), getSecondIntField(), getFirstRealField(), getSecondRealField());
    }

    private int getSecondIntField() {
        // The formatter's value is cast to Number; null, as in an empty field, becomes 0, and
        // intValue truncates any fraction, e.g. 3.7 becomes 3.
        final Number value = (Number) secondIntField.getValue();
        return value == null ? 0 : value.intValue();
    }

    private double getFirstRealField() {
        final Number value = (Number) firstRealField.getValue();
        return value == null ? 0 : value.doubleValue();
    }

    private double getSecondRealField() {
        final Number value = (Number) secondRealField.getValue();
        return value == null ? 0 : value.doubleValue();
    }

    private int getFirstIntField() {
        final Number value = (Number) firstIntField.getValue();
        return value == null ? 0 : value.intValue();
    }

    public static NumericInputPanel create(final GridPoint pointXYZ) {
        return new NumericInputPanel(pointXYZ);
    }

    public static NumericInputPanel createDefault() {
        // All four coordinates start at zero.
        return new NumericInputPanel(GridPoint.of(0, 0, 0.0, 0.0));
    }

    @Override
    public Component[] getComponents() {
        return new Component[]{firstIntField, secondIntField, firstRealField, secondRealField};
    }

    private static JFormattedTextField createIntField(int columns) {
        // Integer fields use fractionFactory(0) and six columns, while real fields use
        // fractionFactory(2) and eight; the two kinds differ only in formatter and width.
        final JFormattedTextField field = new JFormattedTextField(FormatterFactories.fractionFactory(0));
        field.setColumns(columns);
        field.setHorizontalAlignment(JTextField.RIGHT);
        return field;
    }

    private static JFormattedTextField createRealField(int columns) {
        final JFormattedTextField field = new JFormattedTextField(FormatterFactories.fractionFactory(2));
        field.setColumns(columns);
        field.setHorizontalAlignment(JTextField.RIGHT);
        return field;
    }

    @Override
    public Object createValue() throws ValidationException2 {
        return createGridPoint();
    }

    static boolean setIgnoreEvents(final NumericInputPanel numericInputPanel, final boolean flag) {
        // Static and package-private, taking the panel as an argument, and returns the value just
        // assigned.
        return numericInputPanel.ignoreEvents = flag;
    }
}
