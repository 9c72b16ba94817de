/*
 * Draws a two-property crossplot on an AbstractChartView. paintContent walks every enabled rock
 * node of the RockModel, drawing each valid curve as a shape or small circle and a covariance
 * ellipse for expanded nodes, then curves for expanded prototype nodes, and finally a ring around
 * the selected item. Curve values are read in base units, converted to the display UnitSystem of
 * PropertyDisplaySettings, and mapped to pixels by transformPoints. The swapped flag decides which
 * of xProperty and yProperty lies on the horizontal axis; firstProperty and secondProperty hold
 * that resolved order for the path builders. The constructor registers the inherited
 * changeListener on the data, its selection and the antialiased setting.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.proto.Curve;
import com.valrinix.proto.DensityCache;
import com.valrinix.proto.CurveCollection;
import com.valrinix.proto.ObservableModelList;
import com.valrinix.proto.PrototypeNode;
import com.valrinix.proto.PropertySource;
import com.valrinix.proto.ScalarFunction;
import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.SeriesFormat;
import com.valrinix.util.math.CovarianceEllipse;
import com.valrinix.viz.AbstractChartView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.Collection;

/**
 * Chart layer plotting rock data points, fitted curves and ellipses for two properties.
 */
public class TrajectoryLayer extends AbstractChartView {

    // number of sampling steps along an axis
    private static double scale = 50.0;
    /**
     * Diameter of the focus ring; MARKER_HALF is subtracted from the centre so the box is centred,
     * e.g. a centre at 100 gives a box from 93 to 107.
     */
    private static final int MARKER_SIZE = 14;
    private static final int MARKER_HALF = 7;
    /**
     * Width of the white outer focus ring; the black ring drawn over it uses a third of this, 2
     * px.
     */
    private static final int STROKE_WIDTH = 6;

    /**
     * Rock data whose nodes, prototype contexts and selection are painted; also handed out by the
     * static accessors below.
     */
    private final RockModel dataSet;
    /**
     * Property on the horizontal axis once swapped is applied; path sampling and physical-range
     * checks pair the horizontal value with this property.
     */
    private final PropertyType firstProperty;
    private final PropertyType secondProperty;
    /**
     * Properties as given by the caller; point values are always read with these and then
     * reordered according to swapped.
     */
    private final PropertyType xProperty;
    private final PropertyType yProperty;
    /**
     * When set, points are plotted as (y, x) and the path builders evaluate fn on the vertical
     * value to get the horizontal one.
     */
    private final boolean swapped; // true if y/x are swapped
    /**
     * Created once here and returned by createMouseListener, so every caller receives this same
     * adapter.
     */
    private final SelectionMouseAdapter mouseHandler;
    /**
     * Display settings: units, axis ranges, and the antialiased flag that also turns on the dashed
     * +2/-2 curves.
     */
    private final PropertyDisplaySettings context;

    /**
     * Decoded once at class load by the XOR helpers near the end of the class.
     */
    private static String separator = xorDecode(toXorChars(""));

    /**
     * primaryRange and secondaryRange of the superclass come from xProperty and yProperty as
     * passed, independent of swapped.
     */
    public TrajectoryLayer(TreeModelBuilder builder, boolean swapped, PropertyType xProperty, PropertyType yProperty) {
        super(
                ConstantProperty.trueValue,
                builder.getModel().getRanges().get(xProperty),
                builder.getModel().getRanges().get(yProperty)
        );
        // save properties
        this.context = builder.getModel();
        this.xProperty = xProperty;
        this.yProperty = yProperty;
        this.swapped = swapped;

        // The data set, its selection and the antialiased setting all get the same inherited
        // changeListener.
        dataSet = builder.getData();
        dataSet.addChangeListenerFirst(changeListener);

        dataSet.selection.addChangeListenerFirst(changeListener);

        // assign axes by swap flag
        firstProperty = !swapped ? xProperty : yProperty;

        // With swapped false, first is x and second is y; with swapped true, first is y and second
        // is x.
        secondProperty = swapped ? xProperty : yProperty;

        // Built once with a reference to this layer.
        mouseHandler = new SelectionMouseAdapter(this);

        context.antialiased.addChangeListenerFirst(changeListener);
    }

