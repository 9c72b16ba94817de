/*
 * Builds a gridded property map by kriging how far point values fall from a base map, scaled by a
 * trend function. process(ExtentLookup) must run first: it sets the base map (the lookup's PRIMARY
 * map, or a constant zero map), the extent and the grid coordinate system that
 * process(PropertyPointMap) relies on. That method builds a neighbourhood of unknown grid cells on
 * first use, computes one residual per enabled point, krigs each neighbourhood and writes sample
 * times trend plus base into a new grid. The points' own values are then written over it.
 * neighbourhoods and samplePoints persist across calls, so later calls reuse the grid cells found
 * on the first call.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.ExtentLookup;
import com.valrinix.earth.horizon.ParametricKind;
import com.valrinix.earth.horizon.SamplingMethod;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.property.parametric.PropertyPoint;
import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.ConstantPropertyMap;
import com.valrinix.earth.propertymap.GridPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.lib.math.PointSample;
import com.valrinix.lib.math.kriging.Kriging2;
import com.valrinix.process.PointSets;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.WorkflowResult;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jscience.physics.units.Unit;

/**
 * Implementation of Kriging algorithm.
 */
public class KrigPropertyMapProcess implements Process {

    /**
     * Name placed at the head of the history node, produced by the same position-keyed XOR pass
     * used for decodedStrings.
     */
    public static final String processName = xorDecodeToString(stringToXorChars(""));
    private final double sill;
    private final double azimuthRadians;
    /**
     * Spacing along X; passed to Kriging2.krige and, with lambdaY, used to size the neighbourhood
     * radius.
     */
    private final double lambdaX;
    private final double lambdaY;
    /**
     * Set from the constructor's fifth argument; in this class it is only reported by getHistory.
     */
    private final double minError;
    private final double influenceFactor;
    /**
     * Base map whose value at each location is subtracted when forming residuals and added back to
     * kriged results; set in process(ExtentLookup).
     */
    private PropertyMap2 existingPropertyMap;
    private Extent2 extent;
    /**
     * Coordinate system found from the extent centre; converts between integer grid Points and
     * positions, and supplies the X/Y scales.
     */
    private CoordinateSystem locationGrid;
    private BivariateFunction function;

    /**
     * Holds PointSets of cells to estimate; filled only while empty, so in this class it holds at
     * most one set.
     */
    private final List neighbourhoods = new ArrayList();
    /**
     * Grid cells of enabled points, in getPoints order and never cleared; krige pairs them by
     * index with residuals, which are built in the same order, so the point set must match the one
     * seen on the first call.
     */
    private final List samplePoints = new ArrayList();;
    // residuals relative to the trend surface
    private final List residuals = new ArrayList();
    /**
     * Diameter of the circle drawn around each sample; e.g. lambdaX 200, lambdaY 100, influence
     * 1.5 gives 300, a circle reaching 150 from the sample.
     */
    private double neighbourhoodRadius;
    private boolean useNeighbourhoods;
    private final boolean generateErrorMap;

    /**
     * @param lambdaX X-directional spacing
     * @param lambdaY Y-directional spacing
     * @param theta Rotational offset in degrees
     * @param sill       sill value
     * @param actualPropertyMap minimum error
     * @param function trend function
     * @param influence factor of the larger spacing giving the neighbourhood radius; near zero disables
     *                   neighbourhoods
     * @param useBounds whether an error map is generated
     */   
    public KrigPropertyMapProcess(final double lambdaX, final double lambdaY,
                                  final double theta, final double sill, final double actualPropertyMap,
                                  final BivariateFunction function, final double influence, final boolean useBounds) {
        this.lambdaX = lambdaX;
        this.lambdaY = lambdaY;
        // Degrees to radians, e.g. 90 gives about 1.5708.
        this.azimuthRadians = (theta * Math.PI) / 180;
        this.sill = sill;
        this.minError = actualPropertyMap;
        this.function = function;
        influenceFactor = influence;
        // Any influence within 1.0E-5 of zero, such as 1.0E-6, turns neighbourhoods off, and then
        // every extent cell is estimated.
        useNeighbourhoods = Math.abs(influence) > 1.0E-5;
        // Computed even when neighbourhoods are off; it is only used when they are on.
        neighbourhoodRadius = Math.max(this.lambdaX, this.lambdaY) * influenceFactor;
        generateErrorMap = useBounds;
    }

    /**
     * @param lookup
     * @return ExtentLookup - A ExtentLookup with property map for all points
     */
    public ExtentLookup process(final ExtentLookup lookup) {
        existingPropertyMap = (PropertyMap2) lookup.getValue(SamplingMethod.PRIMARY);
        extent = lookup.getExtent();
        // With no PRIMARY map a constant 0.0 map is used, so residuals are the raw values divided
        // by the trend and nothing is added back.
        if (existingPropertyMap == null) {
        existingPropertyMap = new ConstantPropertyMap(extent, "", PropertyWorkflowClass.DEFAULT, Unit.ONE, 0.0);
        }

        // Must be set before process(PropertyPointMap), which uses it for scales and conversions.
        locationGrid = CoordinateSystem.lookup(extent.getCentre());
        // A missing KIND entry reaches the next method as null and raises a RuntimeException
        // there.
        final PropertyMap2 result = process((PropertyPointMap) lookup.getValue(ParametricKind.KIND));

        if (result instanceof AbstractPropertyMap2) {
            final AbstractPropertyMap2 map = (AbstractPropertyMap2) result;
            // does nothing
        }

        // The kriged grid is added under PRIMARY, the same key the base map was read from.
        lookup.addEntry(new WorkflowResult(SamplingMethod.PRIMARY, result));
        return lookup;
    }

