/*
 * Defines a one-parameter function that takes well data, builds a ChartBuilder over the data's
 * value list and shows it, returning a NullValue because the function is declared to produce none.
 */
package com.valrinix.skippy;

import java.util.HashMap;

/**
 * Builds and shows a view of the given well data's values; returns no value.
 */
public class SimplifyFunction extends AbstractFunction {
    @Override
    public String    getName() {return strings[1];}

    public SimplifyFunction() {
        super(ValueType.none, new ParamSpec[]{
            ParamSpec.ofWell(strings[0])});
    }

    @Override
    public Value invoke(Interpreter ip, Value[] args) {
        final WellData 
            tdata=(WellData)args[0];
        // The three boolean flags and the empty map are fixed, so every call builds the view with
        // the same options; the argument is cast to WellData without evaluation.
        final ChartBuilder cb=new ChartBuilder(tdata.getValueList(), true, false, true, new HashMap<>());
        cb.show();
        return new NullValue();
    }

    private static char[] prepareChars(String inp) {
        char[] outp=inp.toCharArray();
        if (outp.length== 1)
            outp[0] ^= (char)0x3c;
        return outp;
    }

    private static String  decodeString(char[] inp) {
        char[] outp=inp;
        for (int i=0, len=outp.length; i<len; i++) {
            outp[i]=(char)(outp[i]^(i%5==0?119:(i%5==1?9:(i%5==2?17:(i%5==3?30:60)))));
        }
        return new String(outp).intern();
    }

    private static String[] strings={
        decodeString(prepareChars("")), 
        decodeString(prepareChars(""))
    };

}
