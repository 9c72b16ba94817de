/*
 * A do-nothing PlotTransform used through the shared instance: every coordinate query answers NaN,
 * pixel queries answer -1, cursor and selection calls are ignored, and the mouse point is fixed at
 * (1, 1). Axis models and their sources are built once at class load and handed out unchanged on
 * each call.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.SharedBuffers;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class NullInteraction
        implements PlotTransform {
    public static final NullInteraction instance = new NullInteraction();
    /**
     * Shared arrays returned by reference from every point method, so a caller that writes into
     * one changes the answer that every later caller sees.
     */
    private static final double[] nanPair = {Double.NaN, Double.NaN};
    private static final int[] invalidPair = {-1, -1};
    /**
     * The X model passes the buffer and the factory in the opposite order from the Y model below;
     * each is wrapped via ConstantProperty.unnamed for its matching source getter.
     */
    private static final Mapping emptyTransform =
            new AxisSpec(SharedBuffers.bufferA,
                                 VizFactory.instance,
                                 new AffineTransform());
    private static final ValueWrapper emptyControl =
            ConstantProperty.unnamed(emptyTransform);
    private static final Mapping identityTransform =
            new AxisSpec(VizFactory.instance,
                                 SharedBuffers.bufferA,
                                 new AffineTransform());
    private static final ValueWrapper identityControl =
            ConstantProperty.unnamed(identityTransform);

    @Override
    public double[] transformPoints(double[] coords) {
        return nanPair;
    }

    @Override
    public double[] transformPoint(double x, double y) {
        return nanPair;
    }

    @Override
    public int[] toPixelPoint(double x, double y) {
        return invalidPair;
    }

    @Override
    public double transformX(double value) {
        // NaN carries through later arithmetic, so any value derived from it also comes out NaN
        // rather than a plausible number.
        return Double.NaN;
    }

    @Override
    public double transformY(double value) {
        return Double.NaN;
    }

    @Override
    public int toPixelX(double value) {
        return -1;
    }

    @Override
    public double[] inverseTransformPoints(double[] coords) {
        return nanPair;
    }

    @Override
    public double[] pointsFromMouse(MouseEvent e) {
        return nanPair;
    }

    @Override
    public Mapping getXAxisModel() {
        return emptyTransform;
    }

    @Override
    public Mapping getYAxisModel() {
        return identityTransform;
    }

    @Override
    public ValueWrapper getXAxisSource() {
        return emptyControl;
    }

    @Override
    public ValueWrapper getYAxisSource() {
        return identityControl;
    }

    @Override
    public void setCursorFor(Object source, Cursor c, int count) {
    }

    @Override
    public void setSelected(Object source) {
    }

    @Override
    public double scaleX(double value) {
        return Double.NaN;
    }

    @Override
    public double scaleY(double value) {
        return Double.NaN;
    }

    @Override
    public Point2D getMousePoint() {
        // A new point is created on each call, so a caller may change it without affecting others.
        return new Point2D.Float(1, 1);
    }
}
