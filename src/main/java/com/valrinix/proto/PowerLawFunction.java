/*
 * Represents a fitted power law y = k * x^b with two parameters and a fixed standard error.
 * evaluate computes it from the stored parameters, getDescription renders it as text from the
 * formatted parameters, the first variable name and getValue, and translate hands the same values
 * to Distribution.createShifted and formats the result under the given name.
 */
package com.valrinix.proto;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.Distribution;
import com.valrinix.util.math.AbstractFittedFunction;

public class PowerLawFunction extends AbstractFittedFunction {

	public PowerLawFunction(double k, double b, double sigma) {
		super(2);
		// Stores the parameters in the order k then b, which evaluate, getDescription and
		// translate read back as indices 0 and 1.
		setValues(new double[] { k, b });
		super.setStandardError(sigma);
	}

	/**
	 * Evaluates the fitted function at X. Returns Y.
	 */
	@Override
	public double evaluate(double[] x) {
		double[] b = getParameters();
		// Only the first input is used; with k 2, b 0.5 and x 9 this returns 2 * 3 = 6.
		return b[0] * Math.pow(x[0], b[1]);
	}

	@Override
	public String getDescription() {
		// Places the three labels between k, the first variable name, b and getValue, in label
		// order 2, 0, 1.
		return NumberFormatter2.formatValueAuto(getParameters()[0]) + labels2[2] + getNames()[0] + labels2[0] + NumberFormatter2.formatValueAuto(getParameters()[1]) + labels2[1] + NumberFormatter2.formatValueAuto(getValue());
	}

	@Override
	public String translate(String name, String suffix) {
		return Distribution.createShifted(suffix, getParameters()[0], getParameters()[1], getNames()[0], getValue()).format(name);
	}

    /**
     * Built once when the class loads.
     */
    private static String[] labels2 = {
            decodeString(toMaskedChars("")), //[0]
            decodeString(toMaskedChars("")), //[1]
            decodeString(toMaskedChars("")) //[2]
    };
    private static char[] toMaskedChars(String str) {
      char[] values = str.toCharArray();
      if (values.length == 1) {
        values[0] ^= 0x37;
     	} 
      return values;
    }
    private static String decodeString(char[] values) {
      for (int i = 0, length = values.length; i < length; i++) {
        values[i] ^= i % 5 == 0 ? 0x08 : (i % 5 == 1 ? 0x51 : (i % 5 == 2 ? 0x13 : (i % 5 == 3 ? 0x70 : 0x37)));
      }
      return new String(values).intern();    
    } 

}