    /**
     * Paints in back-to-front order: rock points and ellipses, then prototype curves, then the
     * focus ring, which ends up on top.
     */
    @Override
    public void paintContent(Graphics2D g2D, Rectangle bounds) {
        // When RockDataPanel.singleRow is set, each loop below stops after its first element.
        boolean dead = com.valrinix.proto.rock.RockDataPanel.singleRow;

        // One transform reused for every shape; setToTranslation replaces the whole matrix, so
        // translations do not accumulate.
        AffineTransform useTransform = new AffineTransform(); // transform

        // Target units for every value read from curves and the selection.
        UnitSystem units = context.getUnits();

        // Unchecked cast: getAllNodes must contain only RockNode elements or the loop throws.
        for (RockNode rockNode : (Collection<RockNode>) dataSet.getAllNodes()) {
            // ensure node is enabled
            if (!rockNode.isEnabled()) continue;

            // Exceptions are caught per node, so one failing node does not stop the others from
            // being painted.
            try {
                CurveCollection collection = (CurveCollection) rockNode.getProperties();

                final Color color = rockNode.getColor();

                if (rockNode.isVisible()) {
                    // A visible node without valid curves leaves via continue, which also skips
                    // its ellipse below, unless singleRow is set.
                    if (collection.countValid() == 0 && !dead) continue;

                    g2D.setColor(color);

                    for (Curve series : (Collection<Curve>) collection.getCurves()) {
                        if (!series.isValid()) continue;
                        // The point is built in screen order, (x, y) normally or (y, x) when
                        // swapped, each coordinate converted with its own property.
                        double[] local = !swapped
                                ? new double[]{units.convertFromBase(series.getValue(xProperty), xProperty), units.convertFromBase(series.getValue(yProperty), yProperty)}
                                : new double[]{units.convertFromBase(series.getValue(yProperty), yProperty), units.convertFromBase(series.getValue(xProperty), xProperty)};

                        // draw filled shape at position, fall back to circle
                        if (local[0] == local[0] && local[1] == local[1]) {
                            // Reached only when neither coordinate is NaN, since NaN is the only
                            // double not equal to itself; curves lacking a value are not drawn.
                            double[] pos = transformPoints(local);

                            Shape shape = null;

                            // Only WellPropertyModel curves carry a shape; it is drawn at its own
                            // size in pixels, not scaled with the chart.
                            if (series instanceof WellPropertyModel) {
                                shape = (Shape) ((WellPropertyModel) series).getProperties().shape.getValue();
                            }

                            // Without a shape, a 6 px circle centred on the point is drawn, e.g.
                            // point (100, 50) fills the box 97..103 by 47..53.
                            if (shape == null) {
                                // draw filled circle
                                g2D.fillOval((int) pos[0] - 3, (int) pos[1] - 3, 6, 6);

                                if (dead) {
                                    useTransform.setToTranslation(pos[0], pos[1]);
                                    Shape transformed = useTransform.createTransformedShape(shape);
                                    g2D.fill(transformed);
                                }
                            } else {
                                // draw transformed shape
                                useTransform.setToTranslation(pos[0], pos[1]);
                                // The shape's origin is moved onto the point's pixel position.
                                Shape transformed = useTransform.createTransformedShape(shape);
                                g2D.fill(transformed);
                            }
                        }

                        if (dead) break;
                    }
                }

                // Ellipse depends on expansion alone, so a hidden but expanded node still shows
                // its ellipse.
                if (rockNode.isExpanded()) {
                    // getCurveWithMode supplies the DensityCache whose metadata describes the
                    // ellipse.
                    paintEllipse(g2D, color, collection.getCurveWithMode(xProperty, yProperty, units)); // draw ellipse
                }

            } catch (Exception e) {
                final String key = xProperty.name() + separator + yProperty.name() + "";
                // After printing the trace, the loop continues with the next node.
                e.printStackTrace();
            }

            if (dead) break;
        }

        // Prototype nodes are painted after all rock nodes; expanded must hold a Boolean, or the
        // cast or unboxing throws.
        for (PrototypeNode node : dataSet.contexts.getValue()) {
            if ((Boolean) node.expanded.getValue()) paintMarker(g2D, node);
            if (dead) break;
        }

        // The selection must hold a WellPropertyModel or null; any other type fails the cast.
        WellPropertyModel focused = (WellPropertyModel) dataSet.selection.getValue();

        if (focused != null) {
            // Same conversion and swapped order as the data points, so the ring is centred on the
            // selected point.
            final double[] focusPoint = transformPoints(!swapped
                    ? new double[]{units.convertFromBase(focused.getValue(xProperty), xProperty), units.convertFromBase(focused.getValue(yProperty), yProperty)}
                    : new double[]{units.convertFromBase(focused.getValue(yProperty), yProperty), units.convertFromBase(focused.getValue(xProperty), xProperty)});

            // draw focus ring
            g2D.setStroke(new BasicStroke(STROKE_WIDTH));
            // White ring with the wide stroke first, then a 2 px black ring on the same circle,
            // giving a black ring edged in white.
            g2D.setColor(Color.WHITE);
            g2D.drawOval((int) focusPoint[0] - MARKER_HALF, (int) focusPoint[1] - MARKER_HALF, MARKER_SIZE, MARKER_SIZE);
            g2D.setStroke(new BasicStroke(STROKE_WIDTH / 3f));
            g2D.setColor(Color.BLACK);
            g2D.drawOval((int) focusPoint[0] - MARKER_HALF, (int) focusPoint[1] - MARKER_HALF, MARKER_SIZE, MARKER_SIZE);
        }
    }

