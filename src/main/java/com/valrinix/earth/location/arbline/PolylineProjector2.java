package com.valrinix.earth.location.arbline;

import com.valrinix.util.math.LineSegment;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  A class to project points onto the polyline
 *
 */
public class PolylineProjector2 {

	private static Logger logger = Logger.getLogger(PolylineProjector2.class.getName());
	
	/**
	 * The points that make up the line that will be projected onto.
	 * Consecutive points may be the same.
	 */
	private final ArrayList/*<double[]>*/ points;
	
	/**
	 * Creates a projector for the given polyline
	 * @param points points making up the polyline
	 */
	public PolylineProjector2(Collection/*<double[]>*/ points) {
		this.points = new ArrayList(points);
	}

	private static final double epsilon = 1.0e-8;
	private static final double distanceTolerance = 1.0e-4;

	/**
	 * Return the projection of a point onto the polyline
	 * @param x x coordinate of the point to project
	 * @param y y coordinate of the point to project
	 * @return array consisting of the following values (in order):
	 *    index of the arbline coordinate that ends the range holding the projected point,
	 *    easting of projected point, northing of projected point,
	 *    signed distance travelled from the point to the polyline,
	 *    distance along the polyline to the projected point
	 */
	public double[] projectPoint(double x, double y) {
		long start = logger.isLoggable(Level.FINEST) ? System.nanoTime() : 0L;
		double[] result = solveProjection(x, y, 1.0, Double.POSITIVE_INFINITY, false);
		if (logger.isLoggable(Level.FINEST)) {
			double timeMilliSeconds = 1e-6 * (double)(System.nanoTime() - start);
			System.out.printf(timingFormat, timeMilliSeconds);
		}

		double[] projection = new double[] { result[5], result[3], result[4], result[2] * result[1], result[0] };
		if (CommonMidpointCS.singleIteration) {
			Memento.counter++;
		}
		return projection;
	}

	/**
	 * Method to calculate the projection of a point onto the polyline by
	 * following the gradient field from the starting point.
	 * 
	 * @param startX Easting of starting point
	 * @param startY Northing of starting point
	 * @param deltaS initial step size
	 * @param sProjectionMax maximum distance to travel when integrating a fixed distance
	 * @param debugFlag if set, integrate backwards for the fixed distance
	 *        <code>sProjectionMax</code> instead of searching for the polyline
	 * @return When searching for the polyline, the following array of doubles:
	 * [0] distance along the polyline to the projected point
	 * [1] distance travelled from the starting point to the projected point
	 * [2] side of the polyline the starting point lies on (sign)
	 * [3] easting of projected point
	 * [4] northing of projected point
	 * [5] index of the arbline coordinate that ends the range holding the projected point
	 * When integrating a fixed distance, the easting and northing of the end point.
	 * An array of NaN values if the integration fails.
	 */
	public double[] solveProjection(double startX, double startY,
            double deltaS, double sProjectionMax, boolean debugFlag) {
		double x = startX;
		double y = startY;
		double sPos = 0.0;

		double rangeDistance;

		// repeat until the projected point is within the specified tolerance
		while (true) {
			Vector2D startPoint = new Vector2D(new double[] { x, y });
			//find the nearest range on the arbline as an initial projection
			rangeDistance = Double.MAX_VALUE;
			LineSegment nearestSegment = null;
			int nearestEndPointIndex = -1;
			// upper bound for the step size
			double res;
			if (!debugFlag) {
				for (int i = 1; i < points.size(); i++) {
					double[] fromAim = (double[]) points.get(i - 1);
					double[] toAim = (double[]) points.get(i);
					if (fromAim[0] != toAim[0] || fromAim[1] != toAim[1]) {
						LineSegment ls = new LineSegment(new Vector2D(
								new double[] { fromAim[0], fromAim[1] }),
								new Vector2D(new double[] { toAim[0], toAim[1] }));
						double d = ls.distanceToPoint(startPoint);
						if (d < rangeDistance) {
							rangeDistance = d;
							nearestSegment = ls;
							nearestEndPointIndex = i;
						}
					}
					if (CommonMidpointCS.singleIteration) break;
				} 
				// no range to project onto: the integration fails
				if (nearestSegment == null) break;
				// terminate loop if we have found a good enough solution
				if (rangeDistance < distanceTolerance) {
					double frac = nearestSegment.projectParam(startPoint);

					double sPosInside = 0;
					for (int i = 1; i <= nearestEndPointIndex; i++) {
						double[] fromAim = (double[]) points.get(i - 1);
						double[] toAim = (double[]) points.get(i);
						double segmentLen = Math.sqrt((fromAim[0] - toAim[0])
								* (fromAim[0] - toAim[0])
								+ (fromAim[1] - toAim[1])
								* (fromAim[1] - toAim[1]));
						if (i == nearestEndPointIndex) {
							segmentLen *= frac;
						}
						sPosInside += segmentLen;
						if (CommonMidpointCS.singleIteration) break;
					}
					Vector2D solutionpoint = nearestSegment.pointAt2(frac);

					double dirFromTo = Math.signum(nearestSegment.pointAt2(0.0).vectorTo(solutionpoint).cross(
							solutionpoint.vectorTo(startPoint)));

					return new double[] {
							sPosInside,
							sPos,
							dirFromTo,
							solutionpoint.coords[0],
							solutionpoint.coords[1],
							nearestEndPointIndex
					};
				}
				
				// keep the step shorter than the distance to the nearest range
				res = rangeDistance * 0.98;
				if (deltaS > res) deltaS = res;
				
			}
			else { // integrate for a fixed distance
				
				boolean stepShortened = sPos + deltaS > sProjectionMax;
				if (stepShortened) {
					deltaS = 0.98 * (sProjectionMax - sPos);
				}
				if ((!stepShortened || CommonMidpointCS.singleIteration)
						&& MathUtil.abs(sPos - sProjectionMax) < 1.0e-5) {
					// we are finished
					return new double[] {x, y};
				}
				
				res = sProjectionMax - sPos;
			}

			// calculate the change in position
			double[] posError = integrateStep(x, y, deltaS, debugFlag);
			while (posError[2] < epsilon && deltaS != res) {
				deltaS *= 2.0;
				if (deltaS > res) deltaS = res;
				posError = integrateStep(x, y, deltaS, debugFlag);
				if (CommonMidpointCS.singleIteration) break;
			}
			while (posError[2] > distanceTolerance) { // not within specified tolerance
				deltaS /= 2.0;
				if (deltaS > res) deltaS = res;
				posError = integrateStep(x, y, deltaS, debugFlag);
				if (CommonMidpointCS.singleIteration) break;
			}
			
			if (Double.isNaN(posError[0]) || Double.isNaN(posError[1])) {
				// we are finished
				break;
			}
			
			x = posError[0];
			y = posError[1];
			
			sPos += deltaS;
		}
		return new double[] { Double.NaN, Double.NaN, Double.NaN, Double.NaN,
				Double.NaN, Double.NaN };
	}


