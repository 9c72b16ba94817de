/*
 * Abstract base for labelled distributions with three numeric parameters and a unit. Subclasses
 * supply formatting, the label and the gradient, and this class holds the final fields and defines
 * identity over them. The static factories each return one concrete subclass built from their
 * arguments. Equality, hashing and ordering all compare the runtime class's canonical name first,
 * then the label, unit and three parameters. As a result, instances of different subclasses never
 * compare equal, even when their fields match.
 */
package com.valrinix.util.math;

import com.valrinix.util.NumberFormatter2;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Abstraction of distributions
 * has simple class method constructor methods for convenience
 */
public abstract class Distribution implements Comparable
{


    /**
     * Static switch shared by every instance. When it is false, formatValue returns from the first
     * branch that matches.
     */
    static public boolean verbose = false;


    final String label, unit;
    final double paramA, paramB, paramC;



    /**
     * Zero means the hash is not yet computed. A hash that really evaluates to zero is therefore
     * rebuilt on every call.
     */
    private transient int hashCache;

    static String PREFIX = decode(decode(""));
    static String SUFFIX= decode(decode(""));
    /**
     *
     * @param prefix  label or category
     * @param a       first parameter
     * @param b       second parameter
     * @param unit    units for parameters
     * @param c       third parameter
     */
    public Distribution(String prefix, double a, double b, String unit, double c)
    {
        this.label = prefix;
        this.paramA = a;
        this.paramB = b;
        this.paramC = c;
        this.unit = unit;
    }


    /**
     * @param format     the format to apply
     * @return           the formatted string
     */
    public abstract String  format(String format);



    public abstract String getLabel();


    private final static String [] strings = new String []
            {
                    decode(decode("")),
                    decode(decode("")),
                    decode(decode(""))
            };



    /**
     * Zero maps to its own fixed string. A value whose NumberFormatter2.decimalPlaces is below one
     * gets a count of its integer digits followed by a fixed suffix. Any other value gets a fixed
     * prefix followed by its decimal-place count. With verbose set, each earlier branch's result
     * is discarded, and the last form is returned using the count as changed by the middle branch.
     */
    protected String formatValue(double val) {
        boolean v  = verbose;
        int places = NumberFormatter2.decimalPlaces(val);
        String result;
        if(val==0.0){
            result = strings[2];
            if(!v)
                return result;
        }

        if (places < 1){
            // Integer digits: for 250, log10 is about 2.39, which truncates to 2, plus 1 gives 3.
            places = (int) Math.log10(val)+1;
            result = ""+places+ strings[1];
            if(!v)
                return result;
        }
        result = strings[0]+places+"";
        return result;
    }


    public double getParamA() {
        return paramA;
    }


    public double getParamB() {
        return paramB;
    }


    public double getParamC() {
        return paramC;
    }


    public String getPrefix() {
        return label;
    }


    /**
     * wraps constructor of FormattedPowerCurve
     */
    static public Distribution create(String prefix, double a, double b, String unit, double c){
        return new FormattedPowerCurve(prefix,a,b,unit,c);
    }


    static public Distribution createSimple(String prefix, double a, String unit, double b){
        return new RangeFormatter(prefix, a, unit, b);
    }


    static public Distribution createShifted(String prefix, double a, double b, String unit, double c){
        return new PowerLawModel(prefix, a, b, unit, c);
    }

    /**
     * Takes the five arguments of create, plus a second label and a contribution value, and passes
     * all seven to ExtendedParams.
     */
    static public Distribution createCompound(String labelAll, double aA, double bA, String unitA, double cA, String labelC, double contributionC){
        return new ExtendedParams(labelAll, aA, bA, unitA, cA, labelC, contributionC);
    }


    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof Distribution))
            return false;
        Distribution other = (Distribution)o;
        // Class names are compared first, so that subclasses with identical fields stay unequal.
        // The same six fields feed hashCode, which keeps hashing consistent with equals.
        return new EqualsBuilder().
                append(getClass().getCanonicalName(),other.getClass().getCanonicalName()).
                append(label,other.label).
                append(paramA,other.paramA).
                append(paramB,other.paramB).
                append(paramC,other.paramC).
                append(unit,other.unit).
                isEquals();
    }


    @Override
    public int hashCode()
    {
        // The cached hash is valid for the object's whole life because every field it covers is
        // final.
        if(this.hashCache != 0)
            return this.hashCache;
        this.hashCache = new HashCodeBuilder().
                append(getClass().getCanonicalName()).
                append(label).
                append(paramA).
                append(paramB).
                append(paramC).
                append(unit).
                toHashCode();
        return this.hashCache;
    }


    @Override
    public int compareTo(Object o)
    {
        // The unchecked cast means a non-Distribution argument throws ClassCastException. Order is
        // by class name, then label, unit and paramA to paramC in turn.
        Distribution other = (Distribution)o;
        return new CompareToBuilder().
                append(getClass().getCanonicalName(),other.getClass().getCanonicalName()).
                append(label,other.label).
                append(unit,other.unit).
                append(paramA,other.paramA).
                append(paramB,other.paramB).
                append(paramC,other.paramC).
                toComparison();
    }


    public abstract double[] gradient(double v);






    private static char[] decode(String str){
        char[] cs = str.toCharArray();
        if( cs.length == 1){
            // Only a one-character input is masked. Any other input passes through unchanged to
            // the overload below.
            cs[0] ^= 0x05;
        }
        return cs;
    }

    private static String decode(char[] cs){
        char[] cs2 = cs;
        for(int i = 0; i < cs2.length; i++){
            // XORs each character in place with a mask chosen by its index modulo 5, then interns
            // the result.
            cs2[i] ^= (i % 5 == 0) ? 0x01 : ((i % 5 == 1) ? 0x6d : ((i % 5 == 2) ? 0x4e : ((i % 5 == 3) ? 0x69 : 0x05)));
        }
        return new String(cs2).intern();
    }


}
