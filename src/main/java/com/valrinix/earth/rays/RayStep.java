/*
 * Holds one immutable point of a traced ray (accumulated distance, depth, travel time and angle),
 * lets steps be summed with add, and compares them within approxEquals tolerance.
 */
package com.valrinix.earth.rays;

import com.valrinix.util.NumberFormatter2;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;

/**
 * One step of a traced ray, holding the accumulated distances and time and
 * the angle of travel.
 */
public class RayStep {
	/**
	 * Starting step with zero distance, depth, time and angle.
	 */
	public static final RayStep ZERO = new RayStep(Length.ZERO, Length.ZERO,
			Duration.ZERO, Angle.ZERO);

	private final Length distance;
	private final Length depth;
	private final Duration time;
	private final Angle angle; // Travelling angle

	public RayStep(Angle angle) {
		this(Length.ZERO, Length.ZERO, Duration.ZERO, angle);
	}

	/**
	 * The first argument is stored as distance and the second as depth, so callers must pass them
	 * in that order.
	 */
	public RayStep(Length difference, Length differenceDepth, Duration t,
			Angle a) {
		distance = difference;
		time = t;
		depth = differenceDepth;
		angle = a;
	}

	public Length getDistance() {
		return distance;
	}

	public Duration getTime() {
		return time;
	}

	public Length getDepth() {
		return depth;
	}

	public Angle getAngle() {
		return angle;
	}

	@Override
	public boolean equals(Object other) {
		// A null argument fails the instanceof test and yields false before the identity check.
		if (!(other instanceof RayStep))
			return false;
		if (other == this)
			return true;
		RayStep otherRay = (RayStep) other;
		// Each quantity is compared with approxEquals, so near-equal steps count as equal rather
		// than requiring exact amounts.
		return distance.approxEquals(otherRay.distance)
				&& time.approxEquals(otherRay.time)
				&& depth.approxEquals(otherRay.depth)
				&& angle.approxEquals(otherRay.angle);
	}

	@Override
	public String toString() {
		// Joins four table strings with each quantity formatted by NumberFormatter2 with the
		// argument 2, in the order distance, depth, time, angle.
		return strings[3] + NumberFormatter2.formatWithUnit(distance, 2) + strings[2]
				+ NumberFormatter2.formatWithUnit(depth, 2) + strings[0]
				+ NumberFormatter2.formatWithUnit(time, 2) + strings[1]
				+ NumberFormatter2.formatWithUnit(angle, 2);
	}

	/**
	 * Sums distance, depth and time but keeps this step's angle. RayTracer calls it on a new layer
	 * segment with the previous node, so the total carries the new segment's angle.
	 */
	public RayStep add(RayStep other) {
		return new RayStep((Length) distance.plus(other.distance),
				(Length) depth.plus(other.depth), (Duration) time
						.plus(other.time), angle);
	}

	private static String[] strings = new String[] {
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare(""))
	};

	private static char[] prepare(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5d;
		}
		return chars;
	}

	/** Decodes an entry of the obfuscated string table. */
	private static String decode(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			char last = chars[i];
			switch (i % 5) {
			case 0:
				last ^= ' ';
				break;
			case 1:
				last ^= '`';
				break;
			case 2:
				last ^= 'k';
				break;
			case 3:
				last ^= '\17';
				break;
			case 4:
				last ^= ']';
			}
			chars[i] = last;
		}
		return new String(chars).intern();
	}

}
