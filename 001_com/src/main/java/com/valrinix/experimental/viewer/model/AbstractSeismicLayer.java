package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;

import java.util.Collection;
import java.util.List;

/** A view of one layer of the seismic in a viewer context (SliceModel: one slice of a grid family). A layer names
 * its domains getSeismicSample (across) and getSeismicLocation (down), its items at a point valuesAt, its detail
 * items samples, the value at a point sourceAt and a source's place across valueAt. */
public abstract class AbstractSeismicLayer extends BaseViewer {
    protected AbstractSeismicLayer(final ViewerContext config) {
        super(config.model);
    }

    public abstract CurveProvider getSeismicSample();

    public abstract CurveProvider getSeismicLocation();

    public abstract Collection valuesAt(double x, double y);

    public abstract List samples();

    protected abstract GeoValue sourceAt(double x, double y);

    public abstract double valueAt(SeismicSource source);

    @Override
    public CurveProvider getPrimaryDomain() {
        return getSeismicSample();
    }

    @Override
    public CurveProvider getSecondaryDomain() {
        return getSeismicLocation();
    }

    @Override
    public Collection getAllItems(double x, double y) {
        return valuesAt(x, y);
    }

    @Override
    public List getDetailItems() {
        return samples();
    }

    @Override
    public GeoValue getValueAt(double x, double y) {
        return sourceAt(x, y);
    }

    @Override
    public double getX2(SeismicSource source) {
        return valueAt(source);
    }
}
