/*
 * A tree node with one LeafNode slot that keeps the expression's parent link consistent with the
 * field. setExpression orphans the previous expression, detaches the new one from any former
 * parent through removeChild, and then adopts it. The constructor and replaceChild use
 * setExpression. clone rebuilds the node from cloneNode of the expression, and toString returns
 * only that child's string.
 */
package com.valrinix.skippy;

public final class OptionalNode extends NodeKindA {
	
	private LeafNode expression;

	public OptionalNode() {
	}

	public OptionalNode(LeafNode expression) {
		setExpression(expression);
	}

	@Override
	public Object clone() {
		return new OptionalNode((LeafNode) cloneNode(expression));
	}

	@Override
	public void visit(Visitable v) {
		((Visitor) v).visit(this);
	}

	public LeafNode getExpression() {
		return expression;
	}

	/**
	 * Passing the current expression again leaves it attached, because clearing its parent first
	 * means removeChild is skipped. Passing null just empties the slot.
	 */
	public void setExpression(LeafNode expression) {
		if (this.expression != null)
			this.expression.setParent(null);
		if (expression != null) {
			if (expression.getParent() != null)
				expression.getParent().removeChild(expression);
			expression.setParent(this);
		}
		this.expression = expression;
	}

	@Override
	public String toString() {
		return "" + 
			  stringOf(expression)
		;
	}

	@Override
	void removeChild(Node2 child) {
		if (expression == child) {
			expression = null;
			return;
		}
		throw new RuntimeException(text);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		// A node that is not a LeafNode fails at the cast. A null newChild empties the slot after
		// orphaning the old one.
		if (expression == oldChild) {
			setExpression((LeafNode) newChild);
			return;
		}
		throw new RuntimeException(text);
	}
	
	private static String text = decodeString(decodeChars(""));
	
	private static char[] decodeChars(String encoded) {
		char[] output = encoded.toCharArray();

		if (output.length == 1) {
			output[0] ^= 'a';
		}

		return output;
	}

	private static String decodeString(char[] input) {
		final int domain = 5;
		final int[] values = new int[] {
			62,
			'E',
			82,
			36,
			'a'
		};
			
		for (int loop = 0, limit = input.length; loop < limit; ++loop) {
			int index = loop % domain;

			char c = input[loop];
			int p = values[index];

			c ^= p;

			input[loop] = c;
		}
		char[] output = input;

		return ((new String(output)).intern());
	}
	
}
