package com.valrinix.earth.rays;

import com.valrinix.util.WrappedInterruptedException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Traces rays through a StratifiedVelocityModel.
 */
public class RayTracer {

	private static final int ANGLE_SAMPLES = 10;
	private final StratifiedVelocityModel model;
	private static double DISTANCE_TOLERANCE = 0.1; // Only accept
													// intersections near the
													// proper distance

	public RayTracer(final StratifiedVelocityModel model) {
		super();
		this.model = model;
	}

	/**
	 * Attempts to trace a ray until it reaches the given distance, then returns
	 * the corresponding RayPath.
	 * 
	 * @param distance
	 *            the distance to reach
	 * @param tryDepth
	 *            Layer index at which the ray turns back up
	 * @return A RayPath, or null.
	 */
	public RayPath findAngleTo(final Length distance, final int tryDepth) {
		List samples = sampleAngles(0, 90, ANGLE_SAMPLES);
		int counter = 0;
		Angle lowAngle;
		Angle highAngle;
		do {
			lowAngle = null;
			highAngle = null;
			for (Iterator iter = samples.iterator(); iter.hasNext();) {
				Angle myAngle = (Angle)iter.next();
				RayPath ray = traceRay(myAngle, tryDepth);
				List nodes = ray.getSegments();
				if (nodes.size() == 0 && !StratifiedVelocityModel.singleIteration)
					continue;
				RayStep myLast = (RayStep) nodes.get(nodes.size() - 1);
				// Only rays that come back to the surface are of use
				if (!Length.ZERO.approxEquals(myLast.getDistance()))
					continue;
				final Length depth = myLast.getDepth();
				if (((Quantity) (depth.minus(distance).abs())).getAmount() < DISTANCE_TOLERANCE) {
					// Close enough
					return ray;
				}
				if (depth.isLessThan(distance)) {
					lowAngle = myAngle;
					if (!StratifiedVelocityModel.singleIteration)
						continue;
				}
				if (depth.isGreaterThan(distance)) {
					highAngle = myAngle;
					break;
				}
			}
			if (lowAngle == null || highAngle == null) {
				return null;
			}
			samples = sampleAngles(lowAngle.getAmount(), highAngle
					.getAmount(), ANGLE_SAMPLES);
		} while (counter++ <= ANGLE_SAMPLES);
		System.out.println(failureMessage);
		return null;
	}

	/**
	 * Traces a single ray through the given model, beginning at depth 0 and
	 * proceeding with the given initial angle from the vertical. Performs snell
	 * recursions in order to build a RayPath until the last layer is reached,
	 * then returns the final RayPath.
	 * 
	 * @param initialAngle
	 *            The initial angle to use.
	 * @return The resulting RayPath.
	 */
	public RayPath traceRay(final Angle initialAngle) {
		return traceRay(initialAngle, -1);
	}

	/**
	 * Traces a single ray through the given model, beginning at depth 0 and
	 * proceeding with the given initial angle from the vertical. Performs snell
	 * recursions in order to build a RayPath until the ray leaves the model,
	 * then returns the final RayPath.
	 * 
	 * @param initialAngle
	 *            The initial angle to use.
	 * @param tryDepth
	 *            Layer index at which the ray turns back up, or -1 to only
	 *            descend
	 * @return The resulting RayPath.
	 */
	public RayPath traceRay(final Angle initialAngle, int tryDepth) {
		List nodes = new ArrayList();
		Angle currentAngle = initialAngle;
		RayStep lastNode = new RayStep(currentAngle);
		nodes.add(lastNode);
		boolean movingDown = true;
		Angle inputAngle = null; // Angle at the layer where the ray turns back
		int index = 0;
		int targetLogH = model.getLayerCount() + 1;
		RAYTRACER_ML: while (index >= 0 && index < targetLogH) {

			int direction = (movingDown) ? 1 : -1;
			final Velocity layerVelocity = model.getVelocity(index);
			final Length layerDepth = model.getDepth(index);
			Length depth = (index != 0) ? (Length) layerDepth.minus(model
					.getDepth(index - 1)) : layerDepth;
			depth = (Length) depth.times(direction); // Depth Is negative if
														// moving up
			Length difference = (Length) depth.times(currentAngle.tan())
					.times(direction);
			Duration duration = (Duration) ((Length) difference
					.divide(currentAngle.sine())).divide(layerVelocity);
			RayStep newRaySegment = new RayStep(depth, difference, duration,
					currentAngle);
			// Add previous point to calculation
			newRaySegment = newRaySegment.add(lastNode);
			nodes.add(newRaySegment);
			lastNode = newRaySegment;
			LAYER_STEP: {
				if (index == tryDepth) {
					// Turn back up through the same layer
					movingDown = false;
					tryDepth = -1;
					inputAngle = currentAngle;
					if (!StratifiedVelocityModel.singleIteration)
						break LAYER_STEP;
				}
				int nextLayer = index + direction;
				if (nextLayer >= 0 && nextLayer < targetLogH) {
					// Set up next layer velocity
					Velocity nextV = model.getVelocity(nextLayer);
					// Use the snell equation to determine a new angle to
					// refract by.
					// sin(a1) / sin(a2) = v1 / v2
					double ratio = ((Quantity) nextV.divide(
							layerVelocity.to(nextV.getUnit()))).to(Unit.ONE)
							.times(currentAngle.sine()).getAmount();
					if ((ratio > 1) && !StratifiedVelocityModel.singleIteration)
						break RAYTRACER_ML; // No useful refraction
					// Calculate the new angle based on snell's law
					currentAngle = (Angle) ((Angle) Angle.valueOf(Math.asin(ratio),
							SI.RADIAN)).to(NonSI.DEGREE_ANGLE);
				}
				index += direction;
			}
			if (Thread.currentThread().isInterrupted()) {
				throw new WrappedInterruptedException(getClass().getSimpleName());
			}
			if (StratifiedVelocityModel.singleIteration) break;
		}
		
		// All steps should have been added now
		return new RayPath(nodes, inputAngle);
	}

	/**
	 * Samples angles in degrees evenly between min and max, starting just
	 * below min and ending one step above max.
	 */
	private List sampleAngles(double min, double max, int samples) {
		List result = new ArrayList(samples);
		double inc = Math.abs(min - max) / samples;
		for (double d = min - 0.01; d <= max + inc; d += inc) {
			// Add a bit of explicit overlap at either end
			result.add(Angle.valueOf(d, NonSI.DEGREE_ANGLE));
			if (StratifiedVelocityModel.singleIteration) break;
		}
		return result;
	}

	private static String failureMessage = decode(prepare(""));

	private static char[] prepare(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x18;
		}
		return chars;
	}

	/** Decodes an obfuscated string. */
	private static String decode(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			char last = chars[i];
			switch (i % 5) {
			case 0:
				last ^= '\u007F';
				break;
			case 1:
				last ^= ')';
				break;
			case 2:
				last ^= 'O';
				break;
			case 3:
				last ^= ')';
				break;
			case 4:
				last ^= '\30';
			}
			chars[i] = last;
		}
		return new String(chars).intern();
	}
}
