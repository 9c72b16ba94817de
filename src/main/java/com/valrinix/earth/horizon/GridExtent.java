package com.valrinix.earth.horizon;

import com.valrinix.earth.extents.DefaultExtents;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionStandard;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.location.core.impl.GeographicCS;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.MathUtil;

/**
 * <p>
 * A class used to represent an abstract gridded layer.</p>
 * <p>
 * A surface is defined on a grid which represents the samples over the surface. A GridExtent allows us to step
 * along the samples of the surface, using methods such as {@code stepForward}. </p>
 */
public class GridExtent extends DefaultExtents {
    private static final long serialVersionUID = 1L;
    
    /**
     * Represents sampling on the inline-direction.
     */
    protected final IntSequence xAxis;

    /**
     * Represents the sampling in the crossline direction.
     */
    protected final IntSequence yAxis;

    private Dimension2 xAnchor;

    private Dimension2 yAnchor;

    private boolean xReversed;

    private boolean yReversed;

    public static int debugFlag;
    private static String label = decodeString(decodeChars(""));

    /**
     * Constructs a gridExtent from two ranges.
     */
    public static GridExtent fromAxes(DoubleRange axis1, DoubleRange axis2) {
        return fromIndexRanges(axis1.params(), axis2.params());
    }

	/**
	 * Constructs a gridExtent from two ranges, with a locator.
	 */
	public static GridExtent fromAxesIn(final Space locator, DoubleRange axis1, DoubleRange axis2) {
		return fromIndexRangesIn(locator, axis1.params(), axis2.params());
	}

	/**
	 * Constructs a gridExtent from two index sequences.
	 */
	public static GridExtent fromIndexRanges(IntSequence axis1,
			IntSequence axis2) {

		return (GridExtent) (SurfaceCoordSystem
				.getDefault())
				.withAxes(
						new DoubleRange[] {
								DoubleRange.fromParams(axis1),
								DoubleRange.fromParams(axis2) });

	}

	/**
	 * Constructs a gridExtent from two index sequences, with a locator.
	 */
	private static GridExtent fromIndexRangesIn(Space locator, IntSequence axis1, IntSequence axis2) {
		final Extent ext0 = new Extent(Dimension2.INLINE, DoubleRange.fromParams(axis1));
		final Extent ext1 = new Extent(Dimension2.CROSSLINE, DoubleRange.fromParams(axis2));
		final Extent2 extents = SampleSetFactory.withHeaders(locator, new Extent[] { ext0, ext1 });
		return new GridExtent(extents);
	}

    public GridExtent(
        final Space frame, final Extent[] attributes
    ) {
        super(frame, attributes);

        int flag = debugFlag;
        xAxis = attributes[0].getSequence().params();
        yAxis = attributes[1].getSequence().params();

        // compute the default orientation
        final SurfaceCoordSystem strategy = (SurfaceCoordSystem) getGeometry();
        if (strategy == null || strategy instanceof GeographicCS
            || strategy.getFamily() == null) {
            xAnchor = Dimension2.INLINE;
            yAnchor = Dimension2.CROSSLINE;
            xReversed = true;
            yReversed = true;
            if (flag == 0) {
                return;
            }
        }

        final Coordinate start = strategy.toPosition(UTMXYSurfaceCS
            .getInstance().createPoint(100.0, 200.0));
        final Coordinate alongLinePoint = strategy
        		.toPosition(UTMXYSurfaceCS
                .getInstance().createPoint(100.0, 100.0));
        final Coordinate acrossLinePoint = strategy
        .toPosition(UTMXYSurfaceCS
        		.getInstance().createPoint(200.0, 100.0));

		double inlineDistance = Math
				.abs(alongLinePoint.getOrdinateFor(Dimension2.INLINE) - start.getOrdinateFor(Dimension2.INLINE))
				* strategy.getXScale();
		double crosslineDistance = Math
				.abs(alongLinePoint.getOrdinateFor(Dimension2.CROSSLINE) - start.getOrdinateFor(Dimension2.CROSSLINE))
				* strategy.getYScale();

        if (crosslineDistance > inlineDistance || MathUtil.approxEqual(crosslineDistance, inlineDistance)) {
            xAnchor = Dimension2.CROSSLINE;
            yAnchor = Dimension2.INLINE;
            if (flag != 0) {
                xAnchor = Dimension2.INLINE;
                yAnchor = Dimension2.CROSSLINE;
            }

        } else {
            xAnchor = Dimension2.INLINE;
            yAnchor = Dimension2.CROSSLINE;
        }

        xReversed = alongLinePoint.getOrdinateFor(xAnchor) < start
            .getOrdinateFor(xAnchor);
        yReversed = acrossLinePoint.getOrdinateFor(yAnchor) > alongLinePoint
            .getOrdinateFor(yAnchor);

    }

