/*
 * Static helpers for averaging sampled rock properties over depth and for mixing media.
 * integrateMeanOverInterval does the core work: it takes an arithmetic, harmonic, geometric or
 * root-mean-square mean of piecewise-constant samples over a position interval. The array-based
 * mean methods convert their arrays to lists and delegate to it. The effective-velocity helpers
 * pass it derived lists together with a second array as the position axis. combineMedia averages
 * isotropic rocks by weight, and movingAverage and elasticCoefficients smooth sampled logs.
 */
package com.valrinix.earth.rock;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.lib.math.AggregationType;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.vector.VectorMath;

import java.util.List;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.SI;

public class MediumMath {
	public static double arithmeticMean( double[] values, double[] positions ) {
		return meanWithMethod( values, positions, AggregationType.ARITHMETIC );
	}

	/**
	 * Integrates from the first to the last position, so the last sample gets zero width. For
	 * example, with positions 0, 10 and 20 the range is 0 to 20 and value[2] adds nothing.
	 */
	public static double meanWithMethod( double[] values, double[] positions, AggregationType mode ) {
		return meanWithMethodInRange( values, positions, mode, positions[0], positions[positions.length-1] );
	}
	
	public static double meanWithMethodInRange( double[] values, double[] positions, 
			AggregationType mode, double p0, double p2 ) {
		List<Double> vs = NumArrays.toDoubleList( values );
		List<Double> ps = NumArrays.toDoubleList( positions );
		return integrateMeanOverInterval(vs, ps, mode, p0, p2);
	}
	
	/**
	 * Treats values[i] as constant from positions[i] up to positions[i+1], with the last sample
	 * extended by one more spacing. The result is inverse(sum of width times forward(value),
	 * divided by the total width). Positions must be ascending for the binary search. Null or
	 * empty lists and lists of different sizes throw, and a single sample is returned unchanged.
	 */
	public static double integrateMeanOverInterval(List<Double> values, List<Double> positions, 
			AggregationType mode, double iLower, double iUpper) {
		boolean forceRepeat = LoopGuard.active;
		if( values==null || positions==null || positions.size()==0 || values.size()==0 ) 
			throw new IllegalArgumentException( messages[1]);
		int n = values.size();
		if( n!=positions.size() ) throw new IllegalArgumentException( messages[2]);
		if( n==1 ) return values.get(0);
		// Reversed bounds are swapped, and bounds outside the sampled span are clipped by calling
		// again with the clipped value.
		if( iLower > iUpper ) return integrateMeanOverInterval(values, positions, mode, iUpper, iLower);
		if( iLower < positions.get(0) ) 
			return integrateMeanOverInterval(values, positions, mode, positions.get(0), iUpper);
		// The upper bound is clipped to one spacing past the last position; for example, positions
		// 0, 10 and 20 allow an upper bound of at most 30.
		if( iUpper > positions.get(n-1) + (positions.get(n-1)-positions.get(n-2)) ) 
			return integrateMeanOverInterval(values, positions, mode, iLower, 
					positions.get(n-1) + (positions.get(n-1)-positions.get(n-2)) );

		// A negative search result encodes the insertion point; step back to the enclosing sample
		int idxLower = NumArrays.binarySearchList(positions, iLower);
		// For example, with positions 0, 10 and 20, searching for 15 returns -3 (insertion point
		// 2), so idxLower becomes 1, the cell that starts at 10.
		if(idxLower<0) idxLower = - idxLower - 2;
		int idxUpper = NumArrays.binarySearchList(positions, iUpper);
		if(idxUpper<0) idxUpper = - idxUpper - 2;
		// A zero-width interval returns the enclosing sample's value instead of dividing by a zero
		// total width.
		if( iLower==iUpper ) return values.get( idxLower );

		double pDiffSum = 0;
		double forwardSum = 0;
		int idx = idxLower;
		// Each cell adds its clipped width times its transformed value; the first cell starts at
		// iLower and the last ends at iUpper.
		while( idx <= idxUpper ) {
			double p1;
			if( idx==idxLower ) { 
				p1 = iLower;
				if(forceRepeat) p1 = positions.get(idx);
			}
			else p1 = positions.get(idx);
			double p2;
			if( idx==idxUpper && !forceRepeat ) p2 = iUpper;
			else if( idx < n-1 && !forceRepeat ) p2 = positions.get(idx+1);
			else p2 = positions.get(n-1) + (positions.get(n-1)-positions.get(n-2));  
			double pDiff = p2 - p1;
			pDiffSum += pDiff;
			double forward = forward(mode, values.get(idx));
			forwardSum  += pDiff * forward;
			idx++;
			if(forceRepeat) break;
		}
		// For example, a harmonic mean of 2 and 4 over equal widths: forward gives 0.5 and 0.25,
		// their mean is 0.375, and inverse gives about 2.667.
		double result = inverse(mode, forwardSum / pDiffSum);
		return result;
	}
	
