/*
 * A Value that creates Values from an interpreter, child values and ParamSpec metadata.
 */
package com.valrinix.skippy;

public interface NodeFactory extends Value {
	
	Signature2 getOutput();
	
	Value create(Interpreter interpreter, Value[] children, ParamSpec[] meta);
	
}
