/*
 * Models a single-trace view. The vertical axis follows the sample axis range passed in, and the
 * horizontal axis follows its own mapBinding range. Products and features come from the shared
 * ViewerContext. A source's vertical position is its value along the primary domain, and its
 * horizontal position is always zero.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.Feature;
import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;

/** The trace at the context's location: down, the given sample axis; across, its own amplitude axis (mapBinding). */
public class SeismicTraceModel extends BaseViewer {
    private final ViewerContext config;
    private final AxisRangeModel axis;
    public final AxisRangeModel mapBinding = new AxisRangeModel();

    public SeismicTraceModel(ViewerContext config, AxisRangeModel axis) {
        // The base viewer is built on the context's model, so both work on the same model.
        super(config.model);
        this.config = config;
        this.axis = axis;
    }

    public ProductLayer openProduct(RMOProduct product) {
        return config.openProduct(product);
    }

    public Feature getDataSource2() {
        return config.createFeature();
    }

    @Override
    public CurveProvider getPrimaryDomain() {
        return axis.getSource();
    }

    @Override
    public CurveProvider getSecondaryDomain() {
        return mapBinding.getSource();
    }

    @Override
    public double getX2(SeismicSource source) {
        // Every source sits at x 0, so the trace is drawn as one vertical line.
        return 0.0;
    }

    @Override
    public double getY2(SeismicSource source) {
        CurveProvider domain = getPrimaryDomain();
        // Only a SeismicKind domain can be looked up in a source; any other domain, or a source
        // with no value for the kind, gives NaN.
        GeoValue v = domain instanceof SeismicKind ? source.lookupAt((SeismicKind) domain) : null;
        return v == null ? Double.NaN : v.getScale();
    }

    @Override
    public Renderable2D locatePoint(double x, double y) {
        // The result ignores x and y: every point gets a new feature made by the context.
        return getDataSource2();
    }
}
