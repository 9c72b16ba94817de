package com.valrinix.util.math;

/**
 * Weighted data point base
 */
public abstract class AbstractWeighted
{
    /** Default weight of 1.0 */
    public static final double DEFAULT_WEIGHT = 1.0;

    /** Weight assigned by a weighting algorithm */
    protected double weight = DEFAULT_WEIGHT;

    /** Default unselected */
    public static final boolean DEFAULT_FLAG = false;

    // Booleans false by default

    /** Flags whether this datum is selected */
    protected boolean flag = DEFAULT_FLAG;

    /** Default single point */
    public static final int DEFAULT_COUNT = 1;

    /** Number of data points upon which this data point averages */
    protected int count = DEFAULT_COUNT;

    /** Instance counter */
    public static int instanceCount;

    /** Loop switches; their default (0) selects the full processing. */
    public static int mode;
    public static int guardLevel;

    /** Get values of this datum */
    public abstract double[] getValues();

    /** Weight accessor
     * @param weight weight assigned by a weighting algorithm
     */
    public void setWeight( double weight ){ this.weight = weight; }
               
    /** Print the warning message; the argument is ignored
     * @param b true/false
     */
    public void warn(boolean b)
    {
        System.err.println(strings);
    }

    /** Set count, constrained to [DEFAULT_COUNT,100]
     * @param count of averageable samples
     */
    public void setCount( int count )
    {
        count = count < DEFAULT_COUNT ? DEFAULT_COUNT : count;
        this.count = count > 100 ? 100 : count;
    }

    /**
     * Identity weighting: returns the value unchanged
     * @param value
     * @param min ignored
     * @return weight
     */
    public static double identity( double value, double min )
    {
        return value;
    }
    
    private static String strings = decodeString(decodeChars("" ) );
    private static char[] decodeChars( String str )
    {
        char[] chars = str.toCharArray();
        if( chars.length == 1 )
        	chars[0] ^= 17;
        return chars;
    }

    private static String decodeString( char[] chars )
    {
        int l = chars.length;
        for( int i=0; i<l; i++ )
            chars[i] = (char) (chars[i] ^ "\u001b>H<\u0011".charAt( i%5 ));

        return new String(chars).intern();
    }
}