    // paints the curve of a prototype node
    private void paintMarker(Graphics2D g2D, PrototypeNode context) {
        // Function source for this axis pair; may be null, which both painters check before
        // drawing.
        final PropertySource pps = context.getValue(xProperty, yProperty);
        final Color color = (Color) context.color.getValue();

        // same units as the chart: no conversion needed
        if (context.getProperties() == this.context.getUnits()) {
            // The node's units are the chart's own UnitSystem object (reference comparison), so fn
            // is evaluated directly on display values.
            paintCurve(g2D, color, pps); // draw curve

            // Unless singleRow is set, a node in the chart's units is drawn only by paintCurve.
            if (!com.valrinix.proto.rock.RockDataPanel.singleRow) return;
        }

        // Units differ, so each sample is converted between the node's units and the chart's
        // before and after evaluating fn.
        paintTrajectory(g2D, color, pps, context.getProperties()); // draw trajectory
    }

    /**
     * Same layout as paintCurve, but paths come from createBoundedPath, which converts units
     * around each evaluation of fn.
     */
    private void paintTrajectory(Graphics2D g2D, Color axis, PropertySource pps, UnitSystem ups) {
        // Returns before changing colour or stroke, so g2D is left unchanged when there is nothing
        // to draw.
        if (pps == null || pps.getFunction() == null) return; // nothing to draw

        final ScalarFunction fn = pps.getFunction(); // obtain function

        g2D.setColor(axis);
        g2D.setStroke(SeriesFormat.MEDIUM_STROKE);

        GeneralPath path = createBoundedPath(fn, ups); // compute path

        g2D.draw(path); // draw path

        // The dashed +2/-2 curves follow the same antialiased setting as in paintCurve.
        if ((Boolean) context.antialiased.getValue()) {
            g2D.setStroke(SeriesFormat.DASHED_STROKE); // use dashed stroke

            path = createBoundedPath(pps.evaluate(2), ups); // compute +2 interval bound

            g2D.draw(path); // draw path

            path = createBoundedPath(pps.evaluate(-2), ups); // compute -2 interval bound

            g2D.draw(path); // draw path
        }
    }

    /**
     * Paints the function of {@code pps} in the specified {@code color}.
     */
    private void paintCurve(Graphics2D g2D, Color color, PropertySource pps) {
        // Used when no unit conversion is needed; createProjectedPath passes display values
        // straight to fn.
        if (pps == null || pps.getFunction() == null) return;

        // get the function
        ScalarFunction fn = pps.getFunction();

        // configure and draw function
        g2D.setColor(color);
        g2D.setStroke(SeriesFormat.MEDIUM_STROKE);

        GeneralPath path = createProjectedPath(fn); // compute path

        g2D.draw(path); // draw path

        // Dashed bounds from pps.evaluate(2) and pps.evaluate(-2) are drawn only while antialiased
        // holds true.
        if ((Boolean) context.antialiased.getValue()) {
            g2D.setStroke(SeriesFormat.DASHED_STROKE); // use dashed stroke

            path = createProjectedPath(pps.evaluate(2)); // compute +2 interval bound

            g2D.draw(path); // draw path

            path = createProjectedPath(pps.evaluate(-2)); // compute -2 interval bound

            g2D.draw(path); // draw path
        }
    }

