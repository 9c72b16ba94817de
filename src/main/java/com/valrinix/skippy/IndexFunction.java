/*
 * Script function that takes a well and a string code and returns the value found by looking that
 * code up in the well. The constructor declares a result of any type and two parameters named from
 * the decoded table. invoke relies on the arguments matching those specs.
 */
package com.valrinix.skippy;

public class IndexFunction extends AbstractFunction
{
    // obfuscated string table, decoded when the class loads
    private static String[] strings = {decodeString(prepareChars("")),
                                       decodeString(prepareChars("")),
                                       decodeString(prepareChars(""))};
    @Override
    public String getName ()
    {
        return strings[0];
    }			
    public IndexFunction ()
    {
        super(ValueType.any,
              new ParamSpec []{ ParamSpec.ofWell (strings[1]),
                                ParamSpec.ofString (strings[2])});
    }
    @Override
    public Value invoke (Interpreter caller, Value []args)
    {
        // The first argument is cast to WellData to match the ofWell parameter spec.
        WellData parent = (WellData)args[0];
        // evalString turns the second argument into a string value whose text is the lookup code.
        String code = caller.evalString(args[1]).value;
        // lookup returns an entry whose getValue gives the function's result.
        return parent.lookup(code).getValue();
    }
    private static char[] prepareChars (String instr)
    {
        char[] chars = instr.toCharArray();
        // Only a one-character input gets this extra XOR before decoding.
        if (chars.length == 1) chars[0] ^=  0x26;
        return chars;
    }
    private static String decodeString (char[] chars)
    {
        // Decoding rewrites the prepared array in place.
        char[] result = chars;
        int len = chars.length;
        for (int i = 0; i < len; ++i)
        {
            // the XOR key repeats every 5 characters
            result[i] = (char)(result[i] ^
                               (
                                i % 5 == 0 ?  0x3b :  //59
                                i % 5 == 1 ?  0x41 :  //65
                                i % 5 == 2 ?  0x27 :  //39
                                i % 5 == 3 ?  0x3a :  //58
                                /*i % 5 == 4*/  0x26    //38
                               ));
        }
        return new String(result).intern();
    }
}
