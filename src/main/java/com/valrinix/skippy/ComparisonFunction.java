/*
 * Comparison for ComparisonChain whose pairwise test holds when the left value is below the right,
 * or above it by less than 1e-12. invoke hands straight to the inherited chain logic, and the name
 * comes from a decoded string.
 */
package com.valrinix.skippy;

public class ComparisonFunction extends ComparisonChain
{
    // obfuscated string, decoded when the class loads
    private static String strings = decodeString(prepareChars(""));
    @Override
    public String getName ()
    {
        return strings;
    }
    @Override
    public boolean compare (double left, double right)
    {
        // Example: compare(1.0, 1.0) gives 0 < 1e-12, which is true; compare(2.0, 1.0) gives 1.0,
        // which is false; compare(1.0, 2.0) gives -1.0, which is true.
        return left - right < 1e-12;
    }
    @Override
    public Value invoke (Interpreter caller, Value []args)
    {
        return super.invoke (caller, args);
    }
    private static char[] prepareChars (String instr)
    {
        char[] chars = instr.toCharArray();
        // A one-character input gets this extra XOR before decodeString applies the repeating key.
        if (chars.length == 1) chars[0] ^=  0x71;
        return chars;
    }
    private static String decodeString (char[] chars)
    {
        // Decoding works in place on the prepared array.
        char[] result = chars;
        int len = chars.length;
        for (int i = 0; i < len; ++i)
        {
            // the XOR key repeats every 5 characters
            result[i] = (char)(result[i] ^
                               (
                                i % 5 == 0 ?  0x30 :  //48
                                i % 5 == 1 ?  0x74 :  //116
                                i % 5 == 2 ?  0x2c :  //44
                                i % 5 == 3 ?  0x65 :  //101
                                /*i % 5 == 4*/  0x71    //113
                               ));
        }
        return new String(result).intern();
    }
}
