/*
 * Registers a two-argument string function with the interpreter: both arguments are evaluated as
 * strings and joined in order into a new string value. Its name and parameter labels come from a
 * static table built when the class loads.
 */
package com.valrinix.skippy;

/**
 * Concatenates two strings.
 */
public class AddFunction extends AbstractFunction {
    @Override
    public String getName() {return strings[0];}

    public AddFunction() {
        super(ValueType.string, new ParamSpec[]{
            ParamSpec.ofString(strings[2]),
            ParamSpec.ofString(strings[1])});
    }

    @Override
    public Value invoke(Interpreter ip, Value[] args) {
        // Each argument goes through the interpreter's string evaluation rather than a cast, first
        // before second, so "ab" and "cd" give "abcd".
        StringValue 
            a=ip.evalString(args[0]),
            b=ip.evalString(args[1]);
        return new StringValue(a.value+b.value);
    }

    private static char[] prepareChars(String inp) {
        char[] outp=inp.toCharArray();
        if (outp.length== 1) 
            outp[0] ^= (char)0xe;
        return outp;
    }

    private static String decodeString(char[] inp) {
        char[] outp=inp;
        for (int i=0, len=outp.length; i<len; i++) {
            outp[i]=(char)(outp[i]^(i%5==0?2:(i%5==1?106:(i%5==2?72:(i%5==3?64:14)))));
        }
        return new String(outp).intern();
    }

    /**
     * Filled at class load; index 0 feeds getName, index 2 labels the first parameter and index 1
     * the second.
     */
    private static String[] strings={
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
    };
}
