/*
 * Maps each key to a SeriesFormat labelled with the key's toString. It uses the next colour from
 * the shared default palette for both paint arguments and the second standard JFreeChart series
 * shape. A null key fails on toString.
 */
package com.valrinix.util;

import java.awt.Color;
import java.awt.Shape;

import org.jfree.chart.plot.DefaultDrawingSupplier;

public class SeriesStyleSupplier implements ComparableMapper {
    private static final Shape seriesShape = DefaultDrawingSupplier.createStandardSeriesShapes()[1];

    @Override
    public SeriesFormat map(Comparable key) {
        Color paint = SeriesStyleMap.getDefaultPaints().nextColor();
        return new SeriesFormat(key.toString(), paint, seriesShape, false, true, SeriesFormat.MEDIUM_STROKE, paint);
    }
}
