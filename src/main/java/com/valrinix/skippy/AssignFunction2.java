/*
 * A built-in function that takes a list and a value of any type. invoke appends the value to the
 * list and returns a NullValue. Three static names are built at class load: one for the function
 * name and two for the parameter labels.
 */
package com.valrinix.skippy;

public class AssignFunction2 extends AbstractFunction
{
	private static String[] names = {
		decodeString(prepareChars("")), 
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
	};

	@Override
	public String getName()
	{
		return names[0];
	}

	public AssignFunction2()
	{
		// Parameters are declared list first, then the value, matching arguments[0] and
		// arguments[1] in invoke. The first parameter is labelled by names[2], not names[1].
		super(ValueType.none, new ParamSpec[] {
			ParamSpec.ofList(names[2]),
			ParamSpec.ofAny(names[1])
		});
	}

	public Value invoke(Interpreter interpreter, Value[] arguments)
	{
		// The cast depends on the first parameter being declared with ParamSpec.ofList.
		IndexedList list = (IndexedList) arguments[0];
		Value item = arguments[1];
		list.add(item);
		return new NullValue();
	}

	private static
	char[] prepareChars(String str)
	{
	    char result[] = str.toCharArray();
	    if (result.length == 1) {
	        result[0] ^= '(';
	    }
	    return result;
	}

	private static
	String decodeString(char str[])
	{
	    int key[] = {99, 1, 35, 112, 40};
	    int len = str.length;
	    for(int i = 0; i < len; i++) {
	        str[i] ^= (char)key[i%key.length];
	    }
	    return new String(str).intern();
	}

}