    public PropertyMap2 process(PropertyPointMap points) {
        // The abort flag is read once on entry; the loops below test this copy.
        boolean aborted = AbstractSurfaceGenerationProcess.abortRequested;
        if (points == null) {
            throw new RuntimeException(decodedStrings[9]);
        }
        // Ratio of grid X scale to Y scale; e.g. 25 over 12.5 gives 2.0.
        final double samplesPerLine = locationGrid.getXScale() / locationGrid.getYScale();
        final double samplesPerLineMeters = 1.0;


        final PropertyMap2 result = GridPropertyMap.fromExtent(extent);

        // Only the first call builds the neighbourhood and fills samplePoints; later calls reuse
        // them even if given different points.
        if (neighbourhoods.size() == 0) {
            // build a single neighbourhood on first use
            buildNeighbourhood(points);
        }

        // Residuals are rebuilt on every call, so they follow the current points and base map.
        computeResiduals(points);
        for (Object neighbourhood1 : neighbourhoods) {
            PointSets neighbourhood = (PointSets) neighbourhood1;
            Collection samples = Kriging2.krige(neighbourhood, samplePoints, residuals, samplesPerLine, samplesPerLineMeters, lambdaX, lambdaY, sill, azimuthRadians);
            for (Object sample1 : samples) {
                PointSample sample = (PointSample) sample1;
                Point location1 = sample.getPoint();
                // Kriged samples are grid Points; they are turned into positions to read the base
                // map and write the result.
                Position location = locationGrid.createPosition(location1);

                final double actualValue = existingPropertyMap.distanceTo((Coordinate) location);
                // -999.25 marks an undefined value
                if (actualValue != -999.25) {
                    final double trendValue = trendAtPoint(location1);
                    // Reverses computeResiduals: a kriged residual 0.1 with trend 50 over base
                    // 1000 gives 0.1 * 50 + 1000 = 1005.
                    result.moveAlong((Coordinate) location, sample.getValue() * trendValue + actualValue);
                    double error = trendValue * Math.sqrt(sample.getWeight());
                }
                if (aborted) break;
            }
            // Also leaves the outer loop, so no further neighbourhood is kriged.
            if (aborted) break;
        }
        // Enabled points then overwrite the cells at their locations with their own values.
        for (final PropertyPoint point : points.getPoints()) {
            if ((point.isEnabled() || aborted)) {
                result.moveAlong(point.getLocation(), point.getValue());
            }
            if (aborted) break;
        }

        return result;

    }

    /**
     * Fills residuals with (value - base) / trend for each enabled point, e.g. value 1005, base
     * 1000 and trend 50 give 0.1. A trend of zero gives an infinite or NaN residual under double
     * arithmetic. When the abort flag is set the first point is taken whatever its state and the
     * loop ends.
     */
    private void computeResiduals(final PropertyPointMap points) {
        boolean aborted = AbstractSurfaceGenerationProcess.abortRequested;
        residuals.clear();
        for (final PropertyPoint point1 : points.getPoints()) {
            if ((point1.isEnabled() || aborted)) {
                try {
                    final Coordinate location = point1.getLocation();
                    final double value = (point1.getValue() - existingPropertyMap.distanceTo(location)) / trendAtLocation(point1.getLocation());
                    residuals.add(Double.valueOf(value));
                } catch (ArrayIndexOutOfBoundsException aioobe) {
                    aioobe.printStackTrace();
                    throw new RuntimeException(decodedStrings[0]);
                }
            }
            if (aborted) break;
        }
    }


    /**
     * Records the grid cell of each enabled point in samplePoints and, when neighbourhoods are on,
     * a circle around it. It then gathers every extent cell that lies in some circle, or every
     * cell when neighbourhoods are off, and skips cells that already hold a sample. The result
     * becomes one neighbourhood.
     */
    private void buildNeighbourhood(final PropertyPointMap points) {
        boolean aborted = AbstractSurfaceGenerationProcess.abortRequested;
        List mask = new ArrayList();
        for (final PropertyPoint point : points.getPoints()) {
            if (point.isEnabled() || aborted) {
                Coordinate location1 = point.getLocation();
                // Positions are rounded to integer grid indices, so two points in one cell give
                // equal Points.
                int x = locationGrid.roundedMeasureX(location1);
                int y = locationGrid.roundedMeasureY(location1);
                Point location = new Point(x, y);
                samplePoints.add(location);
                if (useNeighbourhoods) {
                    // Ellipse2D takes a corner and a width, so the corner is shifted by half the
                    // diameter to centre the circle on the sample.
                    mask.add(new Ellipse2D.Double(x - neighbourhoodRadius / 2.0, y - neighbourhoodRadius / 2.0, neighbourhoodRadius, neighbourhoodRadius));
                }
            }
            if (aborted) break;
        }
        final PointSets neighbourhood = new PointSets();
        
        for (Object element : extent.getChildren()) {
            final Coordinate coordinate = (Coordinate) element;
            // Inline and crossline are truncated to int, which matches the rounded sample indices
            // only for whole-number ordinates.
            int x = (int) coordinate.getInline();
            int y = (int) coordinate.getCrossline();
            if (!useNeighbourhoods || isInsideAnyShape(mask, x, y)) {
                final Point point = new Point(x, y);
                // Cells holding a sample are left out so only unknown cells are estimated.
                if (!samplePoints.contains(point)) {
                    neighbourhood.addPoint(point);
                }
            }
            if (aborted) break;
        }

        neighbourhoods.add(neighbourhood);
    }

