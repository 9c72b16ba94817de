/*
 * Callable value for a user-defined function, holding captured bindings, a body node and a label.
 * Each invoke builds a fresh namespace and copies each captured slot's current value into it. It
 * then binds the arguments to the parameter names, coercing any argument whose type is not a
 * subclass of the declared type. The scope is pushed for the body's evaluation and popped in
 * finally, so it is removed even when evaluation throws; an OwnedException ends the call with its
 * owner as the result.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FunctionOperator extends AbstractFunction {
	/**
	 * Maps names to Slot objects; their values are read on each call, not when the function is
	 * created.
	 */
	private Map bindings;
	private Node2 body;
	private String label;
	
	public FunctionOperator(
		ValueType outputType,
		List params,
		Map bindings,
		Node2 body,
		String label
	) {
		super(
			outputType,
			(ParamSpec[]) (
				params.toArray(
					new ParamSpec[params.size()]
				)
			)
		);
		this.bindings = bindings;
		this.body = body;
		this.label = label;
	}
	
	/**
	 * Apply body of defined function in the context of bindings
	 *
	 */
	@Override
	public Value invoke(Interpreter interpreter, Value[] args) {
		// The flag is read once before the loops, so a change during the call has no effect on
		// them.
		boolean earlyExit = AbstractValue.earlyExit;
		final AbstractNamespace scope = new AbstractNamespace();
		for(Iterator i = bindings.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			scope.lookup((String) entry.getKey()).setValue(
				((Slot) entry.getValue()).getValue()
			);
			if(earlyExit) break;
		}
		// Parameters are bound after the bindings, so a parameter that shares a name with a
		// captured binding overrides it.
		for(int i = 0; i < signature.params.length; i++) {
			Slot slot = scope.lookup(signature.params[i].name);
			ValueType type = signature.typeAt(i);
			if(args[i].type().isSubClass(type)) {
				slot.setValue(args[i]);	
				if(earlyExit) {
					slot.setValue(interpreter.coerceTo(type, args[i], 0));
				}
			} else {
				slot.setValue(interpreter.coerceTo(type, args[i], 0));
			}
			if(earlyExit) break;
		}
		interpreter.pushScope(scope);
		try {
			return interpreter.evalWithCallback(body);			
		} catch(OwnedException e) {
			return e.getOwner();			
		} finally {
			interpreter.popScope();			
		}
	}

	/**
	* Return function name.
	*/	
	@Override
	public String getName() {
		return label;
	}
}