    /**
     * Computes the GeneralPath for the specified function, whose values are in
     * the units {@code dataUnit}.
     */
    private GeneralPath createBoundedPath(ScalarFunction fn, UnitSystem dataUnit) {
        // Samples fn 51 times across an axis range, keeps points inside the padded axis ranges and
        // the physical ranges, and starts a new subpath after each rejected sample.
        boolean dead = RockDataPanel.singleRow;

        // Chart units; fn works in dataUnit, so each input and each result passes through
        // convertBetween between the two unit systems.
        UnitSystem correctUnits = context.getUnits();

        // Ranges are read on each call, so the current axis limits and padding always apply.
        final Range2 xRange = (Range2) primaryRange.getValue();

        final Range2 yRange = (Range2) secondaryRange.getValue();

        double xc = 0, yc = 0, cx, cy;

        // begin records whether the path has a current point; clearing it makes the next kept
        // sample start with moveTo instead of bridging a gap.
        boolean begin = false;

        GeneralPath g1D = new GeneralPath(); // path

        // pt runs from 0 to 50 inclusive, 51 samples; pt / 50 * 100 passes 0, 2, 4 ... 100 to
        // valueAt.
        for (int pt = 0; pt <= scale; pt++) {
            boolean inRange = false;

            // get new xc for realistic range
            if (!swapped) {
                // Unswapped: take the horizontal value from its range and compute the vertical one
                // with fn.
                xc = xRange.valueAt(pt / (double) scale * 100d);
                yc = correctUnits.convertBetween(fn.evaluate(dataUnit.convertBetween(xc, firstProperty, correctUnits)), secondProperty, dataUnit);

                // Kept if within [min - padding, max + padding], e.g. min 0, max 10, padding 1
                // accepts yc from -1 to 11.
                inRange = !(yRange.getMin() - yRange.getPadding() > yc ||
                        yc > yRange.getMax() + yRange.getPadding());

                if (!inRange) {
                    begin = false; // outside the visible range

                    // Rejected unswapped samples are skipped here, so the block below never sees
                    // them unless singleRow is set.
                    if (!dead) continue;
                }
            }

            // inRange starts false, so this block handles every sample when swapped.
            if (!inRange) {
                yc = yRange.valueAt(pt / (double) scale * 100d);
                // Swapped: fn maps the vertical value to the horizontal one.
                xc = correctUnits.convertBetween(fn.evaluate(dataUnit.convertBetween(yc, secondProperty, correctUnits)), firstProperty, dataUnit);
                if (xRange.getMin() - xRange.getPadding() > xc || xc > xRange.getMax() + xRange.getPadding()) {
                    begin = false; // outside the visible range

                    if (!dead) continue;
                }
            }

            // Both coordinates, in base units, must lie in their property's physical range;
            // failures break the path like off-range samples.
            if (!firstProperty.isInPhysicalRange(correctUnits.convertToBase(xc, firstProperty))) {
                begin = false; // invalid range

                if (!dead) continue;
            }

            if (!secondProperty.isInPhysicalRange(correctUnits.convertToBase(yc, secondProperty))) {
                begin = false; // invalid range

                if (!dead) continue;
            }

            // Maps chart values to pixel coordinates.
            double[] rc = transformPoints(new double[]{xc, yc});

            cx = rc[0];
            cy = rc[1];

            // draw line
            if (!begin) {
                g1D.moveTo(cx, cy); // move to initial point

                begin = true;

                if (dead) g1D.lineTo(cx, cy);
            } else {
                // Joins to the previous kept sample only when no sample in between was rejected.
                g1D.lineTo(cx, cy); // draw line
            }

            if (dead) break;
        }

        // May be empty when every sample is rejected; a lone kept sample adds only a moveTo and
        // draws nothing.
        return g1D; // return path
    }

