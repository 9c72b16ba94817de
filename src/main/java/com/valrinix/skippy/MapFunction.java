/*
 * Maps a function value element-wise over one required list plus any number of extra lists of
 * equal length. Call i receives element i of every list, in list order, and each result is
 * appended to a new list. invoke checks all lengths before making any call. The name, parameter
 * labels and the length-mismatch message come from a table built when the class loads.
 */
package com.valrinix.skippy;

import java.util.ArrayList;
import java.util.List;

public class MapFunction extends AbstractFunction
{
	/**
	 * Entry 0 is the function name, entries 1–3 are parameter labels, and entry 4 is the message
	 * used when list lengths differ.
	 */
	private static String names[] = new String[] {
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars(""))
	};
	
	@Override
	public String getName() { return names[0]; }

	public MapFunction()
	{
		// The third spec is repeated, so invoke receives all extra lists together as one
		// IndexedList in arguments[2].
		super(ValueType.list, new ParamSpec[] { ParamSpec.ofFunction(names[2]), ParamSpec.ofList(names[3]),
				ParamSpec.asRepeated(ParamSpec.ofList(names[1])) });
	}

	@Override
	public Value invoke(Interpreter interpreter, Value[] arguments)
	{
		NodeFactory op = (NodeFactory) arguments[0];
		List<IndexedList> ls = new ArrayList<IndexedList>();
		IndexedList t = (IndexedList) arguments[1];

		ls.add(t);
		// The first list's size fixes how many calls are made; every extra list must have exactly
		// this size.
		int first = t.size();

		for (int i = 0; i < ((IndexedList) arguments[2]).size(); i++)
		{
			// Each element of the repeated argument is cast to IndexedList, so a non-list element
			// throws ClassCastException.
			IndexedList l = (IndexedList) ((IndexedList) arguments[2]).get(i);
			int n = l.size();

			// For example, a first list of size 3 and an extra list of size 2 throws here, with
			// "3" and "2" passed as the message arguments.
			if (n != first)
				throw new ResolutionException(names[4], String.valueOf(first), String.valueOf(n));

			ls.add(l);
		}

		ListValue resultList = new ListValue();

		for (int i = 0; i < first; i++)
		{
			// args holds one slot per list, so the function is called with as many arguments as
			// there are lists.
			Value[] args = new Value[ls.size()];

			for (int j = 0; j < ls.size(); j++)
			{
				IndexedList thisList = (IndexedList) ls.get(j);
				args[j] = thisList.get(i);
			}

			Value result = interpreter.runOperator(op, args, null);
			resultList.add(result);
		}

		// The collected results are passed to wrap on the extra-lists argument, and that call
		// decides the form of the returned value.
		return ((IndexedList) arguments[2]).wrap(resultList);
	}
	
	private static char[] prepareChars(String value)
	{
		char[] chars = value.toCharArray();
		
		// Only a one-character input has its first char XORed with 64.
		if (chars.length == 1)
			chars[0] ^= 64;
		
		return chars;
	}
	
	private static String decodeString(char[] value)
	{
		// Each char is XORed in place with a key picked by i % 5, so the key repeats every five
		// characters.
		for (int i = 0, length = value.length; i < length; i++)
		{
			switch (i%5)
			{
				case 0 : value[i] ^= 45; break;
				case 1 : value[i] ^= 117; break;
				case 2 : value[i] ^= 44; break;
				case 3 : value[i] ^= 117; break;
				default: value[i] ^= 64;
			}
		}
		
		return new String(value).intern();
	}
}
