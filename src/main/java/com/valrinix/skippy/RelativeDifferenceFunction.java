/*
 * Defines a one-argument curve function returning a new dimensionless real curve on the same
 * domain, whose first point is zero and whose later points compare each value with the one before
 * it.
 */
package com.valrinix.skippy;

import javax.measure.unit.Unit;

/**
 * Relative difference between consecutive values of a curve.
 */
public class RelativeDifferenceFunction extends AbstractFunction {
    @Override
    public String    getName() {return strings[0];}

    public RelativeDifferenceFunction() {
        super(ValueType.curve, new ParamSpec[]{
            ParamSpec.ofCurve(strings[1])});
    }
    
    @Override
    public Value invoke(Interpreter ip, Value[] args) {
        Curve c=(Curve)args[0];
        final double[] values=c.values(), newv=new double[values.length];
        newv[0]=0.f;
        double last=values[0];
        // The change is divided by the sum of the previous and current values; last is read before
        // it is reassigned inside the denominator, so values {2, 4, 8} give {0, 2/6, 4/12}.
        for (int i=1, len=newv.length; i<len; i++) newv[i]=(values[i]-last)/(last+(last=values[i]));
        // Unit.ONE marks the result dimensionless, since the ratio cancels the input's unit.
        return new RealCurve(newv, Unit.ONE, c.getDomain());
    }

    private static char[] prepareChars(String inp) {
        char[] outp=inp.toCharArray();
        if (outp.length== 1)
            outp[0] ^= (char)0x4e;
        return outp;
    }

    private static String decodeString(char[] inp) {
        char[] outp=inp;
        for (int i=0, len=outp.length; i<len; i++) {
            outp[i]=(char)(outp[i]^(i%5==0?41:(i%5==1?42:(i%5==2?84:(i%5==3?47:78)))));
        }
        return new String(outp).intern();
    }

    private static String[] strings={
    decodeString(prepareChars("")),
    decodeString(prepareChars(""))
    };

}
