/*
 * A tree node that pairs a FixedText condition with an Expression2 body and keeps each child's
 * parent pointing back here. Both setters follow the same order: release the old child, remove the
 * new child from its previous parent, then adopt it. The constructor and replaceChild reuse them.
 * clone rebuilds both slots through cloneNode, and toString prints the condition followed by the
 * body.
 */
package com.valrinix.skippy;

public final class ConditionalNode extends AbstractCondition {
	
	private FixedText condition;
	private Expression2 body;

	public ConditionalNode() {
	}

	public ConditionalNode(FixedText condition, Expression2 body) {
		setCondition(condition);
		setBody(body);
	}

	@Override
	public Object clone() {
		return new ConditionalNode((FixedText) cloneNode(condition), (Expression2) cloneNode(body));
	}

	@Override
	public void visit(Visitable v) {
		((Visitor) v).visit(this);
	}

	public FixedText getCondition() {
		return condition;
	}

	/**
	 * For example, moving a FixedText from node A to this node calls A.removeChild, which nulls
	 * A's field. This node then becomes its parent, so the child is never held by two parents at
	 * once.
	 */
	public void setCondition(FixedText condition) {
		if (this.condition != null)
			this.condition.setParent(null);
		if (condition != null) {
			if (condition.getParent() != null)
				condition.getParent().removeChild(condition);
			condition.setParent(this);
		}
		this.condition = condition;
	}

	public Expression2 getBody() {
		return body;
	}

	public void setBody(Expression2 body) {
		if (this.body != null)
			this.body.setParent(null);
		if (body != null) {
			if (body.getParent() != null)
				body.getParent().removeChild(body);
			body.setParent(this);
		}
		this.body = body;
	}

	@Override
	public String toString() {
		return "" + 
			  stringOf(condition)
			+ stringOf(body)
		;
	}

	@Override
	void removeChild(Node2 child) {
		if (condition == child) {
			condition = null;
			return;
		}
		if (body == child) {
			body = null;
			return;
		}
		throw new RuntimeException(text);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (condition == oldChild) {
			setCondition((FixedText) newChild);
			return;
		}
		if (body == oldChild) {
			setBody((Expression2) newChild);
			return;
		}
		throw new RuntimeException(text);
	}
	
	private static String text = decodeString(decodeChars(""));
	
	private static char[] decodeChars(String encoded) {
		char[] output = encoded.toCharArray();

		if (output.length == 1) {
			output[0] ^= ':';
		}

		return output;
	}

	/**
	 * Each character is XORed with one of five values chosen by its position modulo 5. The array
	 * is changed in place.
	 */
	private static String decodeString(char[] input) {
		final int domain = 5;
		final int[] values = new int[] {
			39,
			'x',
			26,
			'I',
			':'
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
