package com.valrinix.skippy;

/**
 * Describes (mostly) a function's parameter and return types, and provides
 * facilities for testing how two signatures relate with regard to built-in
 * polymorphism.
 */
public class Signature2 {
	ValueType returnType;
	ParamSpec[] params;

	boolean hasVarargs = false;

	public Signature2(ValueType returntype, Value[] params) {
		this.returnType = returntype;
		this.params = new ParamSpec[params.length];
		for (int i = 0; i < params.length; i++) {
			this.params[i] = new ParamSpec(params[i].type(), "",
					params[i]);
		}
	}

	public Signature2(ValueType returntype, ParamSpec[] params) {
		boolean varArgsRequired = false;
		for (ParamSpec param : params) {
			if (param.repeated) {
				if (varArgsRequired)
					throw new SkippyException(strings[8]);
				if (hasVarargs)
					throw new SkippyException(strings[7]);
				hasVarargs = true;
			}
			if (param.defaultValue != null)
				varArgsRequired = true;
			else if (varArgsRequired)
				throw new SkippyException(strings[6]);
		}
		this.returnType = returntype;
		this.params = params;
	}

	/**
	 * Compares this signature with another by looking at argument and return
	 * types only.
	 */
	public boolean isSubsignatureOf(Signature2 child) {
		if (!returnType.isSubClass(child.returnType))
			return false;

		int myArg = 0;
		int itsArg = 0;
		while (myArg < params.length && itsArg < child.params.length) {
			if (!params[myArg].type.accepts(child.params[itsArg].type))
				return false;
			if (child.params[itsArg].repeated && params[myArg].repeated)
				break;
			if (!child.params[itsArg].repeated)
				itsArg++;
			if (!params[myArg].repeated)
				myArg++;
		}
		return true;
	}

	/**
	 * Checks if the supplied argument types match this signature
	 */
	public boolean matchesArgs(Value[] argTypes, ParamSpec[] namedArgs) {
		Value[] values = new Value[params.length];
		if (namedArgs != null) {
			for (ParamSpec namedArg : namedArgs) {
				boolean found = false;
				for (int i = 0; i < params.length; i++) {
					if (params[i].name.equals(namedArg.name)) {
						if (values[i] != null)
							return false;
						if (!params[i].type.accepts(namedArg.type))
							return false;
						values[i] = namedArg.defaultValue;
						found = true;
						break;
					}
				}
				if (!found)
					return false;
			}
		}

		int param = 0;
		while (param < values.length) {
			if (params[param].repeated || values[param] == null)
				break;
			param++;
		}
		int arg = 0;
		while (arg < argTypes.length) {
			if (param >= values.length)
				return false;

			if (!params[param].type.accepts(argTypes[arg].type()))
				return false;

			if (params[param].repeated) {
				if (values[param] == null)
					values[param] = new ListValue();
				((IndexedList) values[param]).add(argTypes[arg]);
			} else
				values[param] = argTypes[arg];

			while (param < values.length) {
				if (params[param].repeated || values[param] == null)
					break;
				param++;
			}

			arg++;
		}
		while (param < values.length) {
			if (values[param] == null) {
				if (params[param].defaultValue == null) {
					if (!params[param].repeated)
						return false;
					values[param] = new ListValue();
				} else {
					values[param] = params[param].defaultValue;
				}
			}
			param++;
		}

		return true;
	}

	/**
	 * Binds the supplied arguments to the parameters of this signature,
	 * throwing if they do not match.
	 */
	public Value[] bindArgs(Value[] argTypes, ParamSpec[] namedArgs) {
		Value[] values = new Value[params.length];
		if (namedArgs != null) {
			for (ParamSpec namedArg : namedArgs) {
				boolean found = false;
				for (int i = 0; i < params.length; i++) {
					if (params[i].name.equals(namedArg.name)) {
						if (values[i] != null)
							throw new FunctionException(strings[5] + namedArg.name
									+ strings[2]);
						if (!params[i].type.accepts(namedArg.type))
							throw new FunctionException(strings[5]
									+ namedArg.name + strings[3]);
						values[i] = namedArg.defaultValue;
						found = true;
						break;
					}
				}
				if (!found)
					throw new FunctionException(strings[0] + namedArg.name);
			}
		}

		int param = 0;
		while (param < values.length) {
			if (params[param].repeated || values[param] == null)
				break;
			param++;
		}
		int arg = 0;
		while (arg < argTypes.length) {
			if (param >= values.length)
				throw new FunctionException(strings[4]);

			if (!params[param].type.accepts(argTypes[arg].type()))
				throw new FunctionException(strings[5] + params[param].name
						+ strings[3]);

			if (params[param].repeated) {
				if (values[param] == null)
					values[param] = new ListValue();
				((IndexedList) values[param]).add(argTypes[arg]);
			} else
				values[param] = argTypes[arg];

			while (param < values.length) {
				if (params[param].repeated || values[param] == null)
					break;
				param++;
			}

			arg++;
		}
		while (param < values.length) {
			if (values[param] == null) {
				if (params[param].defaultValue == null) {
					if (!params[param].repeated)
						throw new FunctionException(strings[1]);
					values[param] = new ListValue();
				} else {
					values[param] = params[param].defaultValue;
				}
			}
			param++;
		}

		return values;
	}

	/**
	 * Ascertains the value type of the parameter at the given index. Repeated
	 * parameters that come at the index or earlier will repeat. Returns null if
	 * there is no parameter at the index
	 */
	public ValueType typeAt(int index) {
		if (params.length == 0)
			return null;
		int curIndex = 0;
		ValueType result = params[curIndex].type;
		for (int i = 1; i <= index; i++) {
			if (!params[curIndex].repeated) {
				curIndex++;
				if (curIndex >= params.length)
					return null;
			}
			result = params[curIndex].type;
		}
		return result;
	}