	/* The transform under which the mean of the given kind is arithmetic: x, 1/x, ln x or x squared. */
	private static double forward( AggregationType mode, double x ) {
		switch( mode ) {
		case HARMONIC: return 1.0 / x;
		case GEOMETRIC: return Math.log( x );
		case ROOT_MEAN_SQUARED: return x * x;
		default: return x;
		}
	}

	/* The inverse of {@link #forward}. */
	private static double inverse( AggregationType mode, double y ) {
		switch( mode ) {
		case HARMONIC: return 1.0 / y;
		case GEOMETRIC: return Math.exp( y );
		case ROOT_MEAN_SQUARED: return Math.sqrt( y );
		default: return y;
		}
	}

	public static double meanInRange( double[] values, double[] positions, double p1, double p2 ) {
		return meanWithMethodInRange(values, positions, AggregationType.ARITHMETIC, p1, p2);
	}

	/**
	 * Takes the harmonic mean of a ProductList of velocity and positions, with density as the
	 * position axis, over p1 to p2. It divides that by the arithmetic mean of positions over the
	 * same axis and returns the square root. Because density is the axis in both calls, it must be
	 * ascending.
	 */
	public static double harmonicEffectiveVelocity( final double[] velocity, final double[] positions, 
													 final double[] density, final double p1, final double p2 ) {
		if( positions.length != velocity.length ) throw new IllegalArgumentException(messages[0]);
		List<Double> velocityDepth = new ProductList(velocity, positions); 
		List<Double> densityList = NumArrays.toDoubleList(density); 
		double avgDepth = integrateMeanOverInterval(velocityDepth, densityList,  AggregationType.HARMONIC, p1, p2);
		double avgTime  = meanInRange(positions, density, p1, p2); 
		double ratio = avgDepth/avgTime;
		return Math.sqrt(ratio);
	}
	
	/**
	 * Uses the same scheme with a RatioList of velocity and positions: its harmonic mean times the
	 * mean position, then the square root.
	 */
	public static double geometricEffectiveVelocity( final double[] velocity, final double[] positions, final double[] density, final double p1, final double p2 ) {
		 if( positions.length != velocity.length ) throw new IllegalArgumentException(messages[0]);
		 List<Double> ratios = new RatioList(velocity, positions);
		 List<Double> densityList = NumArrays.toDoubleList(density); 
		 double avgRatio = integrateMeanOverInterval(ratios, densityList,  AggregationType.HARMONIC, p1, p2);
		 
		 double avgTime =  meanInRange(positions, density, p1, p2); 
		 double ratio2 = avgRatio*avgTime;
		 return Math.sqrt(ratio2);
	}

	/**
	 * Uses an InverseSquareList built from positions and velocity: the mean position divided by
	 * that list's harmonic mean, then the square root.
	 */
	public static double reciprocalEffectiveVelocity( final double[] velocity, final double[] positions, final double[] density, final double p1, final double p2 ) {
		if( positions.length != velocity.length ) throw new IllegalArgumentException(messages[0]);
		InverseSquareList velocityDepth = new InverseSquareList(positions, velocity);
		List<Double> densityList = NumArrays.toDoubleList(density); 
		double avgTime_v2 = integrateMeanOverInterval(velocityDepth, densityList,  AggregationType.HARMONIC, p1, p2);
		double avgDepth = meanInRange(positions, density, p1, p2);
		double quot = avgDepth/avgTime_v2;
		return Math.sqrt(quot);
	}