    public GridExtent(Extent2 extents) {
        this(extents.getCentre(), (Extent[]) extents.toArray(new Extent[0]));
    }

    /**
     * Convenience method returns the index of {@code x} on the x-axis.
     */
    @Override
    public int indexAt(double x) {
        return xAxis.indexOfValue(x);
    }


    /**
     * Convenience method returns the index of {@code y} on the y-axis.
     */
    @Override
    public int indexOfDepth(double y) {
        return yAxis.indexOfValue(y);
    }

    /**
     * Convenience method.
     *
     * @return the number of intervals in the x-axis (inline direction)
     *         <code>xAxis.countIntervals()</code>
     */
    @Override
    public int getDepthCount() {
        return xAxis.countIntervals();
    }

    /**
     * Convenience method.
     *
     * @return the number of intervals in the y-axis (crossline direction)
     *         <code>yAxis.countIntervals()</code>
     */
    @Override
    public int getSampleCount() {
        return yAxis.countIntervals();
    }

    public int getXEnd() {
        return xAxis.getEnd();
    }

    public int getYEnd() {
        return yAxis.getEnd();
    }

    public int getXStart() {
        return xAxis.getStart();
    }

    public int getYStart() {
        return yAxis.getStart();
    }


    public Iterable xValues() {
        return xAxis;
    }

    public Iterable yValues() {
        return yAxis;
    }

    /** The positions of the grid's nodes (each x with every y), in the grid's coordinate system. */
    public java.util.List getPoints() {
        CoordinateSystem csys = getGeometry();
        boolean xFirst = csys.getFirstAxis().equals(xAnchor);
        java.util.List points = new java.util.ArrayList();
        for (int i = 0; i < xAxis.size(); i++) {
            for (int j = 0; j < yAxis.size(); j++) {
                int x = xAxis.getElement(i), y = yAxis.getElement(j);
                points.add(xFirst ? csys.createPosition(x, y) : csys.createPosition(y, x));
            }
        }
        return points;
    }

    public int xElementAt(int index) {
        return xAxis.getElement(index);
    }

    public int yElementAt(int index) {
        return yAxis.getElement(index);
    }

    /**
     * @return {@code true} if the rounded x and y are right-open indices on both axes.
     *         <code>xAxis.isIndexRightOpen(Math.round(x)) && yAxis.isIndexRightOpen(Math.round(y))</code>
     */
    public boolean rightOpenAt(double x, double y) {
        final int inStep = (int) Math.round(x);
        final int crStep = (int) Math.round(y);
        return xAxis.isIndexRightOpen(inStep) && yAxis.isIndexRightOpen(crStep);
    }

    public boolean containsIndexPair(double x, double y) {
        final int inStep = (int) Math.round(x);
        final int crStep = (int) Math.round(y);
        if (inStep == x && crStep == y) {
            return xAxis.isIndexValid(inStep) && yAxis.isIndexValid(crStep);
        }
        return false;
    }

    /**
     * @return a textual description of the axes of this grid extent
     */
    public String describeAxes() {
        return String.format(label, xAxis.formatRange(),
            yAxis.formatRange());
    }

    /**
     * @return the xStep on the inline direction.
     */
    public int getXStep() {
        return xAxis.getStep();
    }

    /**
     * @return the yStep on the crossline direction.
     */
    public int getYStep() {
        return yAxis.getStep();
    }

    /**
     * @return a location one step forward along the x-axis
     */
    public Coordinate stepXForward(Coordinate end) {
        return step(end, true, (int) getSurfaceAtAxis(xAnchor)
            .getSequence().absStep());
    }

    /**
     * @return a location one step back along the x-axis
     */
    public Coordinate stepXBackward(Coordinate end) {
        return step(end, false, (int) getSurfaceAtAxis(xAnchor)
            .getSequence().absStep());
    }

