/*
 * Linear variogram whose normalized semivariance is |h|, so semivariance grows without bound.
 * correlation always throws, so the base covariance throws for any nonzero distance.
 */
package com.valrinix.lib.math.kriging.variograms;

public class LinearVariogram extends VariogramModel {


	/**
	 * Holds the message for the exception thrown by correlation; it is built once when the class
	 * loads.
	 */
	private static String message = decode(prepare(""));

	public LinearVariogram(double angle, double majorRange, double minorRange, double sill, double nugget, int dimension) {
		super(angle, majorRange, minorRange, sill, nugget, dimension);

	}

	@Override
	public double normalizedSemivariance(double distance) {
		// Example: sill 3, nugget 1 and h = -2 give 1 + 2 · 2 = 5 through the base class
		// semivariance.
		return (distance < 0.) ? -distance : distance;
	}


    @Override
    public double correlation(double distance) {
    	throw new UnsupportedOperationException(message);
    }

    @Override
	public boolean isBounded() {
    	// The model is bounded only when sill equals nugget, which leaves the semivariance flat.
    	return (partialSill == 0);
    }

    @Override
	public int getParameterCount() {
		// This is one less than the base count, for example 1 instead of 2 for an isotropic model
		// with no nugget.
		return super.getParameterCount() - 1;
	}

    @Override
    public VariogramType getType() {
    	return VariogramType.Linear;
    }

    @Override
    protected void allocateTables() {
           //nothing to do here
    }

    @Override
	protected void releaseTables() {
     //nothing to do here
    }

    // Decoding of the encoded string literal above
    private static char[] prepare(String s) {
        // A one-character input has that character XORed with a fixed mask; other lengths pass
        // through unchanged.
        char[] inpt = s.toCharArray();
        if (inpt.length == 1) {
                inpt[0] ^= 0x42;
        }
        return inpt;
    }

    private static String decode(char[] inpt) {
        int l = inpt.length;
        // Each character is XORed in place with one of five keys, chosen by its index mod 5, and
        // the result is interned.
        for (int i = 0; l > i; i++) {
                char value = inpt[i];
                char key;
                switch(i % 5) {
                case 0:
                        key = 41; break;
                case 1:
                        key = 1; break;
                case 2:
                        key = 28; break;
                case 3:
                        key = 40; break;
                default:
                        key = 66; break;
                }
                inpt[i] = (char) (value ^ key);
        }
        return new String(inpt).intern();
    }


}