    /**
     * Centre, half-axes and rotation come from the node's covariance ellipse, all in chart values
     * until transformPoints.
     */
    private void paintEllipse(Graphics2D g2D, Color color, DensityCache cache) {
        CovarianceEllipse ce = cache.getMetadata(); // obtain ellipse

        // Without metadata nothing is drawn and g2D is left unchanged.
        if (ce == null) return; // nothing to draw

        final double[] means = ce.getMeans();

        final double[] sdevs = ce.getAxisStdDevs();

        final double
                x = means[0], y = means[1], dx = sdevs[0],
                dy = sdevs[1], angle = ce.getAngle();

        // draw at scale 0.1 and then at scale 2
        paintEllipseOutline(g2D, 0.1d, color, x, y, dx, dy, angle);
        // Two outlines at 0.1 and 2 times the axis deviations, e.g. a deviation of 5 gives
        // half-axes of 0.5 and 10.
        paintEllipseOutline(g2D, 2d, color, x, y, dx, dy, angle);
    }

    /**
     * The parameter scale hides the static field of that name here; the same path is drawn thick
     * in white, then medium in the node colour on top.
     */
    private void paintEllipseOutline(Graphics2D g2D, double scale, Color color, double x, double y, double dx, double dy, double angle) {
        GeneralPath precalc = createEllipsePath(x, y, dx * scale, dy * scale, angle);

        // draw shadow shape
        g2D.setStroke(SeriesFormat.THICK_STROKE);
        g2D.setColor(Color.WHITE);
        g2D.draw(precalc);

        // draw base shape
        g2D.setStroke(SeriesFormat.MEDIUM_STROKE);
        g2D.setColor(color);
        g2D.draw(precalc);
    }

    // create path for ellipse with the specified modifiers
    private GeneralPath createEllipsePath(double ellipseX, double ellipseY, double stepX, double stepY, double angle) {
        boolean obfuscated = RockDataPanel.singleRow;

        GeneralPath pth = new GeneralPath(); // create path

        // 30 angular steps of 2π/30; the summed p may end just below or just above 2π, giving 30
        // or 31 samples, and closePath joins the ends either way.
        final double start = 0, end = 2 * Math.PI, samples = 30;

        final double cos = Math.cos(angle);
        final double sin = Math.sin(angle);

        double step = (end - start) / samples; // calculate steps

        double x, y, cx, cy, tx, ty;

        boolean begin = false;

        for (double p = start; p <= end; p += step) {
            // (tx, ty) is a point on the axis-aligned ellipse; the next two lines rotate it by
            // angle and shift it to the centre, so angle 0 gives (ellipseX + tx, ellipseY + ty).
            tx = stepX * Math.cos(p);
            ty = stepY * Math.sin(p);

            x = cos * tx + sin * ty + ellipseX;
            y = cos * ty - sin * tx + ellipseY;

            double[] pt = transformPoints(new double[]{x, y});

            cx = pt[0];
            cy = pt[1];

            // draw ellipse drawn in the pane
            if (!begin) {
                pth.moveTo(cx, cy); // move to initial point

                begin = true;

                if (obfuscated) pth.lineTo(cx, cy);
            } else {
                pth.lineTo(cx, cy);
            }

            if (obfuscated) break;
        }

        // Joins the last sample back to the first, closing the outline.
        pth.closePath(); // close path

        return pth;
    }

