/*
 * A horizon model whose grid axes are world x/y coordinates directly, so no projection is applied.
 * Source points are read straight from their surface and indexed on the inline and crossline
 * samplings. The base volume is the horizon source, and while a filter chain is active the base
 * volume is the chain's source grid. Lookups produce PropagatorView keys into the current model.
 * copy builds another UTM model, either from the chain's result or from the base volume.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class UtmHorizonModel extends AbstractHorizonModel {
    private final MaxSizeHorizon gridSource = new MaxSizeHorizon(this);
    private final GhostHorizon locator = new GhostHorizon(this);
    /** The picker setting (an Integer) the session writer saves with the grid. */
    public final com.valrinix.util.ObservableValue pickerProperty = new com.valrinix.util.ObservableValue("picker", (Object) null);

    public UtmHorizonModel(SeismicViewerModel model) {
        super(model);
    }

    /** The grid's first (x) axis (getInlineSampling), as the session writer describes the grid by it. */
    public com.valrinix.experimental.sample.Series getSliceGrid() {
        return getInlineSampling();
    }

    @Override
    public HorizonGridType getLayout() {
        return HorizonGridType.RegularUTMXY;
    }

    @Override
    public AxisSpec getCoordinateSystem() {
        // Returns the shared static context holder, the same object for every instance.
        return ModelHolder.contextHolder;
    }

    @Override
    public SampledVolume createHorizonSource() {
        return getBaseVolume();
    }

    public MaxSizeHorizon getGridSource() {
        return this.gridSource;
    }

    @Override
    public DescribedHorizonProcessor getDescribedProcessor() {
        return this.locator;
    }

    @Override
    public Surface computeSection(DataVolume volume, FunctionKind kind) {
        // A null volume gives null; otherwise the function kind builds the surface from the volume
        // directly.
        return volume == null ? null : kind.create(volume);
    }

    @Override
    public Rectangle2D getBounds() {
        // Same rectangle as the inline/crossline model, returned without any projection since the
        // axes are already world coordinates.
        return new Rectangle2D.Double(getInlineSampling().getMinValue(), getCrosslineSampling().getMinValue(), getInlineSampling().getFloatOrigin(), getCrosslineSampling().getFloatOrigin());
    }

    public PropagatorView toUtmPoint(SeismicSource source) {
        int index = getSampleIndex(source);
        if (index < 0) {
            return null;
        } else {
            // The surface point is used directly as x/y on the two samplings, with no inverse
            // projection.
            Point2D point = source.getStyle().getSurface().toPoint2D();
            if (point == null) {
                return null;
            } else {
                int inlineIdx = getInlineSampling().indexIfInsideDouble(point.getX());
                int crosslineIdx = getCrosslineSampling().indexIfInsideDouble(point.getY());
                // Both indices must fall inside their axes, or no key is made.
                return inlineIdx >= 0 && crosslineIdx >= 0 ? new PropagatorView(this, inlineIdx, crosslineIdx, index, null) : null;
            }
        }
    }

    @Override
    public float valueAt(SeismicSource source) {
        PropagatorView view = this.toUtmPoint(source);
        // Indexed sample first, then inline, then crossline; a source that maps to no key gives
        // NaN.
        return view == null ? Float.NaN : this.getCurrentModel().getValue(view.sampleIndex, view.inlineIndex, view.crosslineIndex);
    }

    @Override
    protected HorizonSample computeSamplePoint(double x, double y, SeismicUnit unit, float f, float f1, Mapping mapping) {
        // x and y are stored as given, without applying the mapping, and f1 is rounded to the
        // nearest index, for example 9.49 gives 9.
        return new HorizonSample(x, y, unit, f, Math.round(f1));
    }

    @Override
    public Horizon copy(boolean convert) {
        UtmHorizonModel copy = new UtmHorizonModel(project);
        if (convert) {
            // This branch requires a filter chain in processingState; with none, the cast yields
            // null and reading resultProperty throws NullPointerException.
            copy.setModel((SampledVolume) ((HorizonFilterChain) this.processingState.getValue()).resultProperty.getValue());
            if (Horizon.debugFlag) {
                copy.setModel(getBaseVolume());
            }
        } else {
            copy.setModel(getBaseVolume());
        }

        // updateState runs on this model before the settings are copied into the new one.
        updateState();
        copy.copySettingsFrom((Horizon) this);
        return copy;
    }

    @Override
    public SampledVolume getBaseVolume() {
        HorizonFilterChain transform = (HorizonFilterChain) this.processingState.getValue();
        // While a filter chain is active, its unfiltered source grid counts as the base volume
        // instead of the superclass value.
        return transform != null ? (SampledVolume) transform.sourceHolder.getValue() : super.getBaseVolume();
    }

    protected PropagatorView newUtmPoint(int i, int i1, int i2) {
        // Keys built from raw indices pass null as their last argument, as toUtmPoint does.
        return new PropagatorView(this, i, i1, i2, null);
    }

    @Override
    protected GridHorizonKey getIndexAt(int i, int i1, int i2) {
        return this.newUtmPoint(i, i1, i2);
    }

    @Override
    public GridHorizonKey getIndexFor(SeismicSource source) {
        return this.toUtmPoint(source);
    }

    @Override
    public SeismicSource getIndex(SeismicSource source) {
        return this.toUtmPoint(source);
    }

    @Override
    public AbstractHorizonProcessor getPrimaryProcessor() {
        return this.getGridSource();
    }

    /** Sets the horizon's grid (as setModel). */
    public void setGrid(SampledVolume grid) {
        setModel(grid);
    }
}
