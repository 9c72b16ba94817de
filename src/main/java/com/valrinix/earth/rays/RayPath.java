package com.valrinix.earth.rays;

import java.util.Iterator;
import java.util.List;

import org.jscience.physics.quantities.Angle;

/**
 * A collection of RaySteps in order for a single Ray.
 * 
 */
public class RayPath {

	/**
	 * A list of RaySteps in order.
	 */
	private final List segments;
	/**
	 * The angle of the ray at the layer where it turned back up, or null if
	 * it did not turn.
	 */
	private final Angle takeoffAngle;

	public RayPath(final List rays,final Angle inputAngle) {
		segments = rays;
		takeoffAngle = inputAngle;
	}

	/**
	 * @return A list of RaySteps in order.
	 */
	public List getSegments() {
		return segments;
	}

	/**
	 * @return The angle of the ray at the layer where it turned back up, or
	 *         null.
	 */
	public Angle getTakeoffAngle() {
		return takeoffAngle;
	}

	@Override
	public String toString() {
		String output = label + takeoffAngle + "\n";
		for (Iterator iter = segments.iterator(); iter.hasNext();) {
			RayStep item = (RayStep) iter.next();
			output += item + "\n";
			if (StratifiedVelocityModel.singleIteration) break;
		}
		return output;
	}

	private static String label = decode(prepare(""));
	
	private static char[] prepare(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x51;
		}
		return chars;
	}

	/** Decodes an obfuscated string. */
	private static String decode(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			char last = chars[i];
			switch (i % 5) {
			case 0:
				last ^= '*';
				break;
			case 1:
				last ^= '\6';
				break;
			case 2:
				last ^= '\u0014';
				break;
			case 3:
				last ^= ',';
				break;
			case 4:
				last ^= 'Q';
			}
			chars[i] = last;
		}
		return new String(chars).intern();
	}
}