    /**
     * Same sampling and gap rules as createBoundedPath, but fn takes and returns chart values with
     * no unit conversion.
     */
    private GeneralPath createProjectedPath(ScalarFunction fn) {
        boolean obfuscated = com.valrinix.proto.rock.RockDataPanel.singleRow;

        final Range2 firstRange = (Range2) primaryRange.getValue();

        final Range2 secondRange = (Range2) secondaryRange.getValue();

        double xc = 0, yc = 0, cx, cy;

        final UnitSystem correctUnits = context.getUnits();

        boolean begin = false;

        GeneralPath g1D = new GeneralPath(); // path

        for (int pt = 0; pt <= scale; pt++) {
            boolean inRange = false;

            // get new xc for realistic range
            if (!swapped) {
                xc = firstRange.valueAt(pt / (double) scale * 100d); // first range
                // Unswapped: the vertical value is fn of the horizontal one.
                yc = fn.evaluate(xc); // set yc to result

                inRange = !(secondRange.getMin() - secondRange.getPadding() > yc ||
                        yc > secondRange.getMax() + secondRange.getPadding());

                if (!inRange) {
                    begin = false; // outside the visible range

                    if (!obfuscated) continue;
                }
            }

            if (!inRange) {
                yc = secondRange.valueAt(pt / (double) scale * 100d); // second range

                // Swapped: the horizontal value is fn of the vertical one.
                xc = fn.evaluate(yc); // set xc to result

                if (firstRange.getMin() - firstRange.getPadding() > xc || xc > firstRange.getMax() + firstRange.getPadding()) {
                    begin = false; // outside the visible range

                    if (!obfuscated) continue;
                }
            }

            // Physical-range checks use base units, as in createBoundedPath.
            if (!firstProperty.isInPhysicalRange(correctUnits.convertToBase(xc, firstProperty))) {
                begin = false; // toggle path

                if (!obfuscated) continue;
            }

            if (!secondProperty.isInPhysicalRange(correctUnits.convertToBase(yc, secondProperty))) {
                begin = false; // toggle path

                if (!obfuscated) continue;
            }

            // convert points
            double[] rc = transformPoints(new double[]{xc, yc});

            // set coordinates
            cx = rc[0];
            cy = rc[1];

            // draw line
            if (!begin) {
                g1D.moveTo(cx, cy); // move to initial point

                begin = true;

                if (obfuscated) g1D.lineTo(cx, cy);
            } else {
                g1D.lineTo(cx, cy); // draw line
            }

            if (obfuscated) break;
        }

        return g1D; // return path
    }

    /**
     * Returns the adapter built in the constructor, not a new one per call.
     */
    @Override
    public MouseAdapter createMouseListener() {
        return mouseHandler;
    }

    // Package accessors

    static RockModel dataSetOf(TrajectoryLayer layer) { return layer.dataSet; }

    /**
     * These accessors and the get-prefixed ones further down return the same fields.
     */
    static PropertyType firstPropertyOf(TrajectoryLayer layer) { return layer.firstProperty; }

    static PropertyType secondPropertyOf(TrajectoryLayer layer) { return layer.secondProperty; }

    static PropertyDisplaySettings contextOf(TrajectoryLayer layer) { return layer.context; }

    /**
     * Ranges of xProperty and yProperty as passed to the constructor, whatever swapped holds.
     */
    static ObservableValue primaryRangeOf(TrajectoryLayer layer) { return layer.primaryRange; }

    static ObservableValue secondaryRangeOf(TrajectoryLayer layer) { return layer.secondaryRange; }

    // XOR decoder for the string constants
    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) { arr[0] ^= 0x3A; }
        return arr;
    }

    /**
     * XORs each char with one of five keys chosen by index modulo 5 and interns the result; the
     * array passed in is changed in place.
     */
    private static String xorDecode(char[] data) {
        char[] out = data;
        for (int i = 0, n = out.length; i < n; i++) {
            // key cycles with the index
            int key = (i % 5 == 0) ? 0x64 : (i % 5 == 1) ? 0x66 : (i % 5 == 2) ? 0x3E : (i % 5 == 3) ? 0x39 : 0x3A;
            out[i] = (char)(out[i] ^ key);
        }
        return new String(out).intern();
    }

    static PropertyType getFirstProperty(TrajectoryLayer layer) {
        return layer.firstProperty;
    }

    static PropertyType getSecondProperty(TrajectoryLayer layer) {
        return layer.secondProperty;
    }

    static PropertyDisplaySettings getContext(TrajectoryLayer layer) {
        return layer.context;
    }

    static RockModel getDataSet(TrajectoryLayer layer) {
        return layer.dataSet;
    }

    /** the display range of the first property */
    static ObservableValue getFirstRange(TrajectoryLayer layer) {
        // Looked up by firstProperty, so unlike primaryRangeOf this range follows swapped.
        return layer.context.getRanges().get(layer.firstProperty);
    }

    /** the display range of the second property */
    static ObservableValue getSecondRange(TrajectoryLayer layer) {
        // Looked up by secondProperty, so it follows swapped as well.
        return layer.context.getRanges().get(layer.secondProperty);
    }
}
