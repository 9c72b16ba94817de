/*
 * Turns a depth computed by another two-argument function into a rock density in grams per cubic
 * centimetre. evaluate passes its input to the depth function and reads the result as metres. It
 * asks the labelled medium for the rock at that depth and converts that rock's density. toString
 * labels the profile by the medium's name followed by the suffix field.
 */
package com.valrinix.earth.rock;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.process.function.Function2;
import com.valrinix.util.math.units.GeophysicsUnits;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.SI;

class DensityProfile implements Function2 {
	private final LithologyLabel medium;
	private final Function2 depthFunction;

	public DensityProfile( LithologyLabel medium, Function2 depthFunction ) {
		this.medium = medium;
		this.depthFunction = depthFunction;
	}
	
	@Override
	public double evaluate(double[] values) {
		// The depth function's raw output is taken as a length in metres, so that function must
		// return metres for the medium lookup to match.
		Length depth = (Length) Length.valueOf( depthFunction.evaluate(values), SI.METER );
		// The medium found at that depth must be an IsotropicRock, or the cast throws
		// ClassCastException.
		IsotropicRock mixAt = (IsotropicRock) medium.mediumFor(depth);
		VolumetricDensity density = mixAt.getDensity();
		// The conversion makes the returned number g/cm3 whatever unit the rock stores its density
		// in; for example 2650 kg/m3 comes out as 2.65.
		VolumetricDensity gcm3 = (VolumetricDensity) density.to(GeophysicsUnits.gramPerCubicCentimeter);
		return gcm3.getAmount();
	}

	private static String suffix = encode(decode(""));

	@Override
	public String toString() {
		return medium.getName() + suffix;
	}
	private static char[] decode(String s) {
      char[] chars = s.toCharArray();
      if(chars.length ==  1) chars[0] = (char)(chars[0]^(char)118);
      return chars;
   }
	private static String encode(char[] chars) {
      for(int i=0, l=chars.length; i<l; i++) {
         char c = chars[i];
         switch(i%5){
            case 0: c = (char)(c^(char)0x65);
                    break;
            case 1: c = (char)(c^(char)0x0c);
                    break;
            case 2: c = (char)(c^(char)0x2c);
                    break;
            case 3: c = (char)(c^(char)0x7c);
                    break;
            default: c = (char)(c^(char)118);
         }
         chars[i] = c;
      }
      return new String(chars).intern();
   }
}
