/*
 * Comparison operator for ComparisonChain that treats the first operand as not less than the
 * second, within a tiny tolerance; its name is built once when the class loads.
 */
package com.valrinix.skippy;

/**
 * ApproxGreaterThan comparison operator
 */

public class ApproxGreaterThan extends ComparisonChain
{
        private static String name = decodeString(prepareChars(""));

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public boolean compare(double a, double b)
        {
            // Testing the difference against -1e-12 lets near-equal values pass: a = 1.0 and b =
            // 1.0 + 1e-13 give about -1e-13, so the result is true, while a = 1 and b = 2 give -1,
            // so it is false.
            return a - b > -1e-12D;
        }

        @Override
        public Value invoke(Interpreter interpreter, Value[] args)
        {
            return super.invoke(interpreter, args);
        }

        // XOR-decodes an encoded string constant.
        private static char[] prepareChars(String s)
        {
            char[] chars = s.toCharArray();
            if (chars.length == 1)
                chars[0] ^= 0x58;
            return chars;
        }

        /**
         * Each character is combined with a key chosen by its position modulo five, and the result
         * is interned so that equal names share one String.
         */
        private static String decodeString(char[] chars)
        {
            char[] keys = { 0x1f, 0x33, 0x5d, 0x74, 0x58 };
            for (int i = 0, n = chars.length; i < n; i++)
                chars[i] ^= keys[i % keys.length];
            return new String(chars).intern();
        }
}