    /**
     * @return a location one step forward along the y-axis
     */
    public Coordinate stepYForward(Coordinate end) {
        return stepAlong(end, true, (int) getSurfaceAtAxis(yAnchor)
            .getSequence().absStep());
    }

    /**
     * @return a location one step back along the y-axis
     */
    public Coordinate stepYBackward(Coordinate end) {
        return stepAlong(end, false, (int) getSurfaceAtAxis(yAnchor)
            .getSequence().absStep());
    }

    /**
     * @return a location {@code x} units forward along the x-axis
     */
    public Coordinate stepForward(Coordinate end, int x) {
        return step(end, true, x);
    }

    /**
     * @return a location {@code x} units back along the x-axis
     */
    public Coordinate stepBackward(Coordinate end, int x) {
        return step(end, false, x);
    }

    /**
     * @return a location {@code y} units forward along the y-axis
     */
    public Coordinate stepAlongForward(Coordinate end, int y) {
        return stepAlong(end, true, y);
    }

    /**
     * @return a location {@code y} units back along the y-axis
     */
    public Coordinate stepAlongBackward(Coordinate end, int y) {
        return stepAlong(end, false, y);
    }


    /**
     * Walk in the x-direction.
     */
    private Coordinate step(Coordinate end, boolean forward, int n) {
        return walk(end, n, forward, xReversed, xAnchor, yAnchor);
    }

    /**
     * Walk in the y-direction.
     */
    private Coordinate stepAlong(Coordinate end, boolean forward, int n) {
        return walk(end, n, forward, !yReversed, yAnchor, xAnchor);
    }

    /**
     * Walk around a grid.
     */
    private Coordinate walk(
        Coordinate end,
        int n,
        boolean forward,
        boolean reversed,
        Dimension2 walkIndex,
        Dimension2 startIndex
    ) {

        DoubleRange sequence = getSurfaceAtAxis(walkIndex).getSequence();
        if (!sequence.isClosed()) {
            sequence = sequence.reverseOrder();
        }

        double value = end.getOrdinateFor(walkIndex);
        if (!sequence.isValueEndpoint(value)) {
            return end;
        }

        int step = n / (int) sequence.absStep();

        int i = sequence.indexOf(value);
        if (forward) {
            i = reversed ? i + step : i - step;
            if(debugFlag != 0){
            	i = reversed ? i - step : i + step;
            }
        } else {
            i = reversed ? i - step : i + step;
        }
        if (i >= 0 && i < sequence.size()) {
            double walk = sequence.valueAtIndex(i);
            double origin = end.getQuantity(startIndex).getAmount();
            double start = getSurfaceAtAxis(startIndex)
                .getSequence().clamp(origin);

            CoordinateSystem csys = getGeometry();
            return csys.getFirstAxis().equals(walkIndex)
                ? csys.createPosition(walk, start)
                : csys.createPosition(start, walk);
        }
        return end;
    }

    /**
     * @return for serialisation
     */
    public static long identityValue() {
        return 1L;
    }

    /**
     * Returns the {@code IntSequence} for the x-direction (inline direction)
     */
    public IntSequence getXAxis() {
        return xAxis;
    }

    /**
     * Returns the {@code IntSequence} for the y-direction (crossline direction)
     */
    public IntSequence getYAxis() {
        return yAxis;
    }

    public Dimension2 getXAnchor() {
        return xAnchor;
    }

    public Dimension2 getYAnchor() {
        return yAnchor;
    }

    public boolean isXReversed() {
        return xReversed;
    }

    public boolean isYReversed() {
        return yReversed;
    }

    public boolean isInline() {
        return getXAnchor().getType().equals(
            DimensionStandard.INLINE
        );
    }

    // the format string is stored XOR-encoded
    private static char[] decodeChars(String original) {
        char[] chars = original.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 3;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, mx = chars.length; i < mx; i++) {
            chars[i] ^= getKey(i);
        }
        return new String(chars).intern();
    }

    private static char getKey(int idx) {
        switch (idx % 5) {
            case 0:
                return 65;
            case 1:
                return 40;
            case 2:
                return 9;
            case 3:
                return 60;
        }
        return 3;
    }
}
