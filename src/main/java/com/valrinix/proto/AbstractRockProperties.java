/*
 * Caches rock property values per property and statistic, computing missing ones through the
 * subclass hook and, for the mean only, deriving them from related properties. Every read goes
 * from getValue to getValueWithUnit to getValueChecked, which checks the two-level cache, calls
 * computeValue on a miss, falls back to deriveValue when the result is NaN for the mean, and
 * stores whatever it ends with. NaN results are stored too, so a failed lookup is not retried
 * until reset clears the cache. setHandle and getHandle hold the model list this object belongs
 * to.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;
import com.valrinix.util.Observable2;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public abstract class AbstractRockProperties extends Observable2 implements Curve {

	/**
	 * Maps each PropertyType to an inner synchronized map from Statistic2 to Double; storeValue
	 * creates each inner map on first use.
	 */
	protected Map cache = Collections.synchronizedMap(new EnumMap(PropertyType.class));
	private ObservableModelList model;

	@Override
	public double getValue(PropertyType p) {
		return getValueWithUnit(p, Statistic2.Mean);
	}

	/**
	 * Returns null when nothing is stored for the pair, which callers treat as a miss; a stored
	 * NaN comes back as a value, not as a miss.
	 */
	private Double cachedValue(PropertyType p, Statistic2 s) {
		Map mismatch = (Map) cache.get(p);
		if (mismatch != null) {
			return (Double) mismatch.get(s);
		}
		return null;
	}

	protected abstract double computeValue(PropertyType p, Statistic2 s);

	@Override
	public double getValueWithUnit(PropertyType p, Statistic2 s) {
		return getValueChecked(p, s, true);
	}

	@Override
	public double getValueChecked(PropertyType p, Statistic2 s, boolean check) {
		Double mismatch = cachedValue(p, s);
		if (mismatch != null) {
			return mismatch.doubleValue();
		}
		double prop = computeValue(p, s);
		// Derivation runs only when check is set and only for the mean; other statistics keep the
		// NaN from computeValue.
		if (check && Double.isNaN(prop)) {
			if (s == Statistic2.Mean) {
				prop = deriveValue(p);
			}
		}

		storeValue(p, s, prop);
		return prop;
	}

	/**
	 * Computes one million over the velocity, so a velocity of 2500 gives a slowness of 400. The
	 * lookup passes check as false, so deriving velocity from slowness cannot call back into
	 * deriving slowness from velocity without end. Returns NaN when p is not the slowness argument
	 * or the velocity is unknown.
	 */
	private double deriveFromPair(PropertyType p, PropertyType slowness, PropertyType velocity) {
		if (p != slowness) {
			return Double.NaN;
		}
		double v = getValueChecked(velocity, Statistic2.Mean, false);
		if (!Double.isNaN(v)) {
			return 1d / v * 1e6;
		}
		return Double.NaN;
	}

	private double deriveValue(PropertyType p) {
		double v = deriveFromPair(p, PropertyType.PSlowness, PropertyType.PVelocity);
		if (!Double.isNaN(v)) {
			return v;
		}

		v = deriveFromPair(p, PropertyType.SSlowness, PropertyType.SVelocity);
		if (!Double.isNaN(v)) {
			return v;
		}

		// The same helper works with the arguments swapped, because one million over a slowness of
		// 400 gives back a velocity of 2500.
		v = deriveFromPair(p, PropertyType.PVelocity, PropertyType.PSlowness);
		if (!Double.isNaN(v)) {
			return v;
		}

		v = deriveFromPair(p, PropertyType.SVelocity, PropertyType.SSlowness);
		if (!Double.isNaN(v)) {
			return v;
		}

		// The getValue calls in the branches below go through the checked path, so each input may
		// itself be derived and is cached as a side effect.
		if (p == PropertyType.BulkModulus) {
			double vp = getValue(PropertyType.PVelocity);
			double vs = getValue(PropertyType.SVelocity);
			if (Double.isNaN(vs)) {
				vs = 0;
			}
			// With density 2000, vp 3000 and a missing vs taken as zero, this gives 2000 * 9000000
			// * 1e-6 = 18000.
			return getValue(PropertyType.Density) * (vp * vp - vs * vs * 4d / 3d) * 1e-6;
		}

		if (p == PropertyType.PImpedance) {
			return getValue(PropertyType.PVelocity) * getValue(PropertyType.Density);
		}

		if (p == PropertyType.SImpedance) {
			return getValue(PropertyType.SVelocity) * getValue(PropertyType.Density);
		}

		if (p == PropertyType.VpOverVs) {
			return getValue(PropertyType.PVelocity) / getValue(PropertyType.SVelocity);
		}

		if (p == PropertyType.MuRho) {
			return getValue(PropertyType.SVelocity) * getValue(PropertyType.SVelocity) * getValue(PropertyType.Density) * getValue(PropertyType.Density);
		}

		// With vp 2 and vs 1 this is (4 - 2) / (2 * 3) = 1/3.
		if (p == PropertyType.PoissonRatio) {
			double vp = getValue(PropertyType.PVelocity);
			double vs = getValue(PropertyType.SVelocity);
			return (vp * vp - 2 * vs * vs) / (2.0 * (vp * vp - vs * vs));
		}

		// MuRho is read through getValue, so it may itself be derived by the branch above.
		if (p == PropertyType.LambdaRho) {
			// lambda rho = vp*vp*ro*ro - 2 mu rho;
			return getValue(PropertyType.PVelocity) * getValue(PropertyType.PVelocity) * getValue(PropertyType.Density) * getValue(PropertyType.Density) - 2 * getValue(PropertyType.MuRho);
		}
		// Any other property stays NaN, and getValueChecked caches that NaN.
		return Double.NaN;
	}

	@Override
	public void reset() {
		cache.clear();
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public String toString() {
		return cache.toString();
	}

	/**
	 * A later call for the same property and statistic overwrites the earlier value.
	 */
	protected void storeValue(PropertyType property, Statistic2 variable, double value) {
		Map mismatch = (Map) cache.get(property);
		if (mismatch == null) {
			cache.put(property, mismatch = Collections.synchronizedMap(new EnumMap(Statistic2.class)));
		}
		mismatch.put(variable, value);
	}

	@Override
	public void setHandle(ObservableModelList tree) {
		// A null handle is rejected with message as the exception text, and the previous handle
		// stays in place.
		if (tree == null) {
			throw new IllegalArgumentException(message);
		}
		this.model = tree;
	}

	@Override
	public ObservableModelList getHandle() {
		return model;
	}

	@Override
	public Curve copy() {
		return null;
	}
	/**
	 * Read by the RockPropertyTable constructors, which stop loading entries after the current one
	 * once it is nonzero.
	 */
	public static int breakFlag;

	public static int mode;
	private static String message = decodeString(toXorChars(""));
    
    private static char[] toXorChars(String str) {
      char[] values = str.toCharArray();
      if (values.length == 1) {
        values[0] ^= 0x2a;
     	} 
      return values;
    }
    private static String decodeString(char[] values) {
      for (int i = 0, length = values.length; i < length; i++) {
        values[i] ^= i % 5 == 0 ? 0x48 : (i % 5 == 1 ? 0x09 : (i % 5 == 2 ? 0x73 : (i % 5 == 3 ? 0x11 : 0x2a)));
      }
      return new String(values).intern();    
    } 


}
