/*
 * Holds several callable variants under one name and picks one per call. addFunction flattens
 * nested groups and replaces any variant with an equivalent signature. findFunction returns the
 * first variant whose signature fits a requested one, and create runs the first variant that
 * matches the actual arguments. Both lookups stop at the first hit, so list order decides which
 * overload wins when several fit.
 */
package com.valrinix.skippy;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to represent a named variable that's overloaded with
 * differently-typed parameter lists
 */
public class FunctionGroup extends AbstractFunctionValue {
	/** list of all the registered functionality handlers in this group */
	private List<NodeFactory> functions = new ArrayList<>();
	private RegistryTypeMatcher scope;
	private static String names = decodeString(toCharArray(""));

	public FunctionGroup(NodeFactory ... funcs) {
		super();
		// The group reports this matcher as its own signature through getOutput.
		scope = new RegistryTypeMatcher(this, this);
		for(NodeFactory func : funcs) {
			addFunction(func);
		}
	}

	public void addFunction(NodeFactory function) {
		// Nested groups are merged member by member, so addFunction itself never stores a
		// FunctionGroup.
		if (function instanceof FunctionGroup) {
			for(NodeFactory f : ((FunctionGroup)function).functions) {
				addFunction(f);
			}
			return;
		}
		for(int i = 0; i < functions.size(); ++i) {
			if (functions.get(i).getOutput().isEquivalentTo(function.getOutput())) {
				functions.set(i, function);
				return;
			}
		}
		functions.add(function);
	}

	public NodeFactory findFunction(Signature2 signature) {
		for(NodeFactory fn : functions) {
			if (fn.getOutput().isSubsignatureOf(signature)) return fn;
		}
		throw new FunctionException(names);
	}

	@Override
	public Signature2 getOutput()
	{
		return scope;
	}

	@Override
	public Names props() {
		if (functions.size() == 1) return functions.get(0).props();
		return super.props();
	}

	@Override
	public String toString() { return brief(); }

	@Override
	public String brief() {
		StringBuilder sb = new StringBuilder(128);
		// An empty group makes get(0) throw IndexOutOfBoundsException; otherwise the variants are
		// joined with newlines.
		sb.append(functions.get(0).brief());
		for(int i = 1; i < functions.size(); ++i) {
			NodeFactory f = functions.get(i);
			sb.append("\n" + f.brief());
		}
		return sb.toString();
	}

	@Override
	public Value create(Interpreter executing, Value args[], ParamSpec specs[])
	{
		// A lone variant is called without any argument matching, so only its own checks apply.
		if (functions.size() == 1) return functions.get(0).create(executing, args, specs);
		for(NodeFactory fn : functions) {
			if (fn.getOutput().matchesArgs(args, specs))
				return fn.create(executing, args, specs);
		}
		throw new FunctionException(this, args, specs);
	}

	static List getFunctions(FunctionGroup fre) {
		// Returns the group's own list rather than a copy, so changes made through it alter
		// dispatch.
		return fre.functions;
	}

	private static char[] toCharArray(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 87;
		return chars;
	}


	private static String decodeString(char[] data) {
		for(int i = 0, limit = data.length; i < limit; ++i) {
			switch(i % 5) {
			case 3: data[i] ^= 32; break;
			case 0: data[i] ^= '\\'; break;
			case 1: data[i] ^= '\\'; break;
			case 2: data[i] ^= 'z'; break;
			default: data[i] ^= 'W';
			}
		}
		return (new String(data)).intern();
	}

}
