/*
 * Left fold over a list. invoke starts with element 0 and repeatedly passes the accumulator and
 * the next element to the function through interpreter.runOperator, returning the last
 * accumulator. For an adding function and the list [1, 2, 3], the steps give 1, then 3, then 6. A
 * one-element list returns that element without calling the function.
 */
package com.valrinix.skippy;

public class ReduceFunction2
        extends AbstractFunction
{
    @Override
    public String getName()
    {
        return strings[2];
    }

    public ReduceFunction2()
    {
        super(ValueType.any, new ParamSpec[] {
            ParamSpec.ofFunction(strings[4]),
            ParamSpec.ofList(strings[3])
        });
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] argVals)
    {
        boolean e = AbstractValue.enabled;
        NodeFactory function;
        IndexedList list;
        // The casts assume the arguments are a NodeFactory and an IndexedList; any other value
        // throws ClassCastException.
        function = (NodeFactory) argVals[0];
        list = (IndexedList) argVals[1];
        // An empty list has no starting value, so it raises a ResolutionException whose last
        // argument is the size "0".
        if (list.size()==0) throw new ResolutionException(strings[1], strings[0], String.valueOf(list.size()));
        Value result = list.get(0);
        for (int i=1; i<list.size(); ++i)
        {
            // The accumulator is always the first argument, so a non-commutative function folds
            // from the left.
            result = interpreter.runOperator(
                function, new Value[]{result, list.get(i)}, null
            );
            if (e) break;
        }
        return result;
    }

    private static String[] strings = {
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars(""))
        };

    private static char[] prepareChars(String s)
    {
        char[] ca = s.toCharArray();
        if (ca.length == 1)
        {
            ca[0] ^= (char) 21;
        }
        return ca;
    }

    private static String decodeString(char[] ca)
    {
        for (int i = 0, l = ca.length; i < l; i++)
        {
            ca[i] ^= (char) (i % 5 == 1 ? 41 : i % 5 == 2 ? 63 : i % 5 == 3 ? '@' : i % 5 == 4 ? 21 : ':');
        }
        return new String(ca).intern();
    }
}
