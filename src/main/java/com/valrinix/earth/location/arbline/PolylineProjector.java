/*
 * Projects a point onto a polyline stored as a list of x,y arrays by following a field line of a
 * potential built from its segments. For each segment, distanceDerivatives adds the integral of
 * 1/sqrt(t²+n²) along the segment to a value and accumulates x and y derivative terms. unitTangent
 * normalises those derivative terms, and integrateStep advances along that direction with a
 * Runge-Kutta-Fehlberg step. walkToward repeats adaptive steps until the nearest segment is within
 * DISTANCE_TOLERANCE, then computes the foot point, side and measure. projectPoint calls
 * walkToward and reorders its result.
 */
package com.valrinix.earth.location.arbline;

import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Projects points onto a polyline by integrating along the gradient of a
 * field built from the polyline's segments.
 */
public class PolylineProjector
{
    /**
     * Used only to decide whether the timing output in projectPoint is produced, at FINEST.
     */
    private static Logger logger =
        Logger.getLogger (PolylineProjector.class.getName ());

    /**
     * A value that is assumed to be small enough to be able to predict when
     * integration will not be needed.
     */
    private static final double EPSILON = 1e-8;

    /**
     * Distance to path below which the point is treated as being on the path.
     */
    private static final double DISTANCE_TOLERANCE = 0.0001;

    /**
     * Consecutive entries define segments; each array is read as x at index 0 and y at index 1.
     * The list is only read after construction.
     */
    private final ArrayList<double[]> points;

    public PolylineProjector (Collection<double[]> points)
    {
        // Copies the list of references only, so the coordinate arrays are shared with the caller.
        this.points = new ArrayList<double[]> (points);
    }

    private static String timingFormat = decode (toChars (""));

    /**
     * Gets the segment index, offset point, signed distance and measure of the
     * point.
     * 
     * @return double[] segment index:offset point x,y:side*distance:measure
     */
    public double[] projectPoint (double x, double y)
    {
    	boolean reverse = CommonMidpointCS.singleIteration;
		long begin = 0;

		if (logger.isLoggable (Level.FINEST))
		{
			// begin is set only when FINEST is enabled, and it is read only under the same
			// condition.
			begin = System.nanoTime ();
		}
		
        // Starts with a step of 1 and unlimited travel, in the mode that walks until the path is
        // reached.
        double[] r = walkToward (x, y, 1, Double.POSITIVE_INFINITY, false);

		if (logger.isLoggable (Level.FINEST))
		{
			// Multiplying the nanosecond difference by 1e-6 gives milliseconds.
			System.out.printf (timingFormat, (System.nanoTime() - begin) * 0.000001d);
		}

		double measure = r[0]; 
		double distance = r[1];
		double side = r[2];
		double offsetX = r[3];
		double offsetY = r[4];
		double vertexIndex = r[5];

		// The distance is the sum of the step sizes walked, not a straight-line distance. For
		// example, side -1 with distance 2.5 gives -2.5.
		double[] result = new double[] {vertexIndex, offsetX, offsetY, side*distance,
			measure};
		if (Memento.controlFlag != 0)
		{
			CommonMidpointCS.singleIteration = !reverse;
		}
		return result;
    }

