/*
 * Edits one point through two pairs of numeric fields: display X/Y with 2 decimals, and X/Y with 0
 * decimals. Each pair gets a FocusCommitListener for both key and focus events, and each listener
 * is given the other pair as its partner. Given a starting point, the X/Y fields take it as is and
 * the display fields take its transform by the model's projection. createValue returns getPoint,
 * which is built from the X/Y fields.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

public class PointEditor implements ValueSource {


    final GeoReference model;

    final ActionListener listener;

    private final NumericTextField displayXField;

    private final NumericTextField displayYField;

    private final NumericTextField xField;

    private final NumericTextField yField;


    public PointEditor(GeoReference model, ActionListener listener, Point2D point)
    {
        int level = ViewerFlags.level;

        displayXField = new NumericTextField(FormatterFactories.wrappedFractionFactory(2));
        displayYField = new NumericTextField(FormatterFactories.wrappedFractionFactory(2));
        xField = new NumericTextField(FormatterFactories.wrappedFractionFactory(0));
        yField = new NumericTextField(FormatterFactories.wrappedFractionFactory(0));

        this.model = model;

        this.listener = listener;

        FocusCommitListener focusListener;

        // The first listener treats the display fields as its source pair and the X/Y fields as
        // its partner, with the flag false.
        focusListener = new FocusCommitListener(this, displayXField, displayYField, xField, yField, false);

        displayXField.addKeyListener(focusListener);

        displayXField.addFocusListener(focusListener);

        displayYField.addKeyListener(focusListener);

        displayYField.addFocusListener(focusListener);

        // The second listener reverses the roles: X/Y are the source pair and the display fields
        // are the partner, with the flag true.
        focusListener = new FocusCommitListener(this, xField, yField, displayXField, displayYField, true);

        xField.addKeyListener(focusListener);

        xField.addFocusListener(focusListener);

        yField.addKeyListener(focusListener);

        yField.addFocusListener(focusListener);

        // With a null point all four fields are left without a value.
        if (point != null) {
            xField.setValue(point.getX());

            yField.setValue(point.getY());

            Point2D display = model.getProjection().transform(point);

            displayXField.setValue(display.getX());

            displayYField.setValue(display.getY());
        }

        if (level != 0) {
            Memento.counter++;
        }
    }

    @Override
    public Component[] getComponents()
    {
        return new Component[] { displayXField, displayYField, xField, yField };
    }

    /**
     * Reads xField and yField, the 0-decimal pair; if either has no value the result is null
     * rather than an exception, so createValue can also return null.
     */
    public Point2D getPoint()   throws ValidationException2
    {
        Number displayX = (Number) xField.getValue();

        Number displayY = (Number) yField.getValue();

        return (displayX != null && displayY != null) ? new Point2D.Double(displayX.doubleValue(), displayY.doubleValue()) : null;
    }

    public boolean isValid()
    {
        return true;
    }

    @Override
    public Object createValue() throws ValidationException2
    {
        return getPoint();
    }

}
