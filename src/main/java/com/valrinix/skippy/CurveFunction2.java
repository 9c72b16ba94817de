/*
 * Builds a curve by applying a function argument to every sample point of a list. invoke checks
 * that the list has at least one entry and wraps it in a SampledCurve. It then runs the function
 * through the interpreter once per point and packages the results with the sampler via
 * Curve.create. The text table used for the name, the parameter label and the messages is filled
 * at class load by prepareChars and decodeString.
 */
package com.valrinix.skippy;

public class CurveFunction2 extends AbstractFunction {
    
    /**
     * Built once at class initialisation: entry 2 is the function name, entry 3 the list parameter
     * label, and entries 1 and 0 are message texts used in invoke.
     */
    private static String[] strings = {
        decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
        decodeString(prepareChars(""))
    };
    
    @Override
    public String getName() {
        return strings[2];
    }
    
    public CurveFunction2() {
        super(ValueType.curve, new ParamSpec[] {ParamSpec.ofFunction(""), ParamSpec.ofList(strings[3])});
    }
    
    @Override
    public Value invoke(
        Interpreter interpreter,
        Value[] args
    ) {
        // The flag is read once before the loop, so a change to it during this call has no effect.
        final boolean earlyExit = AbstractValue.earlyExit;
        final NodeFactory factory = (NodeFactory) args[0];
        final IndexedList list = (IndexedList) args[1];
        // Sized from the list before the size check, so an empty list allocates a zero-length
        // array and then throws just below.
        final Value[] pairs = new Value[list.size()];
        if (list.size() < 1)
            throw new SkippyException(strings[1]);
        final SampledCurve sampler = new SampledCurve(interpreter, list);
        int i = 0;
        try {
            for (i = 0; i < pairs.length; i++) {
                final Value point = sampler.getPoint(i);
                pairs[i] = interpreter.runOperator(factory, new Value[] {point}, null);
                // With the flag set, the loop stops after the first point, leaving the remaining
                // slots of pairs null.
                if (earlyExit)
                    break;
            }
        } catch (Exception x) {
            // Reports the failing point 1-based: an exception at i = 2 gives a message ending in
            // 3.
            throw new WrappedException(strings[0] + (i + 1), x);
        }
        return Curve.create(pairs, sampler);
    }
    
    private static char[] prepareChars(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input is XORed with 72 here and again with 14 by decodeString at index
        // 0.
        if (chars.length == 1)
            chars[0] ^= 72;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final char ch = chars[i];
            int key;
            // The key repeats every five characters: indexes 0 to 3 use 14, 110, 116 and 45, and
            // index 4 falls to the default of 72. For example, index 7 gives 7 % 5 = 2, so key
            // 116.
            switch (i % 5) {
                default:
                    key = 72;
                    break;
                
                case 3:
                    key = 45;
                    break;
                
                case 2:
                    key = 116;
                    break;
                
                case 1:
                    key = 110;
                    break;
                
                case 0:
                    key = 14;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
