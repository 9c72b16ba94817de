/*
 * Models a vertical seismic section at one x position (getXValue), whose vertical extent comes
 * from the axis range model. From these it builds the section's outline as a two-point trajectory
 * and its segment transform, wrapped when another reference is asked for. It also builds a linear
 * function for the side panel, grid points for the samples in range, and the tool symbol it later
 * accepts back. The constructor takes the viewer model's source map as its source and makes the
 * thunk depend on the source reference.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.CrosslineType;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GridPoint2;
import com.valrinix.experimental.LengthUnit;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeriesElement;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.TransformBase;
import com.valrinix.experimental.TransformedPointSource;
import com.valrinix.experimental.Trajectory;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.VerticalSegment;
import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.LinearFunction;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Series2;
import com.valrinix.util.ChangeSource;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class TraceSeries extends AbstractSeismicModel implements ViewerMarker {

    public TraceSeries(SeismicViewerModel source) {
        super(source);
        setSource(getViewerModel().sourceMap);
        // Registers sourceRef as an input of the thunk, so a change of source is among the changes
        // the thunk tracks.
        this.thunk.addDependencies(new ChangeSource[] {this.sourceRef});
    }

    public CrosslineType getCrosslineType() {
        // The cast requires the axis model's source to be a CrosslineType; any other source throws
        // ClassCastException.
        return (CrosslineType) getAxisModel().getSource();
    }

    private AxisRangeModel axis() {
        return this.getAxisModel();
    }

    @Override
    public PolylinePath getOverlay() {
        return getOverlayAt(this.axis().getScaledMin(), this.axis().getScaledMax());
    }

    @Override
    public PolylinePath getOverlayAt(double min, double max) {
        // Both points share the x value, so the trajectory is a vertical line from min to max in
        // this section's reference.
        Point2D.Double point1 = new Point2D.Double(getXValue(), min);
        Point2D.Double point2 = new Point2D.Double(getXValue(), max);
        Trajectory trajectory = new Trajectory(this.getReference(), new Point2D[] {point1, point2});
        return trajectory.getShape();
    }

    @Override
    public Curve2D getExtraData() {
        return this.createSegment().getForwardTransform().getCurve();
    }

    @Override
    public Transformation getSidePanel() {
        GeoReference reference = this.getReference();
        // The Y scale's sign flips when the axis is valid. With a Y scale of 2, a valid axis gives
        // factor -2, so 1/factor is -0.5; an invalid one gives 0.5. The axis maximum is passed
        // alongside.
        double factor = this.axis().isValid() ? -reference.getYScale() : reference.getYScale();
        return new LinearFunction(LengthUnit.METRE, reference.yAxis, 1 / factor, this.axis().getMax());
    }

    @Override
    public List getDetailItems() {
        return samplesBetween(this.axis().getMinScaled(), this.axis().getMaxScaled());
    }

    private List samplesBetween(double min, double max) {
        boolean debug = ViewModelBase.debugFlag;
        GeoReference reference = getReference();
        ValueSource seismicSource = ValueSource.of(reference.xAxis, getXValue());
        // The sample axis runs in steps of 1 from the truncated scaled minimum to the rounded-up
        // scaled maximum, so 10.4 and 20.2 give 10 to 21 and the whole range is covered.
        int axisMin = (int) this.axis().getMinScaled();
        int axisMax = (int) Math.ceil(this.axis().getMaxScaled());
        Series axis = new LinearAxis(reference.yAxis, axisMin, axisMax, 1);
        // first and last are both inclusive in the loop below. The list is presized for last -
        // first + 1 points, each pairing the section's fixed x position with one sample index.
        int first = axis.floorIndex(min);
        int last = axis.floorIndex(max);
        ArrayList arrayList = new ArrayList(last - first + 1);
        for (int i = first; i <= last; i++) {
            SeriesElement sampleIndex = SeriesElement.of((Series2) axis, i);
            arrayList.add(new GridPoint2(seismicSource, sampleIndex));
            if (debug) break;
        }
        return arrayList;
    }

    @Override
    public ModelBase getTool() {
        // The tool pairs this section's scale with its x value; isToolAllowed accepts a
        // LinearSymbol only when both fields match these with ==.
        return new LinearSymbol(this.getScale(), getXValue());
    }

    @Override
    public boolean isToolAllowed(ModelBase model) {
        if (!(model instanceof LinearSymbol)) return false;
        LinearSymbol linearSymbol = (LinearSymbol) model;
        return linearSymbol.first == this.getScale() && linearSymbol.scale == getXValue();
    }

    @Override
    public CurveProvider getPrimaryDomain() {
        return this.getCrosslineType();
    }

    @Override
    public double getX2(SeismicSource source) {
        return this.getYCoordinate(source);
    }

    @Override
    protected float getDefaultY(double depth, double value) {
        return (float) depth;
    }

    public TransformBase createTransform(GeoReference result) {
        TransformBase segment = this.createSegment();
        // Wrapping depends on reference identity: a distinct GeoReference object is wrapped even
        // if it describes the same reference.
        if (this.getReference() != result) {
            segment = new TransformedPointSource(segment, result);
        }
        return segment;
    }

    /** The section's segment (createSegment), as the log tracks beside it read it. */
    public TransformBase createSampleSet() {
        return createSegment();
    }

    public TransformBase wrapWithTransform(GeoReference result) {
        return createTransform(result);
    }

    public TransformBase createSegment() {
        GeoReference reference = this.getReference();
        // The scaled bounds are cast to int, which truncates toward zero, so a range of 12.9 to
        // 40.7 gives the segment 12 to 40.
        return new VerticalSegment(reference, getXValue(), (int) this.axis().getScaledMin(), (int) this.axis().getScaledMax());
    }


    /** The slice settings of the inline the section shows (getInlineLocation), as the log tracks' range slider reads them. */
    public SliceSettings getSourceModel() {
        return getInlineLocation();
    }

    /** The section's inline (x) position: the slice of the x axis it shows. */
    public float getOffset() {
        return getXScaleFactor();
    }
    /** The inline slice settings (getInlineLocation), as the polygon editor reads the section's position. */
    public SliceSettings getXAxis() { return getInlineLocation(); }
}
