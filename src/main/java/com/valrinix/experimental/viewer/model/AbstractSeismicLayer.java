package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.util.ChangeSource;

import java.util.Collection;
import java.util.List;

/** A view of one layer of the seismic in a viewer context (SliceModel: one slice of a grid family). A layer names
 * its domains getSeismicSample (across) and getSeismicLocation (down), its items at a point valuesAt, its detail
 * items samples, the value at a point sourceAt and a source's place across valueAt. */
public abstract class AbstractSeismicLayer extends BaseViewer {
    /** The context's model (its display unit getChunk, which changes with updates) and the context's slice (getSettings, cursor). */
    protected final SeismicViewerModel seismic;
    protected final SliceSettings cursor;
    private final ViewerContext layerContext;

    protected AbstractSeismicLayer(final ViewerContext config) {
        super(config.model);
        // The context's model is kept both in the base class and here.
        seismic = config.model;
        cursor = config.combinedScale;
        // Kept for locatePoint, which asks it for a new feature.
        layerContext = config;
    }

    protected SliceSettings getSettings() {
        return cursor;
    }

    /** The session's slice along the given kind (getStateFor). */
    protected SliceSettings gridFor(final SeismicKind kind) {
        // The same as getStateFor.
        return getStateFor(kind);
    }

    /** The layer changes with the given source too (refresh). */
    protected void listenTo(final ChangeSource source) {
        // The same as refresh.
        refresh(source);
    }

    /** What lies at a point: the context's feature, as for its trace view. */
    @Override
    public Renderable2D locatePoint(final double x, final double y) {
        // x and y are ignored; each call asks the context for a new feature.
        return layerContext.createFeature();
    }

    /** A source's place down: its origin's value when given in the layer's down domain (as for a section view). */
    @Override
    public double getY2(final SeismicSource source) {
        // No data or no origin gives NaN.
        final GeoValue value = source.hasData() ? source.getOrigin() : null;
        // The domain is matched by identity (==), not equals; an origin in any other domain gives
        // NaN.
        return value != null && value.getSource() == getSeismicLocation() ? value.getScale() : Double.NaN;
    }

    protected Object objectAt(final double x, final double y) {
        // locatePoint, so any override of it is followed here too.
        return locatePoint(x, y);
    }

    public abstract CurveProvider getSeismicSample();

    public abstract CurveProvider getSeismicLocation();

    public abstract Collection valuesAt(double x, double y);

    public abstract List samples();

    protected abstract GeoValue sourceAt(double x, double y);

    public abstract double valueAt(SeismicSource source);

    /**
     * The base class's domain and item lookups below hand off to the layer's own abstract methods.
     */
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
