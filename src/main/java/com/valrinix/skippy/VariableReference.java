/*
 * An lvalue naming one key in a DictValue's entries map that reads, writes, tests and deletes that
 * entry directly. A read or removal of a missing key throws NoSuchMemberException, whose message
 * ends with the key's brief form.
 */
package com.valrinix.skippy;

class VariableReference extends AbstractLvalue
{
	final DictValue store;
	private Briefable key;
	
	public VariableReference(DictValue store, Briefable key)
	{
		this.store = store;
		this.key = key;
	}

	@Override
	public void setValue(Value value)
	{
		// Any existing entry under the same key is overwritten.
		store.entries.put(key, value);
	}

	@Override
	public Value getValue()
	{
		// A null result from the map is treated as absent and reported with the key's brief text.
		Value result = (Value) store.entries.get(key);

		if (result == null)
			throw new NoSuchMemberException(errorMessage + key.brief());

		return result;
	}

	@Override
	public boolean exists()
	{
		return store.entries.containsKey(key);
	}

	@Override
	public void remove()
	{
		// This check comes first so that deleting an absent key fails with NoSuchMemberException
		// instead of silently doing nothing.
		if (!exists())
			throw new NoSuchMemberException(errorMessage + key.brief());

		store.entries.remove(key);
	}
	
	private static char[] toChars(String key)
	{
		char[] chars = key.toCharArray();
		
		if (chars.length == 1)
			chars[0] ^= 'V';
		
		return chars;
	}
	
	private static String decodeString(char[] from)
	{
		for (int i = 0, max = from.length; i < max; i++)
		{
			switch (i % 5)
			{
				case 0: from[i] ^= ' '; break;
				case 1: from[i] ^= '\n'; break;
				case 2: from[i] ^= 'P'; break;
				case 3: from[i] ^= ']'; break;
				default: from[i] ^= 86;
			}
		}
		
		return new String(from).intern();
	}
	
	private static String errorMessage = decodeString(toChars(""));
}
