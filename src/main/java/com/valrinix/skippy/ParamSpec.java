/*
 * Describes one formal parameter of a function: its ValueType, its name, an optional default value
 * and whether it repeats. Each static of* factory fixes one type. ofRepeated sets the repeated
 * flag on a new instance, whereas asRepeated changes the instance passed in and returns that same
 * object. toString renders the full declaration form, and getSignature a shorter type-plus-name
 * form.
 */
package com.valrinix.skippy;

public class ParamSpec
{
	ValueType type;
	String name;
	/**
	 * Null means the parameter has no default, and toString then leaves out the "=" part.
	 */
	Value defaultValue = null;
	boolean repeated = false;
	
	/**
	 * Appended after the name by toString only when repeated is true.
	 */
	private static String repeatSuffix = decode(xorChars("")); 

	public ParamSpec(ValueType type, String name)
	{
		this.type = type;
		this.name = name;
	}

	public ParamSpec(ValueType type, String name, Value defaultValue)
	{
		this.type = type;
		this.name = name;
		this.defaultValue = defaultValue;
	}

	public static ParamSpec ofRepeated(ValueType type, String name)
	{
		ParamSpec p = new ParamSpec(type, name);
		p.repeated = true;
		return p;
	}

	/**
	 * Changes the argument in place rather than copying it, so a spec shared elsewhere becomes
	 * repeated there too.
	 */
	public static ParamSpec asRepeated(ParamSpec p)
	{
		p.repeated = true;
		return p;
	}

	public String getName()
	{
		return name;
	}

	public static ParamSpec ofFunction(String name)
	{
		return new ParamSpec(ValueType.function, name);
	}

	public static ParamSpec ofList(String name)
	{
		return new ParamSpec(ValueType.list, name);
	}

	public static ParamSpec ofString(String name)
	{
		return new ParamSpec(ValueType.string, name);
	}

	public static ParamSpec ofScalar(String name)
	{
		return new ParamSpec(ValueType.scalar, name);
	}

	public static ParamSpec ofAny(String name)
	{
		return new ParamSpec(ValueType.any, name);
	}

	public static ParamSpec ofBool(String name)
	{
		return new ParamSpec(ValueType.bool, name);
	}
	
	public static ParamSpec ofGroup(String name)
	{
		return new ParamSpec(ValueType.group, name);
	}

	public static ParamSpec ofCurve(String name)
	{
		return new ParamSpec(ValueType.curve, name);
	}
	
	public static ParamSpec ofInteger(String name)
	{
		return new ParamSpec(ValueType.integer, name);
	}
	
	public static ParamSpec ofWell(String name)
	{
		return new ParamSpec(ValueType.well, name);
	}
	
	public static ParamSpec ofMatrix(String name)
	{
		return new ParamSpec(ValueType.matrix, name);
	}
	
	public static ParamSpec ofNumber(String name)
	{
		return new ParamSpec(ValueType.number, name);
	}
	
	public static ParamSpec ofNamespace(String name)
	{
		return new ParamSpec(ValueType.namespace, name);
	}
	
	/**
	 * Unlike toString, this always includes the type, even for any, and ignores both repetition
	 * and default.
	 */
	public String getSignature()
	{
		return type.toString() + " " + name;
	}
	
	@Override
	public String toString()
	{
		// For example, a non-repeated scalar parameter x with no default prints as the scalar
		// type's text, a space, then x; an any-typed parameter prints its name alone. The suffix
		// and "=default" are added only when set.
		return (type == ValueType.any ? "" : type.toString() + " ") + name + (repeated ? repeatSuffix : "") +
				(defaultValue != null ? "=" + defaultValue.toString() : "");
	}
	
	private static char[] xorChars(String withKey)
	{
		char[] chars = withKey.toCharArray();
		
		if (chars.length == 1)
			chars[0] ^= 30;
		
		return chars;
	}
	
	private static String decode(char[] from)
	{
		for (int i = 0, max = from.length; i < max; i++)
		{
			switch (i % 5)
			{
				case 0: from[i] ^= 'i'; break;
				case 1: from[i] ^= '\030'; break;
				case 2: from[i] ^= '%'; break;
				case 3: from[i] ^= 'V'; break;
				default: from[i] ^= 30;
			}
		}
		
		return new String(from).intern();
	}
}
