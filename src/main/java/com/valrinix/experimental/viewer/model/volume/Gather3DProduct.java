/*
 * Models 4-D gather volumes whose first two components, read at each trace cell, form an (x, y)
 * point. The product keeps its own Volume4DModel as renderer state and sorts its data by unit,
 * taking milliseconds as type A and metres as type B. locatePoint turns a seismic source location
 * into the point stored at the matching cell, and createGrid exposes every such point through a
 * PointGrid. Mapping and reduction are handed to Volume4DMapFunction and Volume4DSummaryMapper.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.SliceSpec;
import com.valrinix.experimental.sample.SampledField;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ConstantProperty;

import fj.F;

import java.awt.geom.Point2D;

public class Gather3DProduct extends AbstractVolumeProduct {
    /**
     * Holds this product's renderer state, which getState returns; it is built in the constructor
     * after the superclass has set up the holders.
     */
    private final Volume4DModel state;
    /**
     * May be null, since the five-argument constructor passes null here.
     */
    public ViewerModel3 viewerModel;

    public Gather3DProduct(VolumeModel productContext, ValueWrapper source, ValueWrapper primaryData, ValueWrapper secondaryData, ValueWrapper tertiaryData, ViewerModel3 viewerModel) {
        // This class's field initialisers, dataRef and the four DataSlot holders, run right after
        // this call, so derived and the wrapped holders are already set when they are read.
        super(productContext, source, primaryData, secondaryData, tertiaryData);
        this.state = new Volume4DModel(this);
        // A new gather starts out selected but hidden.
        this.setSelected(true);
        this.setVisible(false);
        this.viewerModel = viewerModel;
    }

    public Gather3DProduct(VolumeModel productContext, ValueWrapper source, ValueWrapper primaryData, ValueWrapper secondaryData, ValueWrapper tertiaryData) {
        this(productContext, source, ConstantProperty.getNull(), ConstantProperty.getNull(), ConstantProperty.getNull(), null);
    }

    public Gather3DProduct(VolumeModel productContext, ValueWrapper source, ViewerModel3 viewerModel) {
        this(productContext, source, ConstantProperty.getNull(), ConstantProperty.getNull(), ConstantProperty.getNull(), viewerModel);
    }

    @Override
    public VolumeType getType() {
        return VolumeType.Gather3D;
    }

    @Override
    public AbstractVolumeRenderer getState() {
        return this.state;
    }

    @Override
    public SeismicUnit getVolumeType() {
        // Returns null when there is no current volume.
        Volume4D volume = (Volume4D) this.getCurrentValue();
        return volume == null ? null : (SeismicUnit) volume.getUnit();
    }

    protected boolean isFirstKind(Volume4D volume) {
        // Units are compared by identity, so only the shared MillisecondUnit.MILLISECOND instance
        // counts as the first kind and only DistanceUnit.METRE as the second.
        return volume.getUnit() == MillisecondUnit.MILLISECOND;
    }

    protected boolean isSecondKind(Volume4D volume) {
        return volume.getUnit() == DistanceUnit.METRE;
    }

    @Override
    public boolean hasTypeA() {
        // Reads derived rather than getCurrentValue, and is false while derived holds nothing.
        return this.derived.getValue() != null && this.isFirstKind((Volume4D) this.derived.getValue());
    }

    @Override
    public boolean hasTypeB() {
        return this.derived.getValue() != null && this.isSecondKind((Volume4D) this.derived.getValue());
    }

    public SliceSpec getSampleAxis() {
        Volume4D cur = (Volume4D) this.getCurrentValue();
        return cur == null ? null : cur.getSampleAxis();
    }

    @Override
    public CurveProvider getSeismicInfo() {
        // Unlike getVolumeType, this needs a current volume and throws NullPointerException when
        // there is none.
        Volume4D volume4D = (Volume4D) this.getCurrentValue();
        return volume4D.getCurve();
    }

    public Point2D locatePoint(SeismicSource ref) {
        if (!ref.hasData() || !ref.isEmpty()) {
            return null;
        } else if (!((SeismicUnit) ref.getOrigin().getSourceUnit()).equals(this.getVolumeType())) {
            return null;
        } else {
            PlanePoint surface = ref.getStyle().getSurface();
            // Projects the surface point into the volume's frame through the inverse projection of
            // the product context's GeoReference, while the origin's depth supplies the
            // sample-axis coordinate.
            Point2D.Double projected = ((GeoReference) this.getProductContext().getSource()).getInverseProjection().transform(surface.getX(), surface.getY());
            float elevation = ref.getOrigin().getDepth();
            Volume4D cur = (Volume4D) this.getCurrentValue();
            int xIndex = cur.getXAxis().indexIfInsideDouble(projected.x);
            int yIndex = cur.getYAxis().indexIfInsideDouble(projected.y);
            int zIndex = cur.getSampleAxis().indexIfInsideFloat(elevation);
            // A negative index marks a coordinate outside its axis. The non-short-circuit |
            // combines booleans that are already computed, so it gives the same result as ||.
            if (xIndex < 0 | yIndex < 0 | zIndex < 0) {
                return null;
            } else {
                float x = cur.getFloatValue(xIndex, yIndex, zIndex, 0);
                float y = cur.getFloatValue(xIndex, yIndex, zIndex, 1);
                // Components 0 and 1 form the point, which is dropped only when both are NaN; for
                // example, (NaN, 2.5) still returns a point.
                return !Float.isNaN(x) || !Float.isNaN(y) ? new Point2D.Float(x, y) : null;
            }
        }
    }

    public SampledField createGrid() {
        Volume4D volume = (Volume4D) this.getCurrentValue();
        // Needs a current volume. The grid applies to each cell the same rule locatePoint applies
        // to one.
        return new PointGrid(this, volume.getXAxis(), volume.getYAxis(), volume.getSampleAxis(), volume);
    }

    @Override
    protected F createMapper() {
        return new Volume4DMapFunction(this);
    }

    @Override
    protected F createReducer() {
        return new Volume4DSummaryMapper(this);
    }

    @Override
    protected boolean matchesTypeB(Object data) {
        return this.isSecondKind((Volume4D) data);
    }

    @Override
    protected boolean matchesTypeA(Object data) {
        return this.isFirstKind((Volume4D) data);
    }

    /** The holder of the volume getCurrentValue reads; filters on that volume listen to it. */
    public final ValueWrapper dataRef = derived;
    /** The four data holders as the edges process sets them: first the source, then the primary, secondary and tertiary data. */
    public final DataSlot firstHolder = new DataSlot(derived), secondHolder = new DataSlot(primaryVolumeHolder),
            thirdHolder = new DataSlot(secondaryVolumeHolder), fourthHolder = new DataSlot(tertiaryVolumeHolder);
}