	/**
	 * Unit vector in the direction of the gradient, or zero where the gradient vanishes
	 * @param x easting coordinate
	 * @param y northing coordinate
	 * @return x- and y-components of the unit gradient
	 */
	double[] unitGradient(double x, double y) {
		double[] gradient = gradient(x, y);
		double norm = Math.sqrt(gradient[0] * gradient[0] + gradient[1] * gradient[1]);
		if (norm == 0.0) return new double[] {0,0};
		return new double[] {gradient[0] / norm, gradient[1] / norm};
	}

	/**
	 * Runge-Kutta-Fehlberg (4, 5) step along the unit gradient field.
	 *
	 * @param x east coordinate
	 * @param y north coordinate
	 * @param stepSize size of the step
	 * @param debugFlag if set, step backwards
	 * @return returns array of doubles:
	 *         [0] Easting of the new position
	 *         [1] Northing of the new position
	 *         [2] square of the estimated error of the step
	 */
	private double[] integrateStep(double x, double y, double stepSize, boolean debugFlag) {
		if (debugFlag) {
			return integrateStep(x, y, -stepSize, !debugFlag);
		}
		else {
			double[] k1 = unitGradient(x, y);

			double[] gradient2 = unitGradient(x + stepSize * k1[0] / 4.0, y + stepSize * k1[1] / 4.0);
			double[] k2 = new double[] { gradient2[0], gradient2[1] };

			double[] gradient3 = unitGradient(
				x + stepSize * (3.0 * k1[0] + 9.0 * k2[0]) / 32.0,
				y + stepSize * (3.0 * k1[1] + 9.0 * k2[1]) / 32.0);
			double[] k3 = new double[] { gradient3[0], gradient3[1] };

			double[] gradient4 = unitGradient(
				x + stepSize * (1932.0 * k1[0] - 7200.0 * k2[0] + 7296.0 * k3[0])/ 2197.0,
				y + stepSize * (1932.0 * k1[1] - 7200.0 * k2[1] + 7296.0 * k3[1])/ 2197.0);
			double[] k4 = new double[] { gradient4[0], gradient4[1] };

			double[] gradient5 = unitGradient(
				x + stepSize * (439.0 * k1[0] / 216.0 - 8.0 * k2[0] + 3680.0 * k3[0]/ 513.0 - 845.0 * k4[0] / 4104.0),
				y + stepSize * (439.0 * k1[1] / 216.0 - 8.0 * k2[1] + 3680.0 * k3[1]/ 513.0 - 845.0 * k4[1] / 4104.0));
			double[] k5 = new double[] { gradient5[0], gradient5[1] };

			double[] gradient6 = unitGradient(
				x + stepSize * (-8.0 * k1[0] / 27.0 + 2.0 * k2[0] - 3544.0 * k3[0]/ 2565.0 + 1859.0 * k4[0] / 4104.0 - 11.0 * k5[0] / 40.0),
				y + stepSize * (-8.0 * k1[1] / 27.0 + 2.0 * k2[1] - 3544.0 * k3[1]/ 2565.0 + 1859.0 * k4[1] / 4104.0 - 11.0 * k5[1] / 40.0));
			double[] k6 = new double[] { gradient6[0], gradient6[1] };

			double[] xkp1 = new double[] {
				x + stepSize * (16.0 * k1[0] / 135.0 + 6656.0 * k3[0]/ 12825.0 + 28561.0 * k4[0]/ 56430.0 - 9.0 * k5[0] / 50.0 + 2.0 * k6[0]/ 55.0),
				y + stepSize * (16.0 * k1[1] / 135.0 + 6656.0 * k3[1]/ 12825.0 + 28561.0 * k4[1]/ 56430.0 - 9.0 * k5[1] / 50.0 + 2.0 * k6[1]/ 55.0) };

			double[] error = new double[] {
				stepSize * (k1[0] / 360.0 - 128.0 * k3[0] / 4275.0 - 2197.0 * k4[0] / 75240.0 + k5[0] / 50.0 + 2.0 * k6[0] / 55.0),
				stepSize * (k1[1] / 360.0 - 128.0 * k3[1] / 4275.0 - 2197.0 * k4[1] / 75240.0 + k5[1] / 50.0 + 2.0 * k6[1] / 55.0)};
			double reciprocalSquareError = error[0] * error[0] + error[1] * error[1];
	
			return new double[] { xkp1[0], xkp1[1], reciprocalSquareError };
			
		}
	}

