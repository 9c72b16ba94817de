/*
 * Derived value model for a seismic viewer that takes its geometry from the selected SeismicLine
 * and its values from the track. The constructor subscribes to the viewer's displayMode, the
 * offset and the bitSize, and attaches a SelectionChangeListener3 to depth so the track source
 * follows the selected line. Lookups by distance are shifted by the current offset before the base
 * lookup runs. The domain, polyline and transformation accessors each return null when there is no
 * source line.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.Feature;
import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ValueWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

public class SeismicDerivedValueModel extends DerivedValueModel implements ViewerMarker {

    
    
    /**
     * Held in a field so this one listener instance is the one registered on depth.
     */
    private final ChangeListener changeListener = new SelectionChangeListener3(this);
    private final ValueWrapper offsetHolder;

    public SeismicDerivedValueModel(SeismicViewerModel model, ValueWrapper depth,
                                    ValueWrapper offset, ValueWrapper bitSize) {
        super(model, depth);
        // Kept because lookupAt reads the offset on every call, so the wrapper must hold a Float.
        this.offsetHolder = offset;
        listenTo(model.displayMode);
        listenTo(offset);
        listenTo(bitSize);
        // Depth changes go to the selection listener, which rebinds the track source to the
        // selected line's cmpCurve.
        depth.addChangeListener(changeListener);
    }

    
    public SeismicUnit getSeismicUnit() {
        return getUnit();
    }

   
    public NullNode getNullNode() {
        // Casts the track's source, which the selection listener sets from cmpCurve; a source of
        // another type fails with ClassCastException.
        return (NullNode) getTrack().getSource();
    }

    @Override
    public double getValueOf(SeismicSource point) {
        return valueAt(point);
    }

    @Override
    protected float computeValue(double x, double z) {
        // The value is the x coordinate narrowed to float and z is ignored, so (3.5, 100) gives
        // 3.5f.
        return (float) x;
    }

    @Override
    public GeoValue lookupAt(double disX) {
        // Shifts the distance by the offset first: with offset 2.0, a lookup at 10.0 asks the base
        // for 8.0. A null offset throws NullPointerException on unboxing.
        return super.lookupAt(disX - (Float) offsetHolder.getValue());
    }

    @Override
    protected GeoValue sampleAt(double key, double distance) {
        // A missing transformation gives null; otherwise the key is mapped through it and paired
        // with the transformation's target.
        Transformation transform = (Transformation) getTrack().transformation.getValue();
        return transform == null ? null : ValueSource.of(transform.getTarget(),
                transform.apply(key));
    }

    @Override
    public Curve2D getDomain() {
        SeismicLine line = getSource();
        return (null == line) ? null : line.getDomain();
    }

    @Override
    public PolylinePath getPolyline() {
        return null == getSource() ? null : getSource().getCurve();
    }

    @Override
    public Transformation getTransformation() {
        SeismicLine line = getSource();
        return (null == line) ? null : line.getTransform();
    }

    
    @Override
    public List getPoints() {
        return buildList(getTrack().getMax(), getTrack().getMin());
    }

    /**
     * Creates the list of data points for the sample indices covering the range from min to max.
     */
    private List buildList(final double min, final double max) {
        boolean skip = ViewModelBase.debugFlag;
        // Both bounds become sample indices through indexOfMinDouble, and each index from first to
        // last inclusive adds one point, so from 3 and to 5 give three points.
        Series series = getSource().getSampler();
        int from = series.indexOfMinDouble(min);
        int to = series.indexOfMinDouble(max);
        final List points = new ArrayList(to - from + 1);
        for (int i = from; i <= to; ++i) {
            points.add(Feature.fromSample(series, i));
            if (skip) {
                break;
            }
        }
        return points;
    }

    @Override
    public CurveProvider getSectionCurve() {
        return getSeismicUnit();
    }

    @Override
    public CurveProvider getTraceCurve() {
        return getNullNode();
    }

}
