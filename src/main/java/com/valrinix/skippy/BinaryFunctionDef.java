/*
 * Built-in function that takes two scalar parameters and returns a function value wrapping the
 * interval between them; its three names are built once when the class loads, one for the function
 * and one for each parameter.
 */
package com.valrinix.skippy;

public class BinaryFunctionDef extends AbstractFunction
{
        private static String[] names = new String[]{decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))};

        @Override
        public String getName()
        {
            return names[2];
        }

        public BinaryFunctionDef()
        {
            // The first declared parameter uses names[1] and the second uses names[0], and args
            // arrives in that declared order.
            super(ValueType.function, new ParamSpec[]{ParamSpec.ofScalar(names[1]), ParamSpec.ofScalar(names[0])});
        }

        @Override
        public Value invoke(final Interpreter interpreter, final Value[] args)
        {
            // Each argument is first reduced to a Quantity2 through the interpreter, then args[0]
            // becomes the low end and args[1] the high end of the interval.
            final Quantity2 low = interpreter.evalScalar(args[0]);
            final Quantity2 high = interpreter.evalScalar(args[1]);
            return new PrefixedFunction(new IntervalValue(low, high));
        }
        
        // XOR-decodes an encoded string constant.
        private static char[] prepareChars(String s)
        {
            char[] chars = s.toCharArray();
            if (chars.length == 1)
                chars[0] ^= 0x10;
            return chars;
        }

        private static String decodeString(char[] chars)
        {
            char[] keys = { 0x3a, 0x6b, 0x42, 0x02, 0x10 };
            for (int i = 0, n = chars.length; i < n; i++)
                chars[i] ^= keys[i % keys.length];
            return new String(chars).intern();
        }

    
}