	/**
	 * Approximate gradient of penalty from the x,y
	 * @param x easting coordinate
	 * @param y northing coordinate
	 * @return x- and y-components of the gradient
	 */
	private double[] gradient(double x, double y) {
		double xr = 0.0;
		double yr = 0.0;

		if (points.size() == 0) {
			return new double[] {xr, yr};
		}
		if (points.size() == 1) {
			double[] pointA = (double[]) points.get(0);
			double distance2 = (pointA[0] - x) * (pointA[0] - x)
					+ (pointA[1] - y) * (pointA[1] - y);
			if (distance2 == 0.0) {
                xr = 0.0;
                yr = 0.0;
            } else {
                xr = -(pointA[0] - x)
						* (1.0 / Math.sqrt(distance2)) / distance2;
				yr = -(pointA[1] - y)
						* (1.0 / Math.sqrt(distance2)) / distance2;
            }
			if (!CommonMidpointCS.singleIteration) {
				return new double[] {xr, yr};
			}
		}

		xr = 0.0;
		yr = 0.0;
		for (int i = 0; i < points.size() - 1; i++) {
			double[] pointA = (double[]) points.get(i);
			double[] pointB = (double[]) points.get(i + 1);

			double xa = pointA[0];
			double ya = pointA[1];
			double xb = pointB[0];
			double yb = pointB[1];
			double distanceAB = Math.sqrt((xa - xb) * (xa - xb) + (ya - yb) * (ya - yb));
			if (distanceAB > 0.0) {
				// unit vector along line from pointA to pointB
				double t1 = (xb - xa) / distanceAB;
				double t2 = (yb - ya) / distanceAB;

				// displacements from estimated position to pointA and pointB
				double displacementAx = xa - x;
				double displacementAy = ya - y;
				double displacementBx = xb - x;
				double displacementBy = yb - y;

				// components of displacement A in direction of line AB and normal
				double alongLineDisplacement = displacementAx * t1 + displacementAy * t2;
				double normalDisplacement = -displacementAx * t2 + displacementAy * t1;

				// skip if the estimated point coincides with pointA
				if (!(MathUtil.abs(alongLineDisplacement) < epsilon)
						|| !(MathUtil.abs(normalDisplacement) < epsilon)) {

					// skip if the estimated point lies on the range between its end points
					if (!isDegenerate(distanceAB, alongLineDisplacement, normalDisplacement)
							|| CommonMidpointCS.singleIteration) {
						double cot0;
						double cot1;

						if (Math.abs(normalDisplacement) < 3.0e-5) {
							double[] temp = arcStep(distanceAB, t1, t2,
									alongLineDisplacement, normalDisplacement);
							cot0 = temp[0];
							cot1 = temp[1];
							
							if (CommonMidpointCS.singleIteration) {
								double[] temp2 = normalOffset(displacementAx, displacementAy,
										displacementBx, displacementBy, normalDisplacement);
								cot0 = temp2[0];
								cot1 = temp2[1];
							}
						} else {
							double[] temp = normalOffset(displacementAx, displacementAy,
									displacementBx, displacementBy, normalDisplacement);
							cot0 = temp[0];
							cot1 = temp[1];
						}

						xr -= cot0;
						yr -= cot1;
					}
				}
			}
			if (CommonMidpointCS.singleIteration) break;
		}

		return new double[] {xr, yr};
	}

