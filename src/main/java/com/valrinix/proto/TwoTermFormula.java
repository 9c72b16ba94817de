/*
 * A value source that evaluates a PoissonRatioFunction of two property terms over the given rms
 * dates and values. format writes a closed-form label when both terms are ElasticPropertyModel
 * with PolynomialModel models. It does this by combining their parameter pairs and passing the
 * result, together with the first pair, to buildTwoTerm. In every other case the label is
 * strings[6] followed by both terms' toString text.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.util.math.Evaluable;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.PolynomialModel;

public class TwoTermFormula extends AbstractRmsValueSource
{
    private final PropertySource leftTerm;
    private final PropertySource rightTerm;

    private static String[] strings = {fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled(""))};


    public TwoTermFormula(PropertySource leftTerm, PropertySource rightTerm, double[][] rmsValues, String[] rmsDates, UnitSystem meta)
    {
        // The terms are kept so that format can read their models after the function has gone to
        // the base class.
        super(rmsDates, new PoissonRatioFunction(meta, leftTerm, rightTerm), rmsValues);
        this.leftTerm = leftTerm;
        this.rightTerm = rightTerm;
    }


    @Override
    public String format(String uwi, String prop)
    {
        // This fallback uses toString, not the terms' own format, so uwi and prop do not affect
        // this label.
        if (!(this.leftTerm instanceof ElasticPropertyModel) || !(this.rightTerm instanceof ElasticPropertyModel)) {
                return strings[6] + this.leftTerm.toString() + "" + this.rightTerm.toString() + "";
        }
        ElasticPropertyModel d1 = (ElasticPropertyModel)this.leftTerm;
        Evaluable f1m = d1.getModel();
        double[] p1m = f1m.getParameters();
        
        ElasticPropertyModel d2 = (ElasticPropertyModel)this.rightTerm;
        Evaluable f2m = d2.getModel();
        double[] p2m = f2m.getParameters(); 
        // Index 0 is p1m[0]·p2m[0] and index 1 is p2m[1] + p1m[1]·p2m[0]. For example, [2, 1] and
        // [3, 4] give [6, 7].
        double[] vRatio = new double[] { p1m[0] * p2m[0],
        		 p2m[1] + p1m[1] * p2m[0] }; 

        String formula = null;
        
        // Both models must be PolynomialModel; otherwise formula stays null and the toString
        // fallback is used.
        if (f1m instanceof PolynomialModel && f2m instanceof PolynomialModel) {
            formula = buildTwoTerm(p1m, vRatio, prop);
        }
        if (formula != null) {
        	return formatLabel(uwi, formula);
        }
    	else {
            return strings[6] + this.leftTerm.toString() + "" + this.rightTerm.toString() + "";
    	}
    }


    /**
     * Note the reading order: turPair uses index 0 as intercept, while vsVpPair uses index 0 as
     * slope. This matches the order in which format builds the pair.
     */
    private String buildTwoTerm(double[] turPair, double[] vsVpPair, String prop) {
        double turIntercept = turPair[0];
        double turSlope = turPair[1];
        double vsVpSlope = vsVpPair[0];
        double vsVpIntercept = vsVpPair[1];

        // For turIntercept 2, turSlope 1, vsVpSlope 1 and vsVpIntercept 3, the intercept is (4 −
        // 2)/(2·3) ≈ 0.333 and the slope is 3/2 + 1/4 = 1.75.
        double twoTermIntercept = (turIntercept * turIntercept - 2.*vsVpSlope*vsVpSlope)
                / (2. * (turIntercept * turIntercept - vsVpSlope*vsVpSlope));
        double twoTermSlope = vsVpIntercept / (2.*vsVpSlope) + turSlope / (2. * turIntercept);


        // The last three coefficients share the divisor
        // turIntercept·vsVpSlope·(turIntercept·vsVpIntercept − turSlope·vsVpSlope), which is 10 in
        // the example above. When it is zero, the coefficients become infinite or NaN. With the
        // same inputs, coef3 is 0.6 and coef4 is 2.4.
        double twoTermCoef2 = -MathUtil.pow( (vsVpSlope*vsVpSlope - turIntercept*turIntercept), 2) 
                / (turIntercept * vsVpSlope * (turIntercept * vsVpIntercept - turSlope * vsVpSlope));
        double twoTermCoef3 = - 2. * (vsVpSlope - turIntercept) * (vsVpSlope + turIntercept) * (vsVpSlope * vsVpIntercept - turIntercept * turSlope) 
                / (turIntercept * vsVpSlope * (turIntercept * vsVpIntercept - turSlope * vsVpSlope));
        double twoTermCoef4 = - (vsVpSlope - turIntercept) * (vsVpSlope + turIntercept) * (vsVpIntercept - turSlope) * (vsVpIntercept + turSlope)
                / (turIntercept * vsVpSlope * (turIntercept * vsVpIntercept - turSlope * vsVpSlope));

        String twoTerm = formatValue(twoTermIntercept) + strings[1] + prop;
        if( twoTermSlope < 0 ) {
            twoTerm += strings[5] + formatValue(-twoTermSlope);
        }
        if( twoTermSlope > 0 ) {
            twoTerm += strings[2] + formatValue(twoTermSlope);
        }
        // coef2 is printed with its own sign. The slope, coef3 and coef4 are printed as magnitudes
        // after strings[5] or strings[2], and are left out entirely when they are exactly zero.
        twoTerm += strings[4] + formatValue(twoTermCoef2) + " " + prop + strings[0];
        if( twoTermCoef3 < 0 ) {
            twoTerm += strings[5] + formatValue(-twoTermCoef3) + " " + prop;
        }
        if( twoTermCoef3 > 0 ) {
            twoTerm += strings[2] + formatValue(twoTermCoef3) + " " + prop;
        }
        if( twoTermCoef4 < 0 ) {
            twoTerm += strings[5] + formatValue(-twoTermCoef4);
        }
        if( twoTermCoef4 > 0 ) {
            twoTerm += strings[2] + formatValue(twoTermCoef4);
        }
        twoTerm += strings[3];
        return twoTerm;
    }
    
    
    /**
     * A single-character input is XORed with 2 first; any other length passes through unchanged.
     */
    private static char[] toScrambled(String orig)
	{
		char[] data = orig.toCharArray();
		if (data.length == 1)
		{
   			data[0] ^= 2;
		}
		return data;
	}

	
	/**
	 * XORs each char in place with a key that cycles 48, 125, 78, 18, 2 by index modulo 5, then
	 * interns the resulting string.
	 */
	private static String fromScrambled(char[] seq)
	{
		int index = 0; 
		int length = seq.length; 
		char[] chars = seq; 
		while (index < length)
		{
			char[] buffer1 = chars;
			int writeIndex = index;
			char[] buffer2 = chars;
			int readIndex = index;
			char current = buffer2[readIndex];
			int key;
			switch(index % 5)
			{
			case 0:
				key = 48;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 2;
			}
			buffer1[writeIndex] = (char) (current ^ key);
			index++;
			length = chars.length;
		}
		return (new String(chars)).intern(); 
	}
}