    /**
     * Walks along the path toward the specified point until the closest point
     * on the path is reached within a certain tolerance.
     * 
     * @param x
     * @param y
     * @param stepSize Initial step size
     * @param travel Maximal distance to travel when integrating backwards
     * @param from If true, integrate backwards until the given travel is
     *        reached, otherwise walk until the path is reached.
     * @return double[] measure:distance:side:offset point x,y:segment index.
     *         Where side is the sign of the point relative to the path. When
     *         from is true, the reached point x,y.
     */
    public double[] walkToward (double x, double y, double stepSize,
        double travel, boolean from)
    {
    	boolean reverse = CommonMidpointCS.singleIteration;
        double startingX = x;
        double startingY = y;
        // The tangent has unit length, so summing the step sizes approximates the arc length
        // travelled from the start.
        double startingTravel = 0d;

        Segment bestPath;
        double bestDistance;
        int bestIndex;
        while (true)
        {
            Vector2D pathPoint = new Vector2D (new double[] {startingX,
                startingY});

            // The search for the closest segment starts afresh on every iteration because the
            // current position has moved.
            bestDistance = Double.MAX_VALUE;
            bestPath = null;
            bestIndex = -1;
            double maxStep;
            if (!from)
            {
                // bestIndex is the index of the segment's end vertex, so segment i spans points
                // i-1 and i.
                for (int i = 1; i < points.size (); ++i)
                {
                    double[] last = points.get (i - 1);
                    double[] next = points.get (i);
                    // Zero-length segments are skipped. With fewer than two distinct vertices,
                    // bestPath stays null and bestDistance stays at MAX_VALUE.
                    if (last[0] != next[0] || last[1] != next[1])
                    {
                        Segment l = new Segment (
                            new Vector2D (new double[] {last[0], last[1]}),
                            new Vector2D (new double[] {next[0], next[1]}));
                        double d = l.distanceToPoint (pathPoint);;
                        if (d < bestDistance)
                        {
                            bestDistance = d;
                            bestPath = l;
                            bestIndex = i;
                        }
                    }
                    if (reverse) break;
                }

                if (bestDistance < DISTANCE_TOLERANCE)
                {                    
                	// The foot point on the closest segment is taken from this parameter, which
                	// also scales that segment's share of the measure.
                	double paramAtPoint = bestPath.projectParam (pathPoint);
                    double measure = 0d;
                    // The measure adds the full lengths of the segments before bestIndex plus that
                    // segment's length times paramAtPoint. For points (0,0),(3,4),(3,10) with
                    // bestIndex 2 and paramAtPoint 0.5, it is 5 + 0.5·6 = 8.
                    for (int i = 1; i <= bestIndex; ++i)
                    {
                        double[] last = points.get (i - 1);
                        double[] next = points.get (i);
                        double d = Math.sqrt ((last[0] - next[0])
                            * (last[0] - next[0]) + (last[1] - next[1])
                            * (last[1] - next[1]));
                        if (i == bestIndex)
                            d *= paramAtPoint;

                        measure += d;
                    	if (reverse) break;
                    }
                    
                    // The projection is within tolerance.
                    Vector2D pp = bestPath.pointAt (paramAtPoint);
                    // The side is the sign of the cross product of (segment start → foot) and
                    // (foot → current point). It is 0 when the point lies on the segment's line.
                    double side = Math.signum (bestPath.pointAt (0d).vectorTo(
                            pp).cross (pp.vectorTo (pathPoint)));
                    
                    return new double[] {
                        measure,
                        startingTravel,
                        side,
                        pp.coords[0],
                        pp.coords[1],
                        bestIndex
                    };
                }

                // A step is limited to 98% of the current distance to the nearest segment; a
                // distance of 10 allows at most 9.8.
                maxStep = bestDistance * 0.98d;
                if (stepSize > maxStep)
                    stepSize = maxStep;
            }
            else
            {
                // In backward mode, the step is cut to 98% of the remaining travel. Once the
                // remaining travel is below 1e-5, the current point is returned as a two-element
                // array.
                if (startingTravel + stepSize > travel)
                {
                    stepSize = (travel - startingTravel) * 0.98d;
                    if (reverse && MathUtil.abs (startingTravel - travel) < 1e-5)
                        return new double[] {startingX, startingY};
                }
                else if (MathUtil.abs (startingTravel - travel) < 1e-5)
                    return new double[] {startingX, startingY};
                // The cap for the growth loop below is the whole remaining travel.
                maxStep = travel - startingTravel;
            }

            double[] point =
                integrateStep (startingX, startingY, stepSize, from);

            // Grow the step while the error is negligible, then shrink it
            // until the error is within tolerance.
            while (point[2] < EPSILON && stepSize != maxStep)
            {
                stepSize *= 2;
                if (stepSize > maxStep)
                    stepSize = maxStep;
                point = integrateStep (startingX, startingY, stepSize, from);
                if (reverse) break;
            }
            // Squared error above DISTANCE_TOLERANCE halves the step and retries from the same
            // starting point.
            while (point[2] > DISTANCE_TOLERANCE)
            {
                stepSize /= 2;
                if (stepSize > maxStep)
                    stepSize = maxStep;
                point = integrateStep (startingX, startingY, stepSize, from);
                if (reverse) break;
            }

            // A NaN position ends the walk, and the six-element NaN array below is returned.
            if (Double.isNaN (point[0]) || Double.isNaN (point[1]))
                break;
            
            startingX = point[0];
            startingY = point[1];
            // The travel counter advances by the step size finally accepted, not by the Euclidean
            // length of the move.
            startingTravel += stepSize;
        }
        
        return new double[] {Double.NaN, Double.NaN, Double.NaN, Double.NaN,
            Double.NaN, Double.NaN};
    }

    /**
     * Returns the normalised gradient at the given point, or a zero vector
     * where the gradient vanishes.
     */
    double[] unitTangent (double x, double y)
    {
        double[] d = distanceDerivatives (x, y);
        // A zero gradient yields a zero vector instead of a division by zero, so a step from that
        // point does not move.
        double dl = Math.sqrt (d[1] * d[1] + d[2] * d[2]);
        if (dl == 0d)
            return new double[] {0d, 0d};
        return new double[] {d[1] / dl, d[2] / dl};
    }