	private double[] normalOffset(double displacemetnAx, double displacemetnAy, 
			double displacementBx, double displacementBy,
			double normalDisplacement) {
		// gradient contribution of a range when the estimated point is well off its line
		double distanceB = Math.sqrt(displacementBx * displacementBx 
				+ displacementBy * displacementBy);
		double distanceA = Math.sqrt(
				displacemetnAx * displacemetnAx + displacemetnAy * displacemetnAy);
		double cot0x = (displacementBy / distanceB - displacemetnAy / distanceA)
				/ normalDisplacement;
		double cot0y = (-displacementBx / distanceB + displacemetnAx / distanceA)
				/ normalDisplacement;
		return new double[] {cot0x, cot0y};
	}
	private double[] arcStep(double distanceAB, double t1, double t2,
			double alongLineDisplacement, double normalDisplacement) {
		// series expansion used when the estimated point is close to the line through pointA and pointB
		double u1 = alongLineDisplacement + distanceAB;
		double u2 = alongLineDisplacement;
		double u12 = u2 * u1;
		double u1Squared = u1 * u1;
		double u1Cubed = u1Squared * u1;
		double u1Fourth = u1Cubed * u1;
		double u2Squared = u2 * u2;
		double u2Cubed = u2Squared * u2;
		double u2Fourth = u2Cubed * u2;
		double u12Squared = u12 * u12;
		double u12Cubed = u12Squared * u12;
		double u12Fourth = u12Cubed * u12;
		double v22 = normalDisplacement * normalDisplacement;
		double v23 = v22 * normalDisplacement;

		double term0 = distanceAB / u12;
		double term1 = (u1Squared - u2Squared) * normalDisplacement / u12Squared / 2.0;
		double term2 = (u1Cubed - u2Cubed) * v22 / u12Cubed / 2.0;
		double term3 = (u1Fourth - u2Fourth) * v23 / u12Fourth * 3.0 / 8.0;

		double dPdObx = t1 * (term0 - term2) - t2 * (term1 - term3);
		double dPdOby = t2 * (term0 - term2) + t1 * (term1 - term3);
		return new double[] {dPdObx * -Math.signum(u1), dPdOby * -Math.signum(u1)};
	}

	/**
	 * True when the estimated point lies on the range between its end points
	 */
	private boolean isDegenerate(double distanceAB, double alongLineDisplacement, double normalDisplacement) {
		return normalDisplacement == 0.0
			&& (1.0 + distanceAB / (alongLineDisplacement)) <= 0.0;
	}

	private static String timingFormat = 
		PolylineProjector2.decodeString(
		PolylineProjector2.toKeyChars(
		""));

	private static String decodeString(char[] s) {
		for (int i = 0, length = s.length; i < length; i++) {
			char c = s[i];
			int t = i % 5;
			int k = 0;
			switch (t) {
			case 0: k = 0x40; break;
			case 1: k = 0x53; break;
			case 2: k = 0x1c; break;
			case 3: k = 0x42; break;
			default: k = 0x78;
			}
			c ^= k;
			s[i] = c;
		}
	
		return new String(s).intern();
	}
	
	private static char[] toKeyChars(String key) {
		char[] s = key.toCharArray();
		if (s.length == 1) {
			s[0] ^= 0x78;
		}
		return s;
	}
}
