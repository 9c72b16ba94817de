/*
 * A value source whose evaluation is a ProductFunction of three property terms, handed to the base
 * class together with the rms dates and values. format builds a readable label only when the left
 * and right terms are ElasticPropertyModel and the first two models are PolynomialModel. In that
 * case the first two parameter pairs are combined, then either multiplied with a polynomial third
 * term or expanded in split form for a PositiveDataInterpolator third term. Every other case falls
 * back to joining the left and right terms' own format output.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.util.math.Evaluable;
import com.valrinix.util.math.PolynomialModel;
import com.valrinix.util.math.PositiveDataInterpolator;

public class ThreeTermFormula extends AbstractRmsValueSource
{
    private final PropertySource leftTerm;
    private final PropertySource middleTerm;
    private final PropertySource rightTerm;

    private static String[] strings = {fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled(""))};

    public ThreeTermFormula(PropertySource leftTerm, PropertySource middleTerm, PropertySource rightTerm, double[][] rmsValues, String[] rmsDates, UnitSystem meta)
    {
        // The fields keep the terms so that format can read their models after the base class has
        // taken the function.
        super(rmsDates, new ProductFunction(meta, leftTerm, middleTerm, rightTerm), rmsValues);
        this.leftTerm = leftTerm;
        this.middleTerm = middleTerm;
        this.rightTerm = rightTerm;
    }


    @Override
    public String format(String uwi, String prop)
    {
    	// Only the left and right terms are type-checked here before the fallback; the middle term
    	// is cast below.
    	if (!(this.leftTerm instanceof ElasticPropertyModel) || !(this.rightTerm instanceof ElasticPropertyModel)) {
                return this.leftTerm.format(uwi, prop) + "" + this.rightTerm.format(uwi, prop);
        }

    	ElasticPropertyModel d1 = (ElasticPropertyModel)this.leftTerm;
        Evaluable f1m = d1.getModel();
        double[] p1m = f1m.getParameters();
        
        ElasticPropertyModel d2 = (ElasticPropertyModel)this.middleTerm;
        Evaluable f2m = d2.getModel();
        double[] p2m = f2m.getParameters(); 
        // Index 0 is the product of the leading parameters and index 1 is p2m[1] + p1m[1]·p2m[0].
        // For example, p1m [2, 1] and p2m [3, 4] give [6, 7].
        double[] vRatio = new double[] { p1m[0] * p2m[0],
        		 p2m[1] + p1m[1] * p2m[0] }; 
        
        ElasticPropertyModel d3 = (ElasticPropertyModel)this.rightTerm;
        Evaluable f3m = d3.getModel();
        double[] p3m = f3m.getParameters(); 

        String formula = null;
        
        // A polynomial third model gives the product form and a PositiveDataInterpolator gives the
        // split form. Any other third model, or a non-polynomial first or second model, leaves
        // formula null.
        if (f1m instanceof PolynomialModel && f2m instanceof PolynomialModel) {
            double[] vRho;
            
            if (f3m instanceof PolynomialModel) {
                vRho = new double[] { p1m[0] * p3m[0], p3m[1] + p1m[1] * p3m[0] };
                formula = buildProduct(vRatio, vRho, prop);
            }
            
            else if (f3m instanceof PositiveDataInterpolator) 
            	formula = buildSplit(p1m, vRatio, p3m, prop);
        }
        if (formula != null) {
        	return formatLabel(uwi, formula);
        }
    	else {
            // The same fallback as the early return: the left and right labels joined directly.
            return this.leftTerm.format(uwi, prop) + "" + this.rightTerm.format(uwi, prop);
    	}
    }


    // Product of two linear relations written as a polynomial in prop
    private String buildProduct(double[] vsVpPair, double[] rho, String prop) {
        double vsVpIntercept = vsVpPair[1];
        double vsVpSlope = vsVpPair[0];
        double rhoIntercept = rho[1];
        double rhoSlope = rho[0];

        // Expands (intercept₁ + slope₁·prop)(intercept₂ + slope₂·prop). vsVpPair [2, 1] and rho
        // [3, 4] give the coefficients 4, 11 and 6 for the constant, prop and prop-squared terms.
        String product = formatValue(vsVpIntercept * rhoIntercept) + strings[0]
                + formatValue(vsVpSlope * rhoIntercept + vsVpIntercept * rhoSlope) + strings[6] + prop + strings[0]
                + formatValue(vsVpSlope * rhoSlope) + strings[6] + prop + strings[5];
        return product;
    }


    /**
     * Reads rho and both pairs with index 0 as intercept and index 1 as slope. zIntercept is
     * turIntercept^rhoSlope·rhoIntercept·vsVpIntercept, and the two ratios are slope over
     * intercept. For example, turPair [2, 6], vsVpPair [4, −2] and rho [1.5, 3] give zIntercept
     * 2³·1.5·4 = 48, zSlope −0.5 and zValue 3.
     */
    private String buildSplit(double[] turPair, double[] vsVpPair, double[] rho, String prop) {
        double rhoIntercept = rho[0];
        double rhoSlope = rho[1];
        double vsVpIntercept = vsVpPair[0];
        double vsVpSlope = vsVpPair[1];
        double turIntercept = turPair[0];
        double turSlope = turPair[1];
        double zIntercept = Math.pow(turIntercept, rhoSlope) * rhoIntercept * vsVpIntercept;
        double zSlope = vsVpSlope / vsVpIntercept;
        double zValue = turSlope / turIntercept;

        String zValueSplit = formatValue(zIntercept) + strings[3] + prop;
        // A negative ratio is printed as its magnitude after strings[1] and a positive one after
        // strings[0]. A ratio of exactly zero adds nothing, and a zero intercept gives an infinite
        // or NaN ratio.
        if( zSlope < 0 ) {
            zValueSplit += strings[1] + formatValue(-zSlope);
        }
        if( zSlope > 0 ) {
            zValueSplit += strings[0] + formatValue(zSlope);
        }
        zValueSplit += strings[4] + prop;
        if( zValue < 0 ) {
            zValueSplit += strings[1] + formatValue(-zValue);
        }
        if( zValue > 0 ) {
            zValueSplit += strings[0] + formatValue(zValue);
        }
        // The exponent printed at the end is rhoSlope, which is the same power applied to
        // turIntercept above.
        zValueSplit += strings[2] + formatValue(rhoSlope);

        return zValueSplit;
    }
    
    
    /**
     * A single-character input is XORed with 43 first; any other length passes through unchanged.
     */
    private static char[] toScrambled(String orig)
	{
		char[] data = orig.toCharArray();
		if (data.length == 1)
		{
   			data[0] ^= 43;
		}
		return data;
	}

	
	/**
	 * XORs each char in place with a key that cycles 42, 23, 112, 83, 43 by index modulo 5, then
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
				key = 42;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 43;
			}
			buffer1[writeIndex] = (char) (current ^ key);
			index++;
			length = chars.length;
		}
		return (new String(chars)).intern(); 
	}
}