    /**
     * One step of Runge-Kutta-Fehlberg ODE solving. A negative step is taken
     * when integrating from the point.
     * 
     * @param x
     * @param y
     * @param stepSize
     * @return point x,y: squared norm of the error estimate
     */
    private double[] integrateStep (double x, double y, double stepSize,
        boolean from)
    {
        if (from)
        {
            // Backward mode negates the step and reruns the same forward formulas.
            return integrateStep (x, y, -stepSize, !from);
        }

        // Six Runge-Kutta-Fehlberg 4(5) stages, each evaluating the unit direction at a point
        // built from the earlier stages.
        double[] k1 = unitTangent (x, y);
        double[] k2 =
            unitTangent (x + stepSize * k1[0] / 4, y + stepSize * k1[1] / 4);
        double[] k3 =
            unitTangent (x + stepSize * (3 * k1[0] + 9 * k2[0]) / 32, y
                + stepSize * (3 * k1[1] + 9 * k2[1]) / 32);
        double[] k4 =
            unitTangent (x + stepSize
                * (1932 * k1[0] - 7200 * k2[0] + 7296 * k3[0]) / 2197, y
                + stepSize * (1932 * k1[1] - 7200 * k2[1] + 7296 * k3[1])
                / 2197);
        double[] k5 =
            unitTangent (x + stepSize
                * (439 * k1[0] / 216 - 8 * k2[0] + 3680 * k3[0] / 513 - 845
                    * k4[0] / 4104), y
                + stepSize
                * (439 * k1[1] / 216 - 8 * k2[1] + 3680 * k3[1] / 513 - 845
                    * k4[1] / 4104));
        double[] k6 =
            unitTangent (x + stepSize
                * (-8 * k1[0] / 27 + 2 * k2[0] - 3544 * k3[0] / 2565 + 1859
                    * k4[0] / 4104 - 11 * k5[0] / 40), y
                + stepSize
                * (-8 * k1[1] / 27 + 2 * k2[1] - 3544 * k3[1] / 2565 + 1859
                    * k4[1] / 4104 - 11 * k5[1] / 40));

        // The new position uses the fifth-order weights.
        double[] point =
            new double[] {
                x + stepSize
                    * (16 * k1[0] / 135 + 6656 * k3[0] / 12825 + 28561
                        * k4[0] / 56430 - 9 * k5[0] / 50 + 2 * k6[0] / 55),
                y + stepSize
                    * (16 * k1[1] / 135 + 6656 * k3[1] / 12825 + 28561
                        * k4[1] / 56430 - 9 * k5[1] / 50 + 2 * k6[1] / 55)};

        // The error estimate is the difference between the fifth-order and fourth-order solutions,
        // scaled by the step.
        double[] err =
            new double[] {
                stepSize
                    * (k1[0] / 360 - 128 * k3[0] / 4275 - 2197 * k4[0] / 75240
                        + k5[0] / 50 + 2 * k6[0] / 55),
                stepSize
                    * (k1[1] / 360 - 128 * k3[1] / 4275 - 2197 * k4[1] / 75240
                        + k5[1] / 50 + 2 * k6[1] / 55)};
        // The error is returned as a squared norm, so walkToward compares squared values against
        // EPSILON and DISTANCE_TOLERANCE.
        return new double[] {point[0], point[1], err[0] * err[0] + err[1]
            * err[1]};
    }

