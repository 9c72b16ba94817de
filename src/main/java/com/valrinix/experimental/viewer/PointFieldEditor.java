/*
 * Edits a 2D point through two numeric text fields, x and y, each formatted by
 * FormatterFactories.fractionFactory(2). One FieldCommitListener built on this editor listens to
 * the key and focus events of both fields, and the static getListener hands the stored
 * ActionListener to other classes of the package. createValue returns getPoint, which builds a
 * Point2D.Double only when both fields hold a number.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

public class PointFieldEditor implements ValueSource {

    private final NumericTextField xField = new NumericTextField(FormatterFactories.fractionFactory(2));
    private final NumericTextField yField = new NumericTextField(FormatterFactories.fractionFactory(2));
    private final ActionListener listener;

    public PointFieldEditor(ActionListener listener, Point2D value) {
        int stateCounter = InsightApplication.stateCounter;
        this.listener = listener;
        FieldCommitListener source = new FieldCommitListener(this);
        xField.addKeyListener(source);
        xField.addFocusListener(source);
        yField.addKeyListener(source);
        yField.addFocusListener(source);
        // With a null start value both fields stay without a value, so getPoint returns null until
        // the user fills both.
        if (value != null) {
            xField.setValue(value.getX());
            yField.setValue(value.getY());
        }
        if (Memento.stateFlag != 0) {
            stateCounter++;
            InsightApplication.stateCounter = stateCounter;
        }
    }

    @Override
    public Component[] getComponents() {
        // The array is new on every call, with x before y.
        return new Component[]{xField, yField};
    }

    public Point2D getPoint() throws ValidationException2 {
        Number valueX = (Number) xField.getValue();
        Number valueY = (Number) yField.getValue();
        // A half-filled editor, say x 1.5 with y empty, yields null rather than a point with a
        // default coordinate.
        return valueX != null && valueY != null ? new Point2D.Double(valueX.doubleValue(), valueY.doubleValue()) : null;
    }

    @Override
    public Object createValue() throws ValidationException2 {
        return getPoint();
    }

    // Gives other classes of the package access to the listener.
    static ActionListener getListener(PointFieldEditor editor) {
        return editor.listener;
    }
}
