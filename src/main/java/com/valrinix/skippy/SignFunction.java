/*
 * Defines a one-argument scalar function that evaluates its argument through the interpreter and
 * returns its sign as a numeric value. Its name is a single string built into a static field at
 * class load.
 */
package com.valrinix.skippy;

/**
 * Sign of a scalar value.
 */
public class SignFunction extends AbstractFunction {
    @Override
    public String getName() {return strings;}

    public SignFunction() {
        super(ValueType.scalar, new ParamSpec[]{ParamSpec.ofScalar("")});
    }
    
    @Override
    public Value invoke(Interpreter ip, Value[] args) {
        // Math.signum gives -1.0, 0.0 or 1.0, so -7.5 yields -1.0 and 3 yields 1.0; NaN stays NaN
        // and a zero keeps its sign.
        return NumericValue.of(Math.signum(ip.evalScalar(args[0]).value));
    }

    private static char[] prepareChars(String inp) {
        char[] outp=inp.toCharArray();
        if (outp.length== 1) 
            outp[0] ^= (char)0x04;
        return outp;
    }

    private static String decodeString(char[] inp) {
        char[] outp=inp;
        for (int i=0, len=outp.length; i<len; i++) {
            outp[i]=(char)(outp[i]^(i%5==0?82:(i%5==1?75:(i%5==2?104:(i%5==3?100:4)))));
        }
        return new String(outp).intern();
    }

    private static String strings=decodeString(prepareChars(""));
    
}
