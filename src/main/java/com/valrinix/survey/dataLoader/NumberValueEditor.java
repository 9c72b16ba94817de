/*
 * Value editor backed by a numeric text field holding a Double. setFrom copies a number out of
 * another editor: a number editor's value, a range editor's start, or a geometry editor's value.
 * getValue and setValue wrap getNumber and setNumber for the ValueEditor contract.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.swing.NumericTextField;

import javax.swing.JComponent;

public class NumberValueEditor extends ValueEditor {
    /**
     * Accepts doubles between -1e9 and 1e9.
     */
    private NumericTextField numberField = NumericTextField
            .createDoubleField(-1000000000.0D, 1000000000.0D, 8, false);

    @Override
    public JComponent getComponent() {
        return this.numberField;
    }

    public Double getNumber() {
        return this.numberField.getDouble();
    }

    @Override
    public void setFrom(ValueEditor source) {
        // When ValueLimit.singleResult is false, the first matching source type ends the copy;
        // when true, the later instanceof checks still run and a later match overwrites the
        // number.
        boolean pdf = ValueLimit.singleResult;
        if ((source instanceof NumberValueEditor)) {
            setNumber(((NumberValueEditor) source).getNumber());
            if (!pdf)
                return;
        }
        if ((source instanceof RangeEditor)) {
            setNumber(((RangeEditor) source).getValue10().getStart());
            if (!pdf)
                return;
        }
        // The geometry value is cast to Double, so a non-Double value throws ClassCastException; a
        // source of any other editor type leaves the field unchanged.
        if ((source instanceof GeometryEditor))
            setNumber((Double) ((GeometryEditor) source).getGeometry().getValue());
    }

    public void setNumber(Double number) {
        this.numberField.setValue(number);
    }

    @Override
    public void setValue(Object value) {
        // Unchecked cast: a non-Double value throws ClassCastException, while null passes through
        // to the field.
        setNumber((Double) value);
    }

    @Override
    public Object getValue() {
        return getNumber();
    }
}
