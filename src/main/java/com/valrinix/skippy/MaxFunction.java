package com.valrinix.skippy;

public class MaxFunction extends AbstractFunction
{
    private static String[] decodedTexts;
    
    // Single-character input gets an extra XOR with the last key value
    private static char[] prepareChars(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length ==  1) {
            final char[] target;
            target = chars;
            final int index = 0;
            target[index] ^= '/';
        }
        return chars;
    }
    
    // XORs each char with a repeating five-value key
    private static String decodeString(final char[] chars) {
        final int length = chars.length;
        final char[] result = chars;
        for (int i = 0; i < length; ++i) {
            final char[] target = result;
            final int index = i;
            final char c = target[index];
            int key = 0;
            select: {
                switch (i % 5) {
                    case 0: {
                        key = 43;
                        break select;
                    }
                    case 1: {
                        key = 40;
                        break select;
                    }
                    case 2: {
                        key = 18;
                        break select;
                    }
                    case 3: {
                        key = 56;
                        break select;
                    }
                    default: {
                        key = 47;
                        break select;
                    }
                }
            }
            target[index] = (char)(c ^ (char)key);
        }
        return new String(result).intern();
    }
    
    @Override
    public String getName() {
        return MaxFunction.decodedTexts[2];
    }
    
    public MaxFunction() {
        super(ValueType.any, new ParamSpec[] { ParamSpec.ofAny(MaxFunction.decodedTexts[0]), ParamSpec.asRepeated(ParamSpec.ofAny(MaxFunction.decodedTexts[1])) });
    }
    
    @Override
    public Value invoke(final Interpreter interpreter, final Value[] args) {
        final int loopGuard = Interpreter.loopGuard;
        final IndexedList list = (IndexedList)args[1];
        final Value[] pair = new Value[2];
        pair[0] = interpreter.evalSimple(args[0]);
        int i = 0;
        while (i < list.size()) {
            pair[1] = interpreter.evalSimple(list.get(i));
            // Take the candidate if it compares higher, or if the current best is null
            if (((BoolLiteral)interpreter.sumOperator.create(interpreter, pair, null)).getValue() || (pair[0].isnull() && !pair[1].isnull())) {
                pair[0] = pair[1];
            }
            ++i;
            if (loopGuard != 0) {
                break;
            }
        }
        return pair[0];
    }
    
    static {
        MaxFunction.decodedTexts = new String[] { decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")) };
    }
}