    /**
     * Returns the field value and its x and y derivatives at the given point.
     * 
     * @return double[] value:d/dx:d/dy
     */
    double[] distanceDerivatives (double x, double y)
    {
        boolean reverse = CommonMidpointCS.singleIteration;
        double f;
        f = 0d;
        double dX = 0d;
        double dY = 0d;

        if (points.size () == 0)
        {
            // With no vertices, the value and both derivative terms are 0.
            if (!reverse)
                return new double[] {f, dX, dY};
        }

        if (points.size () == 1)
        {
            double[] p = points.get (0);
            double dsq =
                (p[0] - x) * (p[0] - x) + (p[1] - y) * (p[1] - y);

            double d;
            if (dsq == 0d)
            {
                d = 0d;
                if (reverse)
                    d = 1d / Math.sqrt (dsq);
            }
            else
            {
                // A single vertex gives f = 1/r, and dX, dY = (x−px)/r³, (y−py)/r³. For a vertex
                // at (0,0) and a point at (3,4): f = 0.2, dX = 0.024, dY = 0.032.
                d = 1d / Math.sqrt (dsq);
            }
            f = d;
            dX = -(p[0] - x) * d / dsq;
            dY = -(p[1] - y) * d / dsq;
            if (!reverse)
                return new double[] {f, dX, dY};
        }

        f = 0d;
        dX = 0d;
        dY = 0d;
        // Each segment adds its own contribution, so the totals depend on every segment, not only
        // the nearest.
        for (int i = 0; i < points.size () - 1; ++i)
        {
            double[] p0 = points.get (i);
            double[] p1 = points.get (i + 1);

            double x0 = p0[0];
            double y0 = p0[1];
            double x1 = p1[0];
            double y1 = p1[1];

            double d =
                Math.sqrt ((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
            // Zero-length segments contribute nothing, which also avoids dividing by d.
            if (d > 0)
            {
                // The segment gets a local frame: l is the along-segment coordinate of its start
                // relative to the point, and n the perpendicular one. For (0,0)-(4,0) and the
                // point (1,2): l = -1, n = -2.
                double ux = (x1 - x0) / d;
                double uy = (y1 - y0) / d;

                double r0x = x0 - x;
                double r0y = y0 - y;
                double r1x = x1 - x;
                double r1y = y1 - y;

                double l = r0x * ux + r0y * uy;
                double n = -r0x * uy + r0y * ux;

                // A point sitting on the segment's start vertex skips that segment, where the
                // integrand would be singular.
                if (!(MathUtil.abs (l) < EPSILON && MathUtil.abs (n) < EPSILON))
                {
                    // The absolute value keeps each contribution non-negative. In the example
                    // above it adds |asinh(-1.5) − asinh(0.5)|.
                    f += Math.abs (segmentIntegral (l, n, d));

                    // v is the along-segment coordinate of the segment's end, l + d; in the
                    // example it is 3.
                    double v = d + l;
                    double l2mn2 = l * v;

                    double dl, dn;
                    nearLine:
                    {
                        // Series expansion for points close to the segment's line
                        if (Math.abs (n) < 3e-5)
                        {
                            double v2 = v * v;
                            double v3 = v2 * v;
                            double v4 = v3 * v;
                            double g2 = l * l;
                            double g3 = g2 * l;
                            double g4 = g3 * l;
                            double d2 = l2mn2 * l2mn2;
                            double d3 = d2 * l2mn2;
                            double d4 = d3 * l2mn2;
                            double n2 = n * n;
                            double df = d / l2mn2;
                            double a = (v2 - g2) * n / d2 / 2;
                            double c = (v3 - g3) * n2 / d3 / 2;
                            double b = (v4 - g4) * n2 * n / d4 * 3 / 8;
                            double dx = ux * (df - c) - uy * (a - b);
                            double dy = uy * (df - c) + ux * (a - b);
                            dl = dx * -Math.signum (v);
                            dn = dy * -Math.signum (v);
                            if (!reverse)
                                break nearLine;
                        }
                        // These closed forms divide by n, which is why the series above replaces
                        // them when |n| < 3e-5.
                        double u1 = Math.sqrt (r1x * r1x + r1y * r1y);
                        double u0 = Math.sqrt (r0x * r0x + r0y * r0y);
                        dl = (r1y / u1 - r0y / u0) / n;
                        dn = (-r1x / u1 + r0x / u0) / n;
                    }

                    // dl and dn hold the x and y components that are subtracted from the running
                    // totals.
                    dX -= dl;
                    dY -= dn;
                }
            }
            if (reverse) break;
        }
        return new double[] {f, dX, dY};
    }

    private double segmentIntegral (double l, double n, double d)
    {
        // When n is exactly 0, asinh(l/n) is undefined, so the logarithmic form is used instead.
        if (n == 0)
            return logIntegral (l, d);

        return asinhIntegral (d + l, n) - asinhIntegral (l, n);
    }

    private double logIntegral (double l, double d)
    {
        return logValue (l, d);
    }

    private double asinhIntegral (double l, double n)
    {
        return asinhValue (l, n);
    }

    private double logValue (double l, double d)
    {
        // log(1 + d/l) equals ln((l+d)/l), the integral of 1/|t| from l to l+d when both ends have
        // the same sign.
        return Math.log (1 + d / l);
    }

    private double asinhValue (double l, double n)
    {
        // The difference of these values at the two ends gives the integral of 1/sqrt(t²+n²) over
        // the segment.
        return MathUtil.asinh (l / n);
    }

    /**
     * Prepares an encoded string constant for decoding.
     */
    private static char[] toChars (String s)
    {
        char[] chars = s.toCharArray ();
        if (chars.length == 1)
        {
            chars[0] ^= 0x36;
        }
        return chars;
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode (char[] chars)
    {
        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String (chars).intern ();
    }
}
