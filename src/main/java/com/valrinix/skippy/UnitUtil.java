/*
 * Bridges units between the javax.measure API and the org.jscience.physics.units API by printing a
 * unit to text and parsing that text on the other side. A conversion whose text fails to parse is
 * logged to standard error with a stack trace and falls back to the dimensionless unit ONE instead
 * of throwing. It also supplies a display name for units and a power helper that accepts whole
 * exponents and reciprocal-whole roots.
 */
package com.valrinix.skippy;

import com.valrinix.util.math.MathUtil;

import org.jscience.physics.units.Unit;

/**
 * Conversions between the two JScience unit APIs, and unit helpers.
 */
public abstract class UnitUtil {

    public static Unit toJscienceUnit(javax.measure.unit.Unit u) {
        try {
            // Round-trips through the string form, so it succeeds only for units whose text both
            // APIs parse alike.
            return Unit.valueOf(u.toString());
        } catch(IllegalArgumentException ex) {
            System.err.println(strings[4]);
            ex.printStackTrace();
            return Unit.ONE;
        }
    }

    public static javax.measure.unit.Unit fromJscienceUnit(Unit u) {
        try {
            return javax.measure.unit.Unit.valueOf(u.toString());
        } catch(IllegalArgumentException ex) {
            System.err.println(strings[3]);
            ex.printStackTrace();
            return javax.measure.unit.Unit.ONE;
        }
    }

    public static String unitName(javax.measure.unit.Unit un) {
        // ONE is compared by identity and gets a fixed label instead of its own text.
        return un==javax.measure.unit.Unit.ONE ? strings[2] : un.toString();
    }

    /**
     * Raises a unit to an integer power or takes an integer root (exponent 1/n);
     * negative exponents invert the unit first.
     */
    public static javax.measure.unit.Unit power(javax.measure.unit.Unit un, double exp) {
        // ONE is returned for any exponent before the checks below run.
        if (un==javax.measure.unit.Unit.ONE) return javax.measure.unit.Unit.ONE;
        javax.measure.unit.Unit u=un;
        // A negative exponent inverts the unit first, so exponent -2 becomes the inverse raised to
        // 2.
        if (exp<0) {
            u=u.inverse();
            exp=-exp;
        }
        // Exponents below 1 are taken as roots: 0.5 gives 1/exp = 2, the square root, while 0.3
        // gives about 3.33 and throws.
        if (exp<1) {
            if (MathUtil.isInteger(1.f/exp)) 
                return u.root(MathUtil.toInt((1.f/exp)));
            else throw new IllegalArgumentException(strings[0]+exp+"");
        } else {
            // Exponents of 1 or more must be whole, so 3 gives the cube and 2.5 throws.
            if (MathUtil.isInteger(exp))
                return u.pow(MathUtil.toInt(exp));
            else throw new IllegalArgumentException(strings[1]+exp+"");
        }
    }
    
    public static int checkFlag=0;

    private static char[] toCharArrayXor(String inp) {
        char[] outp=inp.toCharArray();
        if (outp.length== 1) 
            outp[0] ^= (char)0x39;
        return outp;
    }
    
    private static String unscramble(char[] inp) {
        char[] outp=inp;
        for (int i=0, len2=outp.length; i<len2; i++) 
            outp[i]=(char)(outp[i]^(i%5==0?117:(i%5==1?106:(i%5==2?30:(i%5==3?3:57)))));
        return new String(outp).intern();
    }

    /**
     * Indexes 0 and 1 prefix the power errors, 2 labels ONE, and 3 and 4 are the conversion
     * warnings.
     */
    private static String[] strings={
        unscramble(toCharArrayXor("")),
        unscramble(toCharArrayXor("")),
        unscramble(toCharArrayXor("")),
        unscramble(toCharArrayXor("")),
        unscramble(toCharArrayXor(""))
    };
}