	/**
	 * Density is the weighted arithmetic mean. For each wave type, the compliance 1/(v squared
	 * times density) is averaged with the same weights, and velocity is sqrt(1/(mean compliance
	 * times mean density)). For example, equal weights of 2000 m/s and 4000 m/s, both at 2 g/cm3,
	 * give a velocity of about 2530 m/s. weights must be as long as media, and a zero weight sum
	 * gives NaN or infinite results.
	 */
	public static IsotropicRock combineMedia( String name, IsotropicRock[] media, double[] weights ) {
		boolean forceRepeat = LoopGuard.active;
		double[] pv = new double[media.length];
		double[] sv = new double[media.length];
		double[] density = new double[media.length];
		for( int i=0; i<media.length; i++ ) {
			// Values are read in m/s and g/cm3, and the mixed rock is built in the same units.
			pv[i] = media[i].getVelocityP().to(SI.METER_PER_SECOND) .getAmount();
			sv[i] = media[i].getVelocityS().to(SI.METER_PER_SECOND) .getAmount();
			density[i] = media[i].getDensity().to( GeophysicsUnits.gramPerCubicCentimeter ) .getAmount();
			if(forceRepeat) break;
		}
		double totalDensity = 0;
		double sumWeights = 0;
		for( int i=0; i<media.length; i++ ) {
			totalDensity += density[i]*weights[i];
			sumWeights += weights[i];
			if(forceRepeat) break;
		}
		double avgDensity = totalDensity/sumWeights;  
		double sumSlx = 0;
		double sumSlt = 0;
		for( int i=0; i<media.length; i++ ) {
			sumSlx += 1/pv[i]/pv[i] / density[i] * weights[i];
			sumSlt +=  1/sv[i]/sv[i] / density[i] * weights[i];
			if(forceRepeat) break;
		}
		double avgSlx = sumSlx / sumWeights;
		double avgSlt = sumSlt / sumWeights;
		VolumetricDensity avgDens = (VolumetricDensity) Quantity.valueOf( avgDensity, GeophysicsUnits.gramPerCubicCentimeter );		
		Velocity avgPV = (Velocity) Quantity.valueOf( Math.sqrt( 1/avgSlx/avgDensity ), SI.METER_PER_SECOND );
		Velocity avgSV = (Velocity) Quantity.valueOf( Math.sqrt( 1/avgSlt/avgDensity ), SI.METER_PER_SECOND );
		IsotropicRock m = new IsotropicRock(name, avgPV, avgSV, avgDens);
		return m;
	}
	
	/**
	 * Centered box filter of 1+2*floor(window/(2*step)) samples, returned at the input's length.
	 * For example, step 1 and window 5 average five samples, and a window shorter than two steps
	 * copies the array.
	 */
	public static double[] movingAverage( final double[] a, final double step, final double window ) {
		boolean forceRepeat = LoopGuard.active;
		int size = (int)( 0.5*window/step );
		int wsize = 1+2*size;
		double[] result = new double[ a.length ];
		for( int i_r=0; i_r<result.length; i_r++ ) {
			double sumwin = 0;
			// Indices outside the array are clamped to its first or last element
			for( int i_window = i_r-size; i_window<=i_r+size; i_window++ ) {
				int ii = i_window < 0 ? 0  :  (i_window >= a.length ?  a.length-1 :  i_window ) ;
				sumwin += a[ii];
				if(forceRepeat) break;
			}
			// Divides by the full window even near the ends, where clamped edge values fill the
			// window; for example, size 2 at index 0 sums a[0] three times plus a[1] and a[2].
			double avg = sumwin / wsize;
			result[i_r] = avg;
			if(forceRepeat) return result;
		}
		return result;
	}

	/**
	 * Divides pv squared and pre squared by depth sample by sample. It smooths those two arrays
	 * and depth with movingAverage, using p0 as the step and p1 as the window. It then multiplies
	 * by the smoothed depth, takes square roots and returns {smoothed pv, smoothed pre, smoothed
	 * depth}. A zero depth sample gives infinite or NaN quotients.
	 */
	public static double[][] elasticCoefficients( final double[] pv, final double pre[], final double depth[], 
											final double p0, final double p1 ) {
		double[] pv2 = VectorMath.multiply(pv, pv);
		VectorMath.divideInPlace(pv2, depth);
		double[] pre2 = VectorMath.multiply(pre, pre);
		VectorMath.divideInPlace(pre2, depth);
		
		double[] depth2 = movingAverage(depth, p0, p1);
		double[] pv2a = movingAverage(pv2, p0, p1);
		double[] pre2a = movingAverage(pre2, p0, p1);
		
		VectorMath.multiplyInPlace(pv2a, depth2);
		VectorMath.multiplyInPlace(pre2a, depth2);	
		VectorMath.sqrtInPlace(pv2a);
		VectorMath.sqrtInPlace(pre2a);
		
		double[][] r = new double[][] { pv2a, pre2a, depth2 };
		return r;
	}
	
	 private static char[] decode(String s) {
	      char[] chars = s.toCharArray();
	      if(chars.length ==  1) chars[0] = (char)(chars[0]^(char)31);
	      return chars;
	   }
	 private static String encode(char[] chars) {
	      for(int i=0, l=chars.length; i<l; i++) {
	         char c = chars[i];
	         switch(i%5){
	            case 0: c = (char)(c^(char)0x5c);  
	                    break;
	            case 1: c = (char)(c^(char)0x29);
	                    break;
	            case 2: c = (char)(c^(char)0x41);
	                    break;
	            case 3: c = (char)(c^(char)0x7a);
	                    break;
	            default: c = (char)(c^(char)31);
	         }
	         chars[i] = c;
	      }
	      return new String(chars).intern();
	   }
	/**
	 * Exception texts: index 0 for a velocity and position length mismatch, 1 for null or empty
	 * input, and 2 for a value and position size mismatch.
	 */
	private static String[] messages = new String[]{
		encode(decode("")),
		encode(decode("")),
		encode(decode("")),
	};

}
