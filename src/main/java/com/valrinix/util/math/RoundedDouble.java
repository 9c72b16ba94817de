/*
 * Wraps a double together with a number of decimal places. Equality, hashing and ordering are
 * defined on the value rounded through MathUtil.round at that precision. The Number conversions,
 * doubleValue and toString use the raw value instead. Two instances with different precisions are
 * equal when their rounded values match.
 */
package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;

public class RoundedDouble extends Number implements Comparable {

    static public boolean verbose = false;
    private   Double value;
    private   int precision;

    private static   String suffix = decode(decode(""));

    public RoundedDouble(double value, int n){

        super();
        // The static verbose flag is shared by all instances. It is inverted during construction
        // whenever Memento.counter is nonzero.
        boolean o = verbose;
        this.value = value;
        this.precision = n;

        if(Memento.counter != 0){
            verbose = !o;
        }
    }

    public RoundedDouble(double value){
        // Defaults to six decimal places.
        this(value, 6);
    }

    @Override
    public boolean equals(Object object){
        if (object instanceof RoundedDouble){
            RoundedDouble that = (RoundedDouble) object;
                // Each side is rounded at its own precision before the two results are compared
                // with ==.
                return MathUtil.round(this.value.doubleValue(), this.precision ) == MathUtil.round(that.value.doubleValue(), that.precision);
        }
        else return false;
    }


    @Override
    public byte byteValue() {
        return value.byteValue();
    }

    /**
     * Returns zero when the rounded values agree, and otherwise falls back to Double.compareTo on
     * the raw values.
     */
    public int compareToRounded(RoundedDouble that) {
        if(this.equals(that))
            return 0;
        else  return this.value.compareTo(that.value);
    }



    @Override
    public int hashCode()
    {
       // Hashes the rounded value, so instances that equals treats as equal produce the same hash.
       return new Double(MathUtil.round(value.doubleValue(), this.precision )).hashCode();
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value.floatValue();
    }

    @Override
    public int intValue() {
        return value.intValue();
    }

    public boolean isInfinite() {
        return value.isInfinite();
    }

    public boolean isNaN() {
        return value.isNaN();
    }

    @Override
    public long longValue() {
        return value.longValue();
    }

    @Override
    public short shortValue() {
        return value.shortValue();
    }

    @Override
    public String toString(){
        boolean v = verbose;
        // The raw value, followed by the suffix string, followed by the precision.
        String result =  value.toString()+suffix+precision+"";
        if(v){
            // With verbose set, each call increments the shared Memento.counter.
            Memento.counter++;
        }
        return result;
    }

    @Override
    public int compareTo(Object other)
    {
        // The unchecked cast throws ClassCastException for an argument that is not a
        // RoundedDouble.
        RoundedDouble that = (RoundedDouble)other;
        return this.compareToRounded(that);

    }




    private static char[] decode(String str){
        char[] cs = str.toCharArray();
        if( cs.length == 1){
            // Only a one-character input is masked.
            cs[0] ^= 0x55;
        }
        return cs;
    }

    private static String decode(char[] cs){
        char[] cs2 = cs;
        for(int i = 0; i < cs2.length; i++){
            // Each character is XORed in place with one of five masks, chosen by its index modulo
            // 5.
            cs2[i] ^= (i % 5 == 0) ? 0x72 : ((i % 5 == 1) ? 0x0f : ((i % 5 == 2) ? 0x0f : ((i % 5 == 3) ? 0x55 : 0x55)));
        }
        return new String(cs2).intern();
    }

}
