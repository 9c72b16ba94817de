/*
 * A Distribution whose three parameters, paramA, paramB and paramC, are written out as text and
 * used for a gradient. format sends four templates, built at class load, through one Formatter,
 * each with the type, the label and one value. getLabel first builds a format pattern from
 * formatValue pieces and SUFFIX, then fills it with the parameters and the unit.
 */
package com.valrinix.util.math;

import java.util.Formatter;

public class FormattedPowerCurve extends Distribution {

    private static String[] strings = {
        decode(decode("")), decode(decode("")),
        decode(decode("")), decode(decode("")),
        decode(decode("")), decode(decode("")),
        decode(decode(""))
    };

	public FormattedPowerCurve(String label, double b0, double b1, String unit, double tailExponent) {
		super(label, b0, b1, unit, tailExponent);
	}
	
	@Override
	public String format(String type) {
        Formatter formatter = new Formatter();
        // The templates are used in the order 5, 3, 4, 6, and the third always gets 0.0.
        formatter.format(strings[5], type, label, paramA);
        formatter.format(strings[3], type, label, paramB);
        formatter.format(strings[4], type, label, 0.0);
        formatter.format(strings[6], type, label, paramC);
		return formatter.toString();
	}
	
	@Override
	public String getLabel() {
        // String.format fills the pattern's placeholders with paramA, paramB, unit and paramC, in
        // that order, so the pattern must list them in that order.
        return String.format(
            formatValue(paramA) + strings[1] + formatValue(paramB)
                + strings[0] + SUFFIX + strings[2] + formatValue(paramC),
            paramA, paramB, unit, paramC);
	}

    @Override
    public double[] gradient(double level) {
        // The first part grows linearly with level: paramA 1, paramB 2 and level 3 give 7,
        // followed by paramC and paramB.
        double[] ret = new double[] {
    		paramA + paramB * level,
    		paramC,
    		paramB
        };
    	return ret;
    }

    private static char[] decode(String string) {
        char[] cache = string.toCharArray();
        // A single-character literal is XORed with one key.
        if(cache.length == 1) cache[0] ^= 0x1c;
        return cache;
    }

    private static String decode(char[] cache) {
        // XORs each char in place with one of five keys, chosen by index modulo 5, and interns it.
        char[] ret = cache;
        for(int i = 0, len = cache.length; i < len; ++i) {
            switch(i % 0x5) {
                case 0x0:
                    ret[i] ^= 0x6f;
                    break;
                case 0x1:
                    ret[i] ^= 0x13;
                    break;
                case 0x2:
                    ret[i] ^= 0x53;
                    break;
                case 0x3:
                    ret[i] ^= 0x55;
                    break;
                default:
                    ret[i] ^= 0x1c;
                    break;
            }
        }
        return new String(ret).intern();
    }
}
