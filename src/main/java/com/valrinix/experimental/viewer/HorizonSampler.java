/*
 * Turns a segment drawn in a viewer into value samples for a horizon and writes them back to it.
 * samples is a cached value built from xRange and the segment's two end values (seismicLabel,
 * amplitudeLabel) through SegmentPointsFunction; computeSamples, reachable through
 * computeSamplesFor, finds the horizon's sources along the viewer's overlay path and gives each an
 * interpolated or own value, passed through forwardValue. applySamples copies the sampled values
 * into the horizon, and sampleAt moves the same points onto one flat level. forwardModel and
 * inverseModel hold the transforms used to convert values between the horizon's domain and yRange.
 */
package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.seismic.IdentityFunction;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class HorizonSampler {

    protected final Horizon horizon;
    public final ValueWrapper xRange;
    protected final ValueWrapper yRange;

    protected ValueWrapper forwardModel;
    protected ValueWrapper inverseModel;
    /**
     * Names come from lookupKeys, which is static and so already filled when these instance fields
     * initialize.
     */
    public final ObservableValue seismicLabel = ObservableValue.withName(lookupKeys[2]);
    public final ObservableValue amplitudeLabel = ObservableValue.withName(lookupKeys[1]);

    public final Thunk samples;
    /** As the 3-D drawing tool names them: the segment's start (seismicLabel) and its end, following the mouse (amplitudeLabel). */
    public final ObservableValue model = seismicLabel, pickValue = seismicLabel, selectedValue = amplitudeLabel, hoverValue = amplitudeLabel;
    private static String[] lookupKeys = new String[] {
            dectypt(toKeyChars("")),
            dectypt(toKeyChars("")),
            dectypt(toKeyChars("")),
    };

    public HorizonSampler(Horizon horizon, ValueWrapper xRange, ValueWrapper yRange) {
        this.horizon = horizon;
        this.xRange = xRange;
        this.yRange = yRange;

        HorizonComparatorAdapter comparator = new HorizonComparatorAdapter(this, horizon);
        // Both transforms come from the same two inputs and one HorizonComparatorAdapter with the
        // argument order swapped; forwardValue reads the first and inverseValue the second as a
        // SeismicTransform.
        forwardModel = Thunk.cachedOptions().zip2(horizon.domainProperty, yRange, comparator);
        inverseModel =  Thunk.cachedOptions().zip2(yRange, horizon.domainProperty, comparator);
        samples = Thunk.quoteIfNeeded(lookupKeys[0])
                .zip3Uncurried(xRange, seismicLabel, amplitudeLabel, new SegmentPointsFunction(this));
        // Adds the horizon's units, time, control points and style, plus yRange, as dependencies
        // of samples besides the three values it is built from.
        samples.addDependencies(new ChangeSource[] {horizon.unitsProperty, horizon.timeProperty, horizon.controlPointsProperty,
                yRange, horizon.styleProperty
        });
    }

    /** Takes the segment drawn so far into the horizon (applySamples) before the next one starts. */
    public void clearPick() {
        applySamples();
    }

    public void applySamples(){
        int flag = ViewerFlags.branchMode;
        List<SortablePoint> sn = (List<SortablePoint>) samples.getValue();
        if (sn==null||sn.isEmpty()) return;
        Map samplesByStime = new HashMap();
        for (SortablePoint E : sn) {
            // Points with a NaN min value are left out; points sharing a dueTime keep the last
            // one's value, since the map overwrites.
            if(!Float.isNaN(E.minValue)) {
                samplesByStime.put(E.dueTime, (double) E.minValue);
            }
            if (flag != 0)
                break;
        }

        // If every point was NaN the horizon is not touched and its existing samples stay.
        if (!samplesByStime.isEmpty()) {
            horizon.setSamples(samplesByStime);
        }
    }
    private List computeSamples(BaseViewer activeViewer, Point2D startPoint, Point2D endPoint) {

        int flag = ViewerFlags.branchMode;
        // Only the x coordinates of the two ends pick the overlay; their y values are used below
        // as the values at both ends.
        PolylinePath overlay = activeViewer.getOverlayAt( startPoint.getX(),endPoint.getX());
        if (overlay == null) return Collections.emptyList();
        float hTime =             (Float)horizon.timeProperty.getValue();
        Set<SeismicSource> control = horizon.findSources(overlay,hTime);
        // No sources on the path at the horizon's time gives no samples.
        if (control.isEmpty()) return Collections.emptyList();

        List<SortablePoint> m = new ArrayList(control.size());
        for (SeismicSource r : control) {
            // Per source: its position goes through the overlay's builder, the overlay point at
            // the resulting x locates it on the path, and the viewer's time there is stored with
            // the horizon's value for that source.
            Point2D.Double start = r.getStyle().position().toPoint2D();
            Point2D.Double end = overlay.getBuilder().apply(start);
            Point2D.Double segmentPoint = overlay.pointAt(end.x);
            float value = horizon.valueAt(r);

            double time = activeViewer.timeAt(PlanePoint.of(segmentPoint));
            m.add(new SortablePoint(start, end,r,value,time));
            if (flag != 0)
                break;
        }

        Collections.sort(m);

        double totalDistance = overlay.getTotalLength();
        double lastDist = 0;

        double targetTime = endPoint.getY();
        double lastTime = startPoint.getY();
        boolean horizonsAreLinked = (Boolean)horizon.linkedProperty.getValue();
        SamplePointResolver validator = new SamplePointResolver(this, activeViewer, startPoint);

        for (SortablePoint point : m) {

            double dist = point.end.x;
            // Linked horizons and points whose weight is NaN get a value interpolated by distance
            // along the path (the mapped end x); others just convert their weight with
            // forwardValue. Example: start y 100, end y 200, total length 50 and a point at
            // distance 10 give 100 + 100/50*10 = 120; once the previous point sits at the full
            // length the end y is used, avoiding a division by zero.
            if (horizonsAreLinked || Float.isNaN(point.weight)) {
                // interpolate linearly between the previous point and the end point
                double relativeDist = totalDistance == lastDist ? targetTime : lastTime + (targetTime-lastTime)/(totalDistance-lastDist)*(dist-lastDist);
                float hn = (float)relativeDist;
                point.minValue = validator.adjustValue(hn, point);
                point.maxValue = forwardValue( point.start,point.minValue);

                if (flag != 0)
                    point.maxValue = forwardValue( point.start,point.weight);
            } else {

                point.maxValue = forwardValue(point.start,point.weight);
            }

            lastDist = dist;
            // The next interpolation starts from this point's maxValue, so a NaN here makes the
            // next interpolated input NaN as well, unless the previous point already reached the
            // full path length.
            lastTime = point.maxValue;
            if (flag != 0)
                break;
        }
        return m;
    }

    private float forwardValue(Point2D position, float value) {
        // NaN stays NaN without consulting the transform.
        if (Float.isNaN(value)) return Float.NaN;
        return applyModel(position, value, (SeismicTransform)forwardModel.getValue());
    }
    private float inverseValue(Point2D position, float value) {
        if (Float.isNaN(value)) return Float.NaN;
        return applyModel(position, value, (SeismicTransform)inverseModel.getValue());

    }

    private float applyModel(Point2D position, float value, SeismicTransform transform) {
        // With no transform available the result is NaN rather than the raw value; the identity
        // case returns the value unchanged without calling applyAt.
        if (transform == null) return Float.NaN;
        if (transform instanceof IdentityFunction) {
            return value;
        }
        return  transform.applyAt(position.getX(), position.getY(), value);
    }

    /** The sampler's points moved onto a flat level: value in unit (the horizon's unit, else the view's), as the horizon's value and in the view. */
    public List sampleAt(SeismicUnit unit, float value) {
        List<SortablePoint> points = (List<SortablePoint>) samples.getValue();
        if (points == null) return Collections.emptyList();
        List<SortablePoint> level = new ArrayList(points.size());
        for (SortablePoint p : points) {
            SortablePoint q = new SortablePoint(p.start, p.end, p.source, value, p.distance);
            // The unit is compared by reference with the horizon's domain; on a match the level is
            // already in the horizon's terms, otherwise inverseValue converts it, and maxValue is
            // then the forward conversion of that result.
            q.minValue = unit == horizon.domainProperty.getValue() ? value : inverseValue(p.start, value);
            q.maxValue = forwardValue(p.start, q.minValue);
            level.add(q);
        }
        return level;
    }

    /**
     * Static accessors let other classes of the package reach the private computations.
     */
    static List computeSamplesFor(HorizonSampler sampler, BaseViewer viewer, Point2D start, Point2D end) {
        return sampler.computeSamples(viewer, start, end);
    }

    static float inverseValueOf(HorizonSampler sampler, Point2D position, float value) {
        return sampler.inverseValue(position, value);
    }

    static float forwardValueOf(HorizonSampler sampler, Point2D position, float value) {
        return sampler.forwardValue(position, value);
    }

    // Prepares the encoded key; a single character gets an extra xor.
    private static char[] toKeyChars(String prop) {
        char[] array = prop.toCharArray();

        if (array.length ==  1) {
            array[0] = (char) (array[0] ^ 'P');
        }
        return array;
    }

    // Decodes the key with a repeating five-character xor mask.
    private static String dectypt(char[] array) {
        for (int i = 0; array.length > i; ++i) {
            switch (i % 5) {
                case 0:
                    array[i] = (char) (array[i] ^ 'J');
                    break;
                case 1:
                    array[i] = (char) (array[i] ^ '*');
                    break;
                case 2:
                    array[i] = (char) (array[i] ^ '/');
                    break;
                case 3:
                    array[i] = (char) (array[i] ^ ' ');
                    break;
                default:
                    array[i] = (char) (array[i] ^ 'P');
            }
        }

        return new String(array).intern();
    }

}
