package com.valrinix.lib.math.kriging;

import cern.colt.list.DoubleArrayList;

/**
 * <p>Collects sample points and builds {@link SamplePoints} from them.</p>
 */
public class DataBuilder {
	private final DoubleArrayList xs = new DoubleArrayList();
	private final DoubleArrayList ys = new DoubleArrayList();
	private final DoubleArrayList zs;
	private final DoubleArrayList values;
	
	/**
	 * <p>Constructor for DataBuilder.</p>
	 *
	 * @param is3D whether the points have a z coordinate.
	 */
	public DataBuilder(final boolean is3D) {
		zs = is3D ? new DoubleArrayList() : null;
		values = new DoubleArrayList();
	}

	/**
	 * <p>Adds a 3D point.</p>
	 *
	 * @param x a double.
	 * @param y a double.
	 * @param z a double.
	 * @param value a double.
	 */
	public void add(final double x, final double y, final double z, final double value) {
		xs.add(x);
		ys.add(y);
		zs.add(z);
		values.add(value);
	}
	
	/**
	 * <p>Adds a 2D point; throws if the first point found with this x also has this y.</p>
	 *
	 * @param x a double.
	 * @param y a double.
	 * @param value a double.
	 */
	public void add(final double x, final double y, final double value) {
		final int indexOf = xs.indexOf(x);
		if (indexOf == -1 || indexOf != ys.indexOf(y)) {
			xs.add(x);
			ys.add(y);
			values.add(value);
		} else {
			throw new RuntimeException(messages[1] + values.get(indexOf) + messages[0] + value);
		}
	}
	
	/**
	 * <p>build.</p>
	 *
	 * @return a {@link com.valrinix.lib.math.kriging.SamplePoints} object.
	 */
	public SamplePoints build() {
		return zs != null ? new SamplePoints(xs, ys, zs, values) : new SamplePoints(xs, ys, values);
	}

	private static String[] messages = { xorDecode(xorPrepare("")), xorDecode(xorPrepare("")) };
    
    private static char[] xorPrepare(String word) {
		char[] chars = word.toCharArray();
		if (chars.length ==  1) chars[0] = (char) (chars[0] ^ 8);
			return chars;
		}

		private static String xorDecode(char[] sb) {
	    	int i = sb.length;
	    	while (i-->0) {
	    		switch (i % 5) {
	    		case 0: sb[i] = (char) (sb[i] ^ 8); break;
	    		case 1: sb[i] = (char) (sb[i] ^ 80); break;
	    		case 2: sb[i] = (char) (sb[i] ^ 10); break;
	    		case 3: sb[i] = (char) (sb[i] ^ 20); break;
	    		case 4:
	    		default: sb[i] = (char) (sb[i] ^ 8); break;
	    		}
	    		
	    	}
	        return (new String(sb)).intern();
		} 
}