	private int countRequired() {
		int req = 0;
		while (req < params.length && params[req].defaultValue == null) {
			if (params[req].repeated)
				break;
			req++;
		}
		return req;
	}

	/**
	 * Determines if there are two instances of the same identifier that might
	 * match the supplied parameters.
	 * 
	 * @see #isPrefixCompatible(Signature2, Signature2)
	 */
	public boolean isAmbiguousWith(Signature2 other) {
		if (countRequired() < other.countRequired())
			return isPrefixCompatible(this, other);
		else
			return isPrefixCompatible(other, this);
	}

	/**
	 * Determines if, over the common length of the required parameters of two
	 * functions, the first could be called by any argument list that also might
	 * call the second, given compatible argument types.
	 */
	private static boolean isPrefixCompatible(Signature2 shorter,
			Signature2 longer) {
		for (int arg = 0; arg < longer.countRequired(); arg++) {
			ValueType shType = shorter.typeAt(arg);
			if (shType == null || !shType.isSubClass(longer.params[arg].type)
					&& !longer.params[arg].type.isSubClass(shType))
				return false;
		}
		return true;
	}

	/**
	 * Determines if another signature can be used to invoke a function defined
	 * by this signature, comparing parameter types and, for parameters past
	 * the positional ones, parameter names.
	 */
	public boolean isCompatibleWith(Signature2 impl) {
		int arg = 0;

		// required arguments in the definition must be accepted by the
		// implementation at the same position
		while (arg < countRequired()) {
			ValueType implParamType = impl.typeAt(arg);
			if (implParamType == null || !implParamType.accepts(params[arg].type))
				return false;
			arg++;
		}

		// on to the optional parts, assuming we survived the required
		if (arg >= params.length)
			return true;

		if (params[arg].repeated) {
			// repeated parameter in the definition can map to one or more of
			// non-repeated parameters in the implementation
			int implArg = arg;
			while (implArg < impl.countRequired()) {
				if (!impl.params[implArg].type.accepts(params[arg].type))
					return false;
				implArg++;
			}

			// Only if the next parameter in the impl is a repeated one of the
			// same type
			// can we repeat this type of parameter as well
			if (implArg >= impl.params.length || !impl.params[implArg].repeated
					|| !impl.params[implArg].type.accepts(params[arg].type))
				return false;
			implArg++;

			// Test that any parameters after the repeated one in this
			// signature find a parameter of the same name in the
			// implementation signature.
			arg++;
			while (arg < params.length) {
				boolean anchored = false;
				for (int i = implArg; i < impl.params.length; i++) {
					if (params[arg].name.equals(impl.params[i].name)) {
						if (!impl.params[i].type.accepts(params[arg].type))
							return false;
						anchored = true;
						break;
					}
				}
				if (!anchored)
					return false;
				arg++;
			}
			return true;
		} else {
			// Each remaining parameter must be accepted by the
			// implementation's type at the same position
			int implArg = arg;
			while (implArg < params.length) {
				ValueType implParamType = impl.typeAt(implArg);
				if (implParamType == null
						|| !implParamType.accepts(params[implArg].type))
					return false;
				implArg++;
			}

			// Jump past the required parameters and a following repeated
			// parameter of the implementation.
			implArg = impl.countRequired();
			if (implArg < impl.params.length && impl.params[implArg].repeated)
				implArg++;

			// Test that any parameters present in this signature will be able
			// to find a parameter of the same name in the implementation
			// signature.
			for (int defArg = arg; defArg < params.length; defArg++) {
				boolean anchored = false;
				for (int i = implArg; i < impl.params.length; i++) {
					if (params[defArg].name.equals(impl.params[i].name)) {
						if (!impl.params[i].type.accepts(params[defArg].type))
							return false;
						anchored = true;
						break;
					}
				}
				if (!anchored)
					return false;
			}
			return true;
		}
	}

	/**
	 * Determines if one signature's call semantics map precisely to another's.
	 */
	public boolean isEquivalentTo(Signature2 other) {
		return isCompatibleWith(other) && other.isCompatibleWith(this);
	}

	/**
	 * Describes the signature. Parameter and return types are described at a
	 * summary level; the return type is left out if it is Any.
	 */
	public String describe() {
		StringBuilder result = new StringBuilder(128);
		result.append("");
		if (params.length > 0) {
			result.append(params[0].getSignature());
			for (int arg = 1; arg < params.length; arg++) {
				result.append(strings[9]);
				result.append(params[arg].getSignature());
			}
		}
		result.append("");
		if (returnType != ValueType.any)
			result.append(strings[10]).append(returnType.toString());
		return result.toString();
	}

	/**
	 * Converts the signature to a string, with all details of parameter and
	 * return types intact. The return type will always be included, even if it
	 * is Any.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(128);
		result.append("");
		if (params.length > 0) {
			result.append(params[0].toString());
			for (int arg = 1; arg < params.length; arg++) {
				result.append(strings[9]);
				result.append(params[arg].toString());
			}
		}
		result.append(strings[11]).append(returnType.toString());
		return result.toString();
	}

	private static char[] toXorChars(String src) {
		char[] result = src.toCharArray();
		if (result.length == 1)
			result[0] ^= 74;
		return result;
	}

	private static String xorToString(char[] src) {
		for (int i = 0, length = src.length; i < length; i++)
			src[i] ^= xorStrings[i % 5];
		return new String(src).intern();
	}

	private static final int[] xorStrings = new int[] { 33, 68, 73, 11, 74 };
	private static String[] strings = new String[] {
			xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")) };
}