    /**
     * Returns true at the first shape containing the cell; an empty list gives false.
     */
    private boolean isInsideAnyShape(final List shapes, int x, int y) {
        boolean aborted = AbstractSurfaceGenerationProcess.abortRequested;
        for (Object shape1 : shapes) {
            final Shape shape = (Shape) shape1;
            if (shape.contains(x, y)) {
                return true;
            }
            if (aborted) break;
        }
        return false;
    }


    /**
     * Evaluates the trend at UTM X/Y taken from a Coordinate through UTMXYSurfaceCS; used for
     * residuals.
     */
    private double trendAtLocation(final Coordinate location) {
        UTMXYSurfaceCS locationSystem = UTMXYSurfaceCS.getInstance();
        final double u = locationSystem.getXOrdinate(location);
        final double v = locationSystem.getYOrdinate(location);
        return function.evaluate(u, v);
    }

    /**
     * Evaluates the trend at UTM X/Y of a grid Point converted through locationGrid; used when
     * writing kriged cells, so both paths must yield the same frame for the back-transform to
     * match.
     */
    private double trendAtPoint(final Point point) {
        final Coordinates xyUtmPoint = locationGrid.toCoordinate(point.getX(), point.getY()).getFrame();
        final double lambdaX11 = xyUtmPoint.getUtmX();
        final double lambdaY1 = xyUtmPoint.getUtmY();
        return function.evaluate(lambdaX11, lambdaY1);
    }

    /**
     * @return FormattedNode
     */
    @Override
    public FormattedNode getHistory() {
        // Seven rows of label and value; the azimuth is reported in radians.
        String[][] table = new String[7][];
        table[0] = new String[]{decodedStrings[1], lambdaX + ""};
        table[1] = new String[]{decodedStrings[8], lambdaY + ""};
        table[2] = new String[]{decodedStrings[7], azimuthRadians + ""};
        table[3] = new String[]{decodedStrings[5], sill + ""};
        table[4] = new String[]{decodedStrings[6], minError + ""};
        table[5] = new String[]{decodedStrings[4], function + ""};
        // Shows the influence factor only when neighbourhoods are on, otherwise the label in
        // decodedStrings[2].
        table[6] = new String[]{decodedStrings[3], useNeighbourhoods ? influenceFactor + "" : decodedStrings[2]};
        final FormattedNode node = new FormattedNode(processName, table);
        return node;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object process(final Object input) throws ValidationException2 {
        // Any input that is not an ExtentLookup fails the cast with ClassCastException.
        return process((ExtentLookup) input);
    }

    
    /**
     * Alters a string only when it has exactly one char, XORing it with 0x36; other lengths pass
     * through unchanged.
     */
    private static char[] stringToXorChars(final String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x36;
        }
        return cs;
    }
    
    /**
     * XORs the array in place with a key that cycles over five values by index, e.g. index 7 uses
     * the index-2 key; the string is interned, so equal results share one instance.
     */
    private static String xorDecodeToString(final char[] cs) {
        for (int charIndex = 0; charIndex < cs.length; charIndex++) {
            // each char is xored with a key chosen by its position
            int key;
            switch (charIndex % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 54;
            }
            cs[charIndex] ^= (char) key;
        }
        // Intern all of the strings that were xor decoded.
        return new String(cs).intern();
    }

    /**
     * Ten messages and labels: index 0 and 9 are exception messages, 1 to 8 label history rows.
     */
    private static String[] decodedStrings;

    static {
        String[] strings = new String[10];
        strings[0] = xorDecodeToString(stringToXorChars(""));
        strings[1] = xorDecodeToString(stringToXorChars(""));
        strings[2] = xorDecodeToString(stringToXorChars(""));
        strings[3] = xorDecodeToString(stringToXorChars(""));
        strings[4] = xorDecodeToString(stringToXorChars(""));
        strings[5] = xorDecodeToString(stringToXorChars(""));
        strings[6] = xorDecodeToString(stringToXorChars(""));
        strings[7] = xorDecodeToString(stringToXorChars(""));
        strings[8] = xorDecodeToString(stringToXorChars(""));
        strings[9] = xorDecodeToString(stringToXorChars(""));
        decodedStrings = strings;
    }
}
