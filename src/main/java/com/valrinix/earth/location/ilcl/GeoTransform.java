/*
 * Two-way point mapping between coordinate spaces: forward and inverse point transforms, plus the
 * AffineTransform for each direction; implementations are also serializable and provide mementos.
 */
package com.valrinix.earth.location.ilcl;

import com.valrinix.earth.location.converter.Converter2;
import com.valrinix.util.serialisation.MementoProvider;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.Serializable;

public interface GeoTransform extends Converter2, Serializable, MementoProvider {
    Point2D transformPoint(double x, double y);

    Point2D transformPoint(Point2D point, double x, double y);

    Point2D inverseTransformPoint(double x, double y);

    Point2D inverseTransformPoint(Point2D point, double x, double y);

    AffineTransform getForwardTransform();

    AffineTransform getInverseTransform();
}
