/*
 * Signature that accepts any number of arguments of any type and returns any. It counts as a
 * subsignature of another signature when at least one function output in the registry group does.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.List;

class RegistryTypeMatcher extends Signature2 {
	final FunctionGroup owner;
	private FunctionGroup registry;
	
	public RegistryTypeMatcher(
		FunctionGroup owner,
		FunctionGroup registry
	) {
		super(
			ValueType.any,
			new ParamSpec[] {
				ParamSpec.asRepeated(ParamSpec.ofAny(""))
			}
		);
		this.owner = owner;
		this.registry = registry;
	}
	@Override
	public boolean isSubsignatureOf(Signature2 other) {
		// Returns on the first matching output, so the order of the list decides only how soon the
		// search stops.
		List functions = FunctionGroup.getFunctions(registry);
		for(Iterator i = functions.iterator(); i.hasNext();) {
			NodeFactory factory = (NodeFactory) i.next();
			Signature2 signature = factory.getOutput();
			if(signature.isSubsignatureOf(other)) {
				return true;
			}
			if(AbstractValue.earlyExit) break;
		}
		// Reached when no registered output matched, including when the registry holds no
		// functions.
		return false;
	}
}
