/*
 * Wraps a GraphNodeCollector node and inherits all behaviour, toString included.
 */
package com.valrinix.experimental;

public class WrappedElement extends AbstractLinkedElement 
{
	WrappedElement(GraphNodeCollector node) {
		super(node);
	}
	@Override
	public String toString() {
		return super.toString(); 
	}
}
