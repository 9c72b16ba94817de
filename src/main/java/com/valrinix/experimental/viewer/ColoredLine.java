/*
 * Draws a one-pixel line layer, in one colour, along a trace built from the model's curve, the
 * seismic data and the slice position. Both constructors add change dependencies to the two
 * inherited channels, so changes to the slice volume, the step and the section visibility reach
 * the layer. hasData suppresses drawing while the section is hidden, and createTrace gives no
 * trace while the position is NaN.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactory;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public class ColoredLine extends AbstractPathLayer {
    private Color color;
    final SliceSettings attribute;

    /**
     * Uses the model's own slice settings and draws in red.
     */
    public ColoredLine(final ViewModelBase m, final ValueWrapper parent, final ChangeSource[] deps) {
        super(m, parent, m.getSliceSettings().volumeValue, deps);
        this.color = Color.RED;
        this.attribute = m.getSliceSettings();
        // firstChannel reacts to volume changes and to section visibility; secondChannel reacts to
        // volume and step changes.
        this.firstChannel.addDependencies(new ChangeSource[] { this.attribute.volumeValue, m.getSectionModel().visibleValue });
        this.secondChannel.addDependencies(new ChangeSource[] { this.attribute.volumeValue, this.attribute.stepValue });
    }

    /**
     * Same wiring as the other constructor, but with caller-supplied slice settings and colour.
     */
    public ColoredLine(final ViewModelBase m, final ValueWrapper parent, final SliceSettings attribute, final Color color, final ChangeSource[] deps) {
        super(m, parent, attribute.volumeValue, deps);
        this.color = Color.RED;
        this.attribute = attribute;
        this.firstChannel.addDependencies(new ChangeSource[] { attribute.volumeValue, m.getSectionModel().visibleValue });
        this.secondChannel.addDependencies(new ChangeSource[] { attribute.volumeValue, attribute.stepValue });
        this.color = color;
    }

    @Override
    protected boolean hasData() {
        // The unboxing cast means a null visibility value throws NullPointerException here instead
        // of counting as hidden.
        return super.hasData() && (boolean) this.model.getSectionModel().visibleValue.getValue();
    }

    @Override
    protected void drawShape(final Graphics2D g, final Shape path) {
        // Uses a fresh one-pixel stroke on each draw, in the colour chosen at construction.
        this.drawStyled(g, this.color, new BasicStroke(1.0f), path);
    }

    @Override
    protected Evaluable createTrace() {
        final float position = this.attribute.getPosition();
        // NaN marks an unplaced slice, so null is returned and no trace is built; any other
        // position builds the float range at that position.
        return Float.isNaN(position) ? null : FunctionFactory.createFloatRange(this.model.getCurve(), this.getSeismicData(), position);
    }
}
