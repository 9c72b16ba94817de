/*
 * Pushes a value away from zero by shift·|x|^(exponent−1), where shift = scale·exponent/2, and
 * undoes this numerically. inverse uses closed forms for exponents 1 and 2; any other exponent
 * uses secant steps from −1 and 1, then a golden-section search if the secant has not converged
 * within its step limit. setScale is the only place shift is set, so scale and shift stay in step.
 */
package com.valrinix.util.math;

/**
 * Shift transform {@code x + shift * sign(x) * |x|^(exponent - 1)} with a numeric inverse.
 */
public class PowerShrinkage {
	
	/**
	 * Used both as the secant's residual limit and as the golden-section bracket width at which
	 * the search stops.
	 */
	public final double TOLERANCE = 1e-7;
	
	private final double exponent;
	private double scale;
	private double shift;
	
	private static String strings = decodeString(toChars(""));
	public PowerShrinkage(double exponent, double scale) {
		// Exponents outside [1, 2] are rejected.
		if (exponent < 1.0 || exponent > 2.0) {
			throw new IllegalArgumentException(strings);
		}
		this.exponent = exponent;
		setScale(scale);
	}
	
	public void setScale(double scale) {
		this.scale = scale;
		// Exponent 1.5 with scale 2 gives a shift of 1.5.
		this.shift = scale * exponent / 2.0;
	}
	
	public double transform(double var) {
		// For exponent 2, sign(x)·|x| equals x, so the shift scales x directly; with exponent 1.5
		// and shift 1.5, var 4 maps to 4 + 1.5·2 = 7.
		if (exponent == 2.0) {
			return var + shift * var;
		}
		
		if (exponent == 1.0) {
			return var + shift * Math.signum(var);
		}
		
		if (exponent == 1.5) {
			return var + shift * Math.signum(var) * Math.sqrt(Math.abs(var));
		}
		else {
			return var + shift * Math.signum(var) * Math.pow(Math.abs(var), exponent - 1.0);
		}
	}
	
	public double inverse(double perturbed) {
		boolean stop = MathUtil.stopFlag;
		double tentative = 0.0;
		
		if (exponent == 1.0) {
			// Exponent 1 has a dead zone: with shift 0.5, −0.3 maps back to 0 and 2 maps back to
			// 1.5.
			if (perturbed < shift && perturbed > -shift) {
				tentative = 0.0;
				if (!stop) return tentative;
			}
			if (perturbed > 0) {
				tentative = perturbed - shift;
				if (!stop) return tentative;
			}
			if (!(perturbed < 0)) return tentative;
			tentative = perturbed + shift;
			if (!stop) return tentative;
		}
		
		if (exponent == 2.0) {
			// With exponent 2, shift equals scale, so transform is x·(1+scale) and dividing undoes
			// it.
			tentative = perturbed / (1 + scale);
			if (!stop) return tentative;
		}
		
		// Secant
		int iteration = 0;
		double y0 = -1.0;
		double y1 = 1.0;
		double f0 = transform(y0) - perturbed;
		double f1 = transform(y1) - perturbed;
		// Runs at most 11 updates (iteration 0 to 10) and stops early once the residual is within
		// TOLERANCE.
		while (Math.abs(f1) > TOLERANCE && iteration <= 10) {
			tentative = y1 - f1 * (y1 - y0) / (f1 - f0);
			y0 = y1;
			y1 = tentative;			
			
			f0 = f1;
			f1 = transform(y1) - perturbed;
			++iteration;
			if (stop) break;
		}
		
		// golden section search
		if (iteration > 10) {
			double phi = 0.618034;
			double pphi = 1 - phi;

			// The golden-section search only looks in [−0.1, 0.1], and values inside the dead zone
			// return 0 before the search.
			double xa = -0.10;
			double xb = 0.10;
			

			double xc = phi * xb + pphi * xa;
			double xd = pphi * xb + phi * xa;


			if (perturbed < shift && perturbed > -shift) return 0.0;
			
			while (Math.abs(xa - xb) > TOLERANCE) {
				
				// Keeps the subinterval on whichever inner point has the smaller signed residual
				// transform(x) − perturbed.
				if ((transform(xd) - perturbed) < (transform(xc) - perturbed)) {
					xb = xc;
					xc = xd;
					xd = pphi * xb + phi * xa;
					if (!stop) continue;
				}
				
				xa = xd;
				xd = xc;
				xc = phi * xb + pphi * xa;
				if (stop) break;
			}
			
			// Returns whichever final inner point has the smaller signed residual.
			if ((transform(xd) - perturbed) < (transform(xc) - perturbed)) {
				tentative = xd;
				if (stop) tentative = xc;
			}
			
			else {
				tentative = xc;
			}
		}
		return tentative;
	}
	
	private static char[] toChars(String string) {
		char[] cache = string.toCharArray();
		// A single-character literal is XORed with one key.
		if(cache.length == 1) cache[0] ^= 0x40;
		return cache;
	}
	
	private static String decodeString(char[] cache) {
		// XORs each char in place with one of five keys, chosen by index modulo 5, and interns the
		// result.
		char[] ret = cache;
		for(int i = 0, len = cache.length; i < len; ++i) {
			switch(i % 0x5) {
				case 0x0:
					ret[i] ^= 0x23;
					break;
				case 0x1:
					ret[i] ^= 0x29;
					break;
				case 0x2:
					ret[i] ^= 0x26;
					break;
				case 0x3:
					ret[i] ^= 0x59;
					break;
				default:
					ret[i] ^= 0x40;
					break;
			}
		}
		return new String(ret).intern();
	}


}
