package com.valrinix.skippy;

/**
 * Abstract node that supplies an argument value.
 */
public abstract class AbstractCallNode extends BaseElement implements
		LeafVisitor {

	/**
	 * Passes the reference on to the default handling.
	 */
	@Override
	public void visit(NamedRef ref) {
		onVisit(ref);
	}

	/**
	 * Gets the argument value.
	 */
	public abstract Value getArgument();
}
