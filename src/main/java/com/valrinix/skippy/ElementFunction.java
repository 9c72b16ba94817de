/*
 * Defines a two-parameter function that takes a dictionary and a key of any type and returns
 * whatever the dictionary's indexRef yields for that key, declared as type any. Its name and
 * second parameter label come from a static table filled at class load.
 */
package com.valrinix.skippy;

/**
 * Looks up an element of a dictionary by key.
 */
public class ElementFunction extends AbstractFunction {
    @Override
    public String    getName() {return strings[0];}

    public ElementFunction() {
        super(ValueType.any, new ParamSpec[]{
            new ParamSpec(ValueType.dict, ""),
            ParamSpec.ofAny(strings[1])});
    }
    
    @Override
    public Value invoke(Interpreter ip, Value[] args) {
        // Arguments are used as passed, without interpreter evaluation; the first is cast to
        // DictValue to match its declared dict parameter.
        return ((DictValue)args[0]).indexRef(args[1]);
    }

    private static char[] prepareChars(String inp) {
        char[] outp=inp.toCharArray();
        if (outp.length== 1) 
            outp[0] ^= (char)0x63;
        return outp;
    }

    private static String decodeString(char[] inp) {
        char[] outp=inp;
        for (int i=0, len=outp.length; i<len; i++) {
            outp[i]=(char)(outp[i]^(i%5==0?115:(i%5==1?112:(i%5==2?23:(i%5==3?101:99)))));
        }
        return new String(outp).intern();
    }    
    
    private static String[] strings={
        decodeString(prepareChars("")),
        decodeString(prepareChars(""))
    };

}
