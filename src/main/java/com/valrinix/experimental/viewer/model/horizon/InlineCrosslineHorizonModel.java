/*
 * A horizon model whose grid lies on a survey's inline and crossline axes. It is tied to one
 * volume model, and that model's source supplies the survey returned by getAuxiliaryDataset. World
 * points pass through the survey's inverse projection into inline/crossline values and then into
 * axis indices. Samples are built by projecting those values forward again. Lookups by seismic
 * source produce SubGridHorizonKey instances that index the current model. copy either clones the
 * horizon on the same survey or converts it into a UtmHorizonModel over the base volume.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GridPoint2;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.IdentityTransform2;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class InlineCrosslineHorizonModel extends AbstractHorizonModel {
    /**
     * May be null; getAuxiliaryDataset then returns null, and every method that calls
     * getProjection on the survey would throw NullPointerException.
     */
    private final VolumeModel volumeSource;
    /**
     * Both helpers are created with this instance before the constructor body assigns
     * volumeSource. getPrimaryProcessor returns processor and getDescribedProcessor returns
     * locator.
     */
    private final SmoothWindowProcessor processor = new SmoothWindowProcessor(this);
    private final GhostHorizon locator = new GhostHorizon(this);

    public InlineCrosslineHorizonModel(SeismicViewerModel model, VolumeModel volumeSource) {
        super(model);
        this.volumeSource = volumeSource;
    }

    @Override
    public HorizonGridType getLayout() {
        return HorizonGridType.RegularILCL;
    }

    @Override
    public List getProducts() {
        // Order is the two simple attributes, then the sample attributes, then the property types.
        List list = new ArrayList();
        list.add(HorizonAttribute.SIMPLE_ONE);
        list.add(HorizonAttribute.SIMPLE_TWO);
        addSampleAttributes(list);
        addPropertyTypes(list);
        return list;
    }

    /** getVolumeSource, as the survey panel matches a removed volume. */
    public VolumeModel getSource() {
        return getVolumeSource();
    }

    public VolumeModel getVolumeSource() {
        return volumeSource;
    }

    @Override
    public GeoReference getAuxiliaryDataset() {
        return getVolumeSource() == null ? null : (GeoReference) getVolumeSource().getSource();
    }

    @Override
    public SampledVolume createHorizonSource() {
        // The processed volume is accepted only when its x and y axes are the very same objects as
        // the survey's axes; a volume on any other axes yields null.
        SampledVolume volume = (SampledVolume) processedVolume.getValue();
        if (volume == null) {
            return null;
        } else {
            return volume.getXAxis() == getAuxiliaryDataset().xAxis && volume.getYAxis() == getAuxiliaryDataset().yAxis ? volume : null;
        }
    }

    @Override
    public AxisSpec getCoordinateSystem() {
        return getAuxiliaryDataset().getProjection();
    }

    @Override
    protected AxisSpec getCoordinatesFor(GeoReference dataset) {
        // The model's own survey maps through an identity transform; any other dataset uses the
        // superclass mapping.
        return dataset == getAuxiliaryDataset() ? new IdentityTransform2(dataset) : super.getCoordinatesFor(dataset);
    }

    /** The survey of the grid (getAuxiliaryDataset), as the session reader names it. */
    public GeoReference getGeoReference() {
        return getAuxiliaryDataset();
    }

    public SmoothWindowProcessor getProcessor2() {
        return this.processor;
    }

    @Override
    public DescribedHorizonProcessor getDescribedProcessor() {
        return this.locator;
    }

    @Override
    public Surface computeSection(DataVolume volume, FunctionKind kind) {
        return computeSectionSafe(volume, kind);
    }

    @Override
    public Rectangle2D getBounds() {
        AxisSpec axis = getAuxiliaryDataset().getProjection();
        // The rectangle uses the minima of the two samplings as its origin and their
        // getFloatOrigin values as width and height, in inline/crossline space. Projecting it and
        // taking getBounds2D gives the enclosing axis-aligned box, so a rotated survey yields a
        // larger box.
        Rectangle2D.Double area = new Rectangle2D.Double(getInlineSampling().getMinValue(), getCrosslineSampling().getMinValue(), getInlineSampling().getFloatOrigin(), getCrosslineSampling().getFloatOrigin());
        return axis.getTransform().createTransformedShape(area).getBounds2D();
    }

    public ScaledHorizonSample createPoint(float x, float y, SeismicUnit unit, float f2, float f3) {
        // A negative index means the value lies outside the axis; this is checked before anything
        // is built.
        int inlineIndex = getInlineSampling().indexIfInsideFloat(x);
        int crosslineIndex = getCrosslineSampling().indexIfInsideFloat(y);
        int sampleIndex;
        // With a sample axis, f3 must fall inside it or null is returned, and the stored value is
        // that axis's sample number at the index. Without one, f3 is truncated toward zero, for
        // example 12.8 gives 12.
        if (this.hasSample()) {
            int sampleIdx = this.getSample().indexIfInsideFloat(f3);
            if (sampleIdx < 0) {
                return null;
            }
            sampleIndex = this.getSample().getSampleAt(sampleIdx);
            if (Horizon.debugFlag) {
                sampleIndex = (int) f3;
            }
        } else {
            sampleIndex = (int) f3;
        }

        if (inlineIndex >= 0 && crosslineIndex >= 0) {
            // The inline and crossline values are projected forward to world coordinates; the
            // sample keeps both the projected point and the original x and y.
            Point2D point = getAuxiliaryDataset().getProjection().transform((double) x, (double) y);
            return new ScaledHorizonSample(point.getX(), point.getY(), x, y, unit, f2, sampleIndex);
        } else {
            return null;
        }
    }

    @Override
    protected HorizonSample withValue(HorizonSample sample, SeismicUnit unit, float f) {
        return this.copyWithValue((ScaledHorizonSample) sample, unit, f);
    }

    private ScaledHorizonSample copyWithValue(ScaledHorizonSample source, SeismicUnit unit, float f) {
        // A NaN value produces no sample, so null is returned instead of a copy.
        return Float.isNaN(f) ? null : new ScaledHorizonSample(source.time, source.offset, source.scaleX, source.scaleY, unit, f, source.index);
    }

    public SubGridHorizonKey toGridPoint(SeismicSource source) {
        SubGridHorizonKey key;
        // A key already built by this model is returned as it is; a key from another model is
        // rebuilt from its source like any other source.
        if (source instanceof SubGridHorizonKey) {
            key = (SubGridHorizonKey) source;
            if (key.getGrid2() == this) {
                return key;
            }
        }

        int index = getSampleIndex(source);
        // A negative sample index means the source falls outside the sample range, so there is no
        // key.
        if (index < 0) {
            return null;
        } else {
            Point2D point = toPlanePoint(source.getStyle());
            if (point == null) {
                return null;
            } else {
                int inlineIdx = getInlineSampling().indexIfInsideDouble(point.getX());
                int crosslineIdx = getCrosslineSampling().indexIfInsideDouble(point.getY());
                // Both grid indices must be inside their axes. The key carries this model, the
                // inline index, the crossline index and then the sample index.
                return inlineIdx >= 0 && crosslineIdx >= 0 ? new SubGridHorizonKey(this, inlineIdx, crosslineIdx, index, null) : null;
            }
        }
    }

    private Point2D toPlanePoint(Renderable2D style) {
        if (style == null) {
            return null;
        } else {
            // A GridPoint2 on this same survey already holds inline and crossline values, so the
            // projection is skipped. Every other style is converted from its surface point through
            // the inverse projection.
            if (style instanceof GridPoint2) {
                GridPoint2 gridPoint = (GridPoint2) style;
                if (gridPoint.getLine() == getAuxiliaryDataset()) {
                    return gridPoint.toPoint2D();
                }
            }

            Point2D.Double point = style.getSurface().toPoint2D();
            return getAuxiliaryDataset().getInverseProjection().transform((Point2D) point);
        }
    }

    @Override
    public float valueAt(SeismicSource source) {
        SubGridHorizonKey key = this.toGridPoint(source);
        // The current model is indexed sample first, then inline, then crossline; a source that
        // maps to no key gives NaN.
        return key == null ? Float.NaN : this.getCurrentModel().getValue(key.sampleIndex, key.inlineIndex, key.crosslineIndex);
    }

    @Override
    public HorizonSample createSample(Renderable2D style, SeismicUnit unit, float f, float f1) {
        // The surface point always goes through the inverse projection, even for grid points, and
        // createPoint then does the index and sample checks.
        Point2D.Double point = style.getSurface().toPoint2D();
        Point2D planePoint = getAuxiliaryDataset().getInverseProjection().transform(point);
        return this.createPoint((float) planePoint.getX(), (float) planePoint.getY(), unit, f, f1);
    }

    @Override
    protected HorizonSample computeSamplePoint(double x, double y, SeismicUnit unit, float f, float f1, Mapping mapping) {
        // The mapping gives the world position, while x and y are kept as the scale coordinates.
        // f1 is rounded to the nearest integer index; for example, Math.round turns 4.5 into 5.
        Point2D.Double point = mapping.transformPoint(x, y);
        return new ScaledHorizonSample(point.x, point.y, (float) x, (float) y, unit, f, Math.round(f1));
    }

    @Override
    public Horizon copy(boolean convert) {
        if (convert) {
            // In the converting branch, the new UTM model is set to the base volume, and
            // clearProcessor runs on this model before copySettingsFrom.
            SampledVolume baseVolume = getBaseVolume();
            UtmHorizonModel utmCopy = new UtmHorizonModel(project);
            utmCopy.setModel(baseVolume);
            this.clearProcessor();
            utmCopy.copySettingsFrom((Horizon) this);
            return utmCopy;
        } else {
            InlineCrosslineHorizonModel copy = new InlineCrosslineHorizonModel(project, this.volumeSource);
            // A non-converting copy keeps the same volume model. When a filter chain is active,
            // the copy gets the chain's source grid; otherwise it gets createHorizonSource, which
            // can be null.
            HorizonFilterChain transform = (HorizonFilterChain) processingState.getValue();
            SampledVolume source;
            if (transform != null) {
                copy.setModel((SampledVolume) transform.sourceHolder.getValue());
                if (Horizon.debugFlag) {
                    source = this.createHorizonSource();
                    copy.setModel(source);
                }
            } else {
                source = this.createHorizonSource();
                copy.setModel(source);
            }

            // updateState runs on this model before the settings are copied into the new one.
            updateState();
            copy.copySettingsFrom((Horizon) this);
            return copy;
        }
    }

    protected SubGridHorizonKey newGridPoint(int i, int i1, int i2) {
        // Keys built from raw indices pass null as their last argument, as toGridPoint does.
        return new SubGridHorizonKey(this, i, i1, i2, null);
    }

    @Override
    protected GridHorizonKey getIndexAt(int i, int i1, int i2) {
        return this.newGridPoint(i, i1, i2);
    }

    @Override
    public GridHorizonKey getIndexFor(SeismicSource source) {
        return this.toGridPoint(source);
    }

    @Override
    public SeismicSource getIndex(SeismicSource source) {
        return this.toGridPoint(source);
    }

    @Override
    public AbstractHorizonProcessor getPrimaryProcessor() {
        return this.getProcessor2();
    }

    /** Sets the horizon's grid (as setModel). */
    public void setVolume(SampledVolume grid) {
        setModel(grid);
    }

    /** setVolume, as the session reader names it for a grid read from a file. */
    public void setRaster(SampledVolume grid) {
        setVolume(grid);
    }
}
