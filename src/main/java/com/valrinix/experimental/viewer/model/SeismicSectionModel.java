/*
 * Viewer model for a seismic section that takes its slice settings and product opening from a
 * ProductViewSource and its trace from an AxisRangeModel. The constructor copies the view source's
 * primary and secondary slice settings and listens to their steps and to the context's gather
 * listener. Coordinate queries map a SeismicSource to x by looking it up on the trace, and to y by
 * its origin's scale when that origin belongs to this section's unit; otherwise they return NaN.
 * Points come from the trace's series over its full value range, each paired with the section's
 * grid info.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.GridPoint2;
import com.valrinix.experimental.KeyedSurveyMap;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeriesElement;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Series2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Viewer model for a seismic section.
 *
 */
public class SeismicSectionModel extends AbstractViewModel implements ProductDataSource {

    private final ProductViewSource model;
    protected final AxisRangeModel dataSource;
    private final SliceSettings topHorizon;
    private final SliceSettings bottomHorizon;

    public SeismicSectionModel(ProductViewSource model,
                               AxisRangeModel dataSource) {
        super(model.context);
        this.model = model;
        this.dataSource = dataSource;
        // The slice settings are fixed here, so later changes to the view source's primarySource
        // and secondarySource are not seen; getXScale and getYScale return these fields.
        this.topHorizon = model.primarySource;
        this.bottomHorizon = model.secondarySource;
        // Goes through the overridden getXScale and getYScale, which is why both slice-setting
        // fields must be assigned before these calls or they would return null.
        listenTo(getXScale().step);
        listenTo(getYScale().step);
        listenTo(super.context.gatherListener);
    }

    @Override
    public SliceSettings getXScale() {
        return topHorizon;
    }

    @Override
    public SliceSettings getYScale() {
        return bottomHorizon;
    }

    
    public SeismicKind getTrace() {
        // The trace is whatever the data source's getSource holds, cast to SeismicKind.
        return (SeismicKind) dataSource.getSource();
    }

    
    public SeismicUnit getSection() {
        return super.context.getUnit();
    }

    @Override
    public SeismicUnit getUnit() {
        return getSection();
    }

    @Override
    public Collection getItemsAt(double disX, double disY) {
        // Ignores disY and returns a single item for the trace at disX.
        return Collections.singleton(ValueSource.create(getTrace(),disX));
    }

    @Override
    public GeoValue getValueAt(double x, double y) {
        // Looks up by y only; x is ignored.
        return lookupAt(y);
    }

    @Override
    public double getX2(SeismicSource source) {
        GeoValue value = source.lookupAt(getTrace());
        // NaN marks a source that has no value on this trace.
        return value == null ? Double.NaN : value.getScale();
    }

    @Override
    public double getY2(SeismicSource source) {
        // hasData is checked first, so getOrigin is read only when there is data; a source without
        // data, or whose origin belongs to another unit, maps to NaN.
        if (!source.hasData()) return Double.NaN;
        GeoValue value = source.getOrigin();
        return value.getSource() == getUnit() ? value.getScale() : Double.NaN;
    }
    
    public GridPoint2 getSectionInfo() {
        // Combines the product from getProductOrDefault with both scale factors; the same object
        // also serves as the renderable and the data source.
        return GridPoint2.create(getProductOrDefault(), getXScaleFactor(), getYScaleFactor());
    }

    @Override
    public List getPoints() {
        Series series = getSeries();
        // Covers the whole series, from its minimum to its maximum value.
        return buildList(series.getMinValue(), series.getMaxValue());
    }

    /**
     * Creates the list of data points for the sample indices covering the range from min to max.
     */
    private List buildList(final double min, final double max) {
        boolean skip = ProductLayer.skipInit;
        // Built once per call and shared by every KeyedSurveyMap in the list.
        GridPoint2 data = getSectionInfo();
        Series series = getSeries();
        // Both bounds become indices through indexOfMinDouble and the loop is inclusive, so from 0
        // to 9 yields ten entries; the series must be a Series2 or the cast fails.
        int from = series.indexOfMinDouble(min);
        int to = series.indexOfMinDouble(max);
        final List list = new ArrayList(to-from+1);
        for (int i = from; i <= to; ++i) {
            SeriesElement value = SeriesElement.of((Series2) series, i);
            list.add(new KeyedSurveyMap(data, value));
            if (skip) break;
        }
        return list;
    }
    
    private Series getSeries() {
        // Resolves the trace as a CurveProvider through the context's node source and takes its
        // values; getPoints and buildList each call this separately.
        return super.context.nodeSource((CurveProvider) getTrace()).getValues();
    }

    @Override
    public ProductLayer openProduct(RMOProduct product) {
        // Opening a product is delegated to the view source.
        return model.openProduct(product);
    }

    @Override
    public CurveProvider getSectionCurve() {
        return getSection();
    }

    @Override
    public CurveProvider getTraceCurve() {
        return getTrace();
    }

    @Override
    public Renderable2D getRenderable() {
        return getSectionInfo();
    }

    @Override
    public CurveProvider getPrimaryDomain() {
        return getTraceCurve();
    }

    @Override
    public CurveProvider getSecondaryDomain() {
        return getSectionCurve();
    }

    @Override
    public Renderable2D getDataSource() {
        return getRenderable();
    }

    /** Callers name openProduct also createProductLayer. */
    public ProductLayer createProductLayer(RMOProduct product) {
        return openProduct(product);
    }

    /** The slice settings of the gather's inline (getXScale) and crossline (getYScale), as the sync listener sets them. */
    public SliceSettings getInline() { return getXScale(); }

    public SliceSettings getCrossline() { return getYScale(); }
}
