/*
 * Script function that takes one matrix and returns the result of Matrix.of applied to the
 * argument's values and unit. Its single parameter spec has an empty name, and the function name
 * comes from a decoded string.
 */
package com.valrinix.skippy;

public class MatrixFunction extends AbstractFunction
{
    // obfuscated string, decoded when the class loads
    private static String strings = decodeString(prepareChars(""));
    @Override
    public String getName ()
    {
        return strings;
    }			
    public MatrixFunction ()
    {
        super(ValueType.matrix,
              new ParamSpec []{ ParamSpec.ofMatrix ("")});
    }	
    @Override
    public Value invoke (Interpreter caller, Value []args)
    {
        // The cast follows the single ofMatrix parameter spec, so args[0] must be a Matrix.
        Matrix arg = (Matrix)args[0];
        return Matrix.of (arg.values, arg.unit);
    }
    private static char[] prepareChars (String instr)
    {
        char[] chars = instr.toCharArray();
        // Only a one-character input gets this extra XOR before decoding.
        if (chars.length == 1) chars[0] ^=  0x50;
        return chars;
    }
    private static String decodeString (char[] chars)
    {
        // Decoding rewrites the prepared array in place before interning.
        char[] result = chars;
        int len = chars.length;
        for (int i = 0; i < len; ++i)
        {
            // the XOR key repeats every 5 characters
            result[i] = (char)(result[i] ^
                               (
                                i % 5 == 0 ?  0x26 :  //38
                                i % 5 == 1 ?  0x18 :  //24
                                i % 5 == 2 ?  0x31 :  //49
                                i % 5 == 3 ?  0x4a :  //74
                                /*i % 5 == 4*/  0x50    //80
                               ));
        }
        return new String(result).intern();
    }
}
