/*
 * Interpreter function that takes one curve argument and returns that curve's domain. Its name is
 * a string produced at class load by an XOR with a repeating five-value key.
 */
package com.valrinix.skippy;

public class CurveFunction extends AbstractFunction {

    @Override
    public String getName() {
        return decoded;
    }

    public CurveFunction() {
        super(ValueType.curve, new ParamSpec[]{ParamSpec.ofCurve("")});
    }

    @Override
    public Value invoke(Interpreter ctx, Value[] args) {
        // The argument is cast without a check, so a non-curve value raises a cast exception.
        return ((Curve) args[0]).getDomain();
    }

    /**
     * As a static field it is set when the class loads, before any instance can call getName.
     */
    private static final String decoded = decode(prepare(""));

    private static char[] prepare(String encoded) {
        char[] a = encoded.toCharArray();
        if(a.length == 1) {
            a[0] ^= 0x37;
        }
        return a;
    }

    private static String decode(char[] a) {
        // Position i is XORed with m[i mod 5].
        char[] m = new char[] { 50, 69, 96, 84, 55 };
        for(int i = 0, n = a.length; i < n; ++i) {
            a[i] ^= m[i % m.length];
        }
        return new String(a).intern();
    }
}
