/*
 * Defines a built-in that calls a function value with the elements of a list as its positional
 * arguments and returns whatever that call yields. The name and parameter labels come from a table
 * built when the class loads.
 */
package com.valrinix.skippy;

public class PowerFunction extends AbstractFunction
{
    // obfuscated string table, decoded when the class loads
    private static String[] strings = {decodeString(prepareChars("")),
                                       decodeString(prepareChars("")),
                                       decodeString(prepareChars(""))};
    @Override
    public String getName ()
    {
        // The name is entry 2; entries 0 and 1 label the function parameter and the list
        // parameter.
        return strings[2];
    }			
    public PowerFunction ()
    {
        // The result type is any, because the result is whatever the called function returns.
        super(ValueType.any,
              new ParamSpec []{ ParamSpec.ofFunction (strings[0]),
                                ParamSpec.ofList (strings[1])});
    }	
    @Override
    public Value invoke (Interpreter caller, Value []args)
    {
        // List elements become positional arguments in list order, so a list of two values calls
        // the function with two arguments. An empty list calls it with none.
        return caller.runOperator ((NodeFactory)args[0],
                                   ((IndexedList)args[1]).toArray(),
                                   null);
    }
    private static char[] prepareChars (String instr)
    {
        char[] chars = instr.toCharArray();
        // Only a one-character input has its first char XORed with 0x02.
        if (chars.length == 1) chars[0] ^=  0x02;
        return chars;
    }
    private static String decodeString (char[] chars)
    {
        char[] result = chars;
        int len = chars.length;
        for (int i = 0; i < len; ++i)
        {
            // the XOR key repeats every 5 characters
            result[i] = (char)(result[i] ^
                               (
                                i % 5 == 0 ?  0x29 :  //41
                                i % 5 == 1 ?  0x27 :  //39
                                i % 5 == 2 ?  0x7f :  //127
                                i % 5 == 3 ?  0x4f :  //79
                                /*i % 5 == 4*/  0x02    //2
                               ));
        }
        return new String(result).intern();
    }
}
