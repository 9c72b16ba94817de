/*
 * View model for a seismic section along one line, driven by the line position from
 * getLinePosition and the visible and data ranges from getViewRange. From these it builds an
 * overlay path, a horizontal-segment trace view, one grid point per trace, and a linear transform
 * for the side panel. The constructor listens to the selection settings and makes displayValue
 * depend on changes. A tool is accepted only when it matches this model's data model and line
 * position.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GridPoint2;
import com.valrinix.experimental.HorizontalSegment;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.LengthUnit;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.Trajectory;
import com.valrinix.experimental.TransformBase;
import com.valrinix.experimental.TransformedPointSource;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.SeriesElement;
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

public class TraceViewModel extends AbstractSeismicModel implements ViewerMarker {

    public TraceViewModel(SeismicViewerModel pModel) {
		super(pModel);
        // Registers on the selection settings first, then adds changes as a dependency of
        // displayValue.
        listenTo(getSettings().selection);
        displayValue.addDependencies(new ChangeSource[]{changes});
    }

    public InlineOption getSeismicDataset() {
        return (InlineOption) getDatasetOption().getValue();
    }

    @Override
    public PolylinePath getOverlay() {
        return getOverlayAt(getViewRange().getVisibleStart(), getViewRange().getVisibleEnd());
    }

    @Override
    public PolylinePath getOverlayAt(double start, double end) {
        // Both endpoints take the line position as y, so the overlay is a two-point path at
        // constant y from start to end.
        Point2D.Double pStart = new Point2D.Double(start, getLinePosition());
        Point2D.Double pEnd = new Point2D.Double(end, getLinePosition());
        return new Trajectory(getGeoReference(), new Point2D[]{pStart, pEnd}).getShape();
    }

    @Override
    public Curve2D getExtraData() {
        return getTraceView().getProfile().getCurve();
    }

    public TransformBase getTraceView() {
        // The int casts truncate the visible range: a range of 10.7 to 20.9 gives a segment from
        // 10 to 20.
        return new HorizontalSegment(getGeoReference(), getLinePosition(),
          (int) getViewRange().getVisibleStart(), (int) getViewRange().getVisibleEnd());
    }

    @Override
    protected float getDefaultX(double max, double min) {
        // Picks the maximum and ignores the minimum.
        return (float) max;
    }


    @Override
    public double getX2(SeismicSource pt) {
        return getDistance(pt);
    }

    public TransformBase applyTransform(GeoReference ref) {
        TransformBase result=getTraceView();
        // This is an identity comparison, so any reference object other than this model's own
        // causes wrapping, even an equal one.
        if(getGeoReference()!=ref)
            result=new TransformedPointSource(result, ref);
        return result;
    }

    @Override
    public Transformation getSidePanel() {
        GeoReference mTo=getGeoReference();
        // Flipping negates the trace spacing, so a spacing of 25 gives a scale of 1/25 = 0.04, or
        // -0.04 when flipped, together with the view range's offset.
        double factor = getViewRange().isFlipped() ? -mTo.getTraceSpacing(): mTo.getTraceSpacing();
        return new LinearFunction(LengthUnit.METRE, mTo.lengthUnit, 1 / factor,
          getViewRange().getOffset());
    }

    @Override
    public List getDetailItems() {
        // Covers the whole data range rather than only the visible part.
        return buildTraces(getViewRange().getDataStart(), getViewRange().getDataEnd());
    }

    private List buildTraces(double start, double end) {
        ValueSource source = ValueSource.at(getGeoReference().traceAxis, getLinePosition());
        // The axis runs in unit steps from the data start truncated to the data end rounded up,
        // e.g. 3.4 to 7.2 gives 3 to 8.
        int minV = (int) getViewRange().getDataStart();
        int maxV = (int) Math.ceil(getViewRange().getDataEnd());
        Series axis = new LinearAxis(getGeoReference().lengthUnit, minV, maxV, 1);
        int startTrace = axis.indexOf(start);
        int endTrace = axis.indexOf(end);
        List result = new ArrayList(endTrace - startTrace + 1);
        // The loop is inclusive at both ends. Each point pairs the axis element at index i with
        // the same value source fixed at the line position.
        for (int i = startTrace; i <= endTrace; i++) {
            SeriesElement key = SeriesElement.of((Series2) axis, i);
            result.add(new GridPoint2(key, source));
        }
        return result;
    }

    @Override
    public ModelBase getTool() {
        return new ScaledModel(getDataModel(), getLinePosition());
    }

    @Override
    public boolean isToolAllowed(ModelBase pTool) {
        if (!(pTool instanceof ScaledModel)) {
            return false;
        }
        ScaledModel model = (ScaledModel) pTool;
        // Requires the very same data model instance and a scale exactly equal to the current line
        // position.
        return model.dataModel == getDataModel() && model.scale == getLinePosition();
    }

    @Override
    public CurveProvider getPrimaryDomain() {
        return getSeismicDataset();
    }

    /** The section's crossline (y) position: the slice of the y axis it shows. */
    public float getOffset() {
        return getYScaleFactor();
    }

    /** The slice settings of the crossline the section shows (getCrosslineLocation), as its layers name them. */
    public SliceSettings getState() {
        return getCrosslineLocation();
    }

    /**
     * Returns the same value as getState.
     */
    public SliceSettings getCrosslineView() {
        return getCrosslineLocation();
    }
}
