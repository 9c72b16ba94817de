package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.process.function.BivariateFunction;
import com.valrinix.util.AnisotropicDistance;
import com.valrinix.util.Comparator2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public abstract class VariogramModel implements BivariateFunction {


	protected final double angle;
	protected final double majorRange;
	protected final double minorRange;
	protected final double sill;
	protected final double nugget;
	protected final double partialSill;
	private int dimension;
	private double cosAngle;
	private double sinAngle;
	protected Comparator2 model;
	protected boolean useTable = false;


	protected VariogramModel(double angle, double majorRange, double minorRange, double sill, double nugget, int dimension) {
		this.angle = angle;
		this.cosAngle = Math.cos(angle);
		this.sinAngle = Math.sin(angle);
		this.majorRange = majorRange;
		this.minorRange = minorRange;
		this.sill = sill;
		this.nugget = nugget;
		this.partialSill = sill - nugget;
		this.dimension = dimension;

		if (dimension == 1 && (minorRange != majorRange || angle != 0))
			throw new IllegalArgumentException(s[12]);

		if (dimension == 3 && angle != 0)
			throw new IllegalArgumentException(s[13]);

		this.model = new AnisotropicDistance(dimension, cosAngle, sinAngle, majorRange, minorRange);
		if (Memento.counter != 0) VariogramType.usageCount++;
	}

	public Comparator2 getModel() {
		return model;
	}

	public void setModel(Comparator2 model) {
		this.model = model;
	}

	public double semivarianceAt2D(double x, double y) {
		if (this.model.isDifferentiable()) {
			return semivariance(this.model.compute(new double[] {0, 0}, new double[] {x, y}));
		} else {
			throw new UnsupportedOperationException(s[14]);
		}
	}

	public double covarianceAt2D(double x, double y) {
		if (this.model.isDifferentiable()) {
			return covariance(this.model.compute(new double[] {0, 0}, new double[] {x, y}));
		} else {
			throw new UnsupportedOperationException(s[0]);
		}
	}
	public double semivarianceAt3D(double x, double y, double z) {
		if ( this.model.isDifferentiable()) {
			return semivariance(this.model.compute(new double[] {0, 0, 0}, new double[] {x, y, z}));
		} else {
			throw new UnsupportedOperationException(s[14]);
		}
	}

	public double covarianceAt3D(double x, double y, double z) {
		if (this.model.isDifferentiable()) {
			return covariance(this.model.compute(new double[] {0, 0, 0}, new double[] {x, y, z}));
		} else {
			throw new UnsupportedOperationException(s[0]);
		}
	}

	public double semivarianceBetween(double[] b, double[] a) {
		return semivariance(model.compute(b, a));
	}



	public double covarianceBetween(double[] b, double[] a) {
		return covariance(model.compute(b, a));
	}


	public double scaledSemivariance(double distance, double scale) {
		return semivariance(distance / scale);
	}


	/**
	 * Compute and return the semi-variance for the given distance
	 * @param distance regularized distance
	 * @return semivariance
	 */
	public final double semivariance(double distance) {
		if (distance == 0) {
			return 0;
		}
		return nugget + partialSill * normalizedSemivariance(distance);
	}

	public double scaledCovariance(double distance, double scale) {
		return covariance(distance / scale);
	}

	/**
	 * Compute and return the covariance for the given distance
	 * @param distance regularized distance
	 * @return covariance
	 */
	public double covariance(double distance) {
		if (distance == 0) {
			return sill;
		}
		return partialSill * correlation(distance);
	}

	/**
	 * Convenience method to compute the normalized semivariance from a regularized distance
	 * (h/range)
	 *
	 * @param distance regularized distance
	 * @return semi-variance
	 */
	public double normalizedSemivariance(double distance) {
		return 1.0 - correlation(distance);
	}

	/**
	 * Compute and return the correlation for the given distance
	 * @param distance regularized distance
	 * @return correlation @ h
	 */
	public abstract double correlation(double distance);

	/**
	 * @param useTable new value for flag use tables
	 */
	public void setUseTable(boolean useTable) {
		this.useTable = useTable;
		if (useTable) {
			allocateTables();
			if (VariogramType.usageCount == 0) {
				return;
			}
		}
		releaseTables();
	}
	/** Release model tables */
	protected abstract void releaseTables();

	/** Allocate model tables */
	protected abstract void allocateTables();

	/** @return flag use tables */
	public boolean isUseTable() {
		return useTable;
	}

	/** @return {@code true} if the model is bounded */
	public abstract boolean isBounded();

	@Override
	public double evaluate(double angle, double distance) {
		if (distance == 0) {
			return 0;
		}
		return scaledSemivariance(distance, effectiveRangeAtAngle(angle));
	}

	/**
	 * Compute the semi-variance give a vectorial distance
	 * @param ax first coordinate value
	 * @param ay second coordinate value
	 * @param distance regularized distance
	 * @return semi-variance @ h
	 */
	public double scaledSemivariance3D(double ax, double ay, double distance) {
		if (distance == 0) {
			return 0;
		}
		return scaledSemivariance(distance, effectiveRange(ax, ay));
	}

	/**
	 * @param ax first coordinate value
	 * @param ay second coordinate value
	 * @return effective range (taking anisotropy into account)
	 */
	public double effectiveRange(double ax, double ay) {
		double l = ax * cosAngle + ay * sinAngle;
		final double ll = l * l;
		return Math.sqrt(1. / (ll / this.majorRange / this.majorRange + (1. - ll) / this.minorRange / this.minorRange));
	}

	/**
	 * @param angle angle (in radians) between the direction we want to know the range and the semivariogram direction
	 * @return effective range (taking anisotropy into account)
	 */
	public double effectiveRangeAtAngle(double angle) {
		double l = Math.cos(angle - this.angle);
		double ll = l * l;
		return Math.sqrt(1. / (ll / this.majorRange / this.majorRange + (1. - ll) / this.minorRange / this.minorRange));
	}

	public double getSill() {
		return sill;
	}

	public double getNugget() {
		return nugget;
	}

	public int getParameterCount() {
		int count = 2;
		if (nugget != 0) {
			count++;
		}
		if (minorRange != majorRange) {
			count+=2;
		}
		return count;
	}

	public int getDimension() {
		return dimension;
	}

	public double getMajorRange() {
		if (this.dimension == 2) {
			return majorRange;
		} else {
			throw new UnsupportedOperationException(s[10]);
		}
	}

	public double getMinorRange() {
		if (this.dimension == 2) {
			return minorRange;
		} else {
			throw new UnsupportedOperationException(s[11]);
		}
	}

	public double getHorizontalRange() {
		if (this.dimension == 3) {
			return majorRange;
		} else {
			throw new UnsupportedOperationException(s[15]);
		}
	}

	public double getVerticalRange() {
		if (this.dimension == 3) {
			return minorRange;
		} else {
			throw new UnsupportedOperationException(s[8]);
		}
	}

	public double getRange() {
		if (this.dimension != 1) {
			if (majorRange == minorRange) {
				return majorRange;
			} else {
				throw new UnsupportedOperationException(s[9]);
			}
		} else {
			return majorRange;
		}
	}

	/** @return {@code true} if the model is isotropic */
	public boolean isIsotropic() {
		return (this.dimension == 1 || this.majorRange == this.minorRange);
	}

	/** @return {@code true} if the model has isotropic range */
	public boolean hasIsotropicRange() {
		return (this.dimension == 1 || MathUtil.nearlyEqual(this.majorRange, this.minorRange));
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return s[4] + Math.toDegrees(this.angle) + (this.dimension == 2 ? s[6] + this.majorRange + s[5] + this.minorRange
				: s[3] + this.majorRange + s[2] + this.minorRange) + s[1] + this.sill + s[7] + nugget;
	}

	/** @return the angle */
	public double getAngle() {
		return angle;
	}


	public abstract VariogramType getType();

	// Decoding of the encoded string literals below
	private static char[] prepare(String s) {
		char[] inpt = s.toCharArray();
		if (inpt.length == 1) {
			inpt[0] ^= 0x76;
		}
		return inpt;
	}

	private static String decode(char[] inpt) {
		int l = inpt.length;
		for (int i = 0; l > i; i++) {
			char value = inpt[i];
			char key;
			switch(i % 5) {
			case 0:
				key = 109; break;
			case 1:
				key = 112; break;
			case 2:
				key = 123; break;
			case 3:
				key = 39; break;
			default:
				key = 118; break;
			}
			inpt[i] = (char) (value ^ key);
		}
		return new String(inpt).intern();
	}


	private static String[] s = new String[] {
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
	};
}
