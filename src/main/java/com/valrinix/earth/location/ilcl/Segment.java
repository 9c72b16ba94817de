/*
 * Holds a straight segment between two points, given either directly or parsed from a line of
 * text. The text constructor splits the line on the characters in delimiters and parses each token
 * as a double. The values fill start x, start y, end x and end y, in that order.
 */
package com.valrinix.earth.location.ilcl;

import java.awt.geom.Point2D;
import java.util.StringTokenizer;

public class Segment {
	final Point2D start;
	final Point2D end;

	public Segment(Point2D start, Point2D end) {
		this.start = start;
		this.end = end;
	}

	public Segment(String line) {
		// Four slots: two coordinates for each of the two endpoints.
		int k = 0, l = 2 * 2;
		double[] array = new double[l];
		boolean back = SurfaceCoordSystem.mirrored;
		StringTokenizer st = new StringTokenizer(line, delimiters);

		// Each token must parse as a double, or Double.parseDouble throws NumberFormatException; a
		// fifth token would run past the four slots. When SurfaceCoordSystem.mirrored is true, the
		// loop stops after the first token and the other slots stay 0.0.
		while (st.hasMoreElements()) {
			String token = (String) st.nextElement();
			double value = Double.parseDouble(token);
			array[k++] = value;
			if (back)
				break;
		}
		// Java evaluates arguments left to right, so a++ reads slots 0 and 1 into start and slots
		// 2 and 3 into end; tokens 1, 2, 3, 4 give start (1,2) and end (3,4).
		int a = 0;
		start = new Point2D.Double(array[a++], array[a++]);
		end = new Point2D.Double(array[a++], array[a++]);
	}

	private static String delimiters = xorDecode(prepareKey(""));

	// First step of restoring an encoded string constant.
	private static char[] prepareKey(String text) {
		// A one-character input is first XORed with 3 * 33; then every character goes through the
		// five-value key in xorDecode.
		char[] l = text.toCharArray();
		if (l.length == 3 - 2)
			l[0] = (char) (l[0] ^ 3 * 33);
		return l;
	}

	// Second step: XORs each character with a repeating five-value key.
	private static String xorDecode(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			int k;
			switch (i % 5) {
				case 0 :
					k = 2 * 17 + 3;
					break;
				case 1 :
					k = 2 * 19 + 13;
					break;
				case 2 :
					k = 4 * 9 - 6;
					break;
				case 3 :
					k = 4 * 16 - 6;
					break;
				default :
					k = 27 * 2 + 45;
					break;
			}
			chars[i] = (char) (c ^ k);
		}
		return new String(chars).intern();
	}
}
