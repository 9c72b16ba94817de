/*
 * A tree node with three typed slots, an IntRangeType, a MarkerNode and a FixedTextLiteralA, whose
 * parent links stay in step with the fields. Each setter releases the old occupant, removes the
 * incoming node from any earlier parent, and then adopts it. The constructor and replaceChild both
 * route through the setters. clone rebuilds all three slots through cloneNode, visit dispatches to
 * the Visitor, and toString joins the children's strings in slot order.
 */
package com.valrinix.skippy;

public final class TernaryNode extends AbstractLabel {
	
	private IntRangeType first;
	private MarkerNode second;
	private FixedTextLiteralA third;

	public TernaryNode() {
	}

	public TernaryNode(IntRangeType first, MarkerNode second, FixedTextLiteralA third) {
		setFirst(first);
		setSecond(second);
		setThird(third);
	}

	@Override
	public Object clone() {
		return new TernaryNode((IntRangeType) cloneNode(first), (MarkerNode) cloneNode(second), (FixedTextLiteralA) cloneNode(third));
	}

	@Override
	public void visit(Visitable v) {
		((Visitor) v).visit(this);
	}

	public IntRangeType getFirst() {
		return first;
	}

	/**
	 * Release comes before adoption. Calling this with the current child therefore works: its
	 * parent is cleared first, removeChild is skipped, and it is attached again.
	 */
	public void setFirst(IntRangeType first) {
		if (this.first != null)
			this.first.setParent(null);
		if (first != null) {
			if (first.getParent() != null)
				first.getParent().removeChild(first);
			first.setParent(this);
		}
		this.first = first;
	}

	public MarkerNode getSecond() {
		return second;
	}

	/**
	 * A null argument orphans the current MarkerNode and leaves the slot empty.
	 */
	public void setSecond(MarkerNode second) {
		if (this.second != null)
			this.second.setParent(null);
		if (second != null) {
			if (second.getParent() != null)
				second.getParent().removeChild(second);
			second.setParent(this);
		}
		this.second = second;
	}

	public FixedTextLiteralA getThird() {
		return third;
	}

	/**
	 * If the new node belongs to another parent, that parent's removeChild clears its slot before
	 * this node takes the child.
	 */
	public void setThird(FixedTextLiteralA third) {
		if (this.third != null)
			this.third.setParent(null);
		if (third != null) {
			if (third.getParent() != null)
				third.getParent().removeChild(third);
			third.setParent(this);
		}
		this.third = third;
	}

	@Override
	public String toString() {
		return "" + 
			  stringOf(first)
			+ stringOf(second)
			+ stringOf(third)
		;
	}

	@Override
	void removeChild(Node2 child) {
		if (first == child) {
			first = null;
			return;
		}
		if (second == child) {
			second = null;
			return;
		}
		if (third == child) {
			third = null;
			return;
		}
		throw new RuntimeException(text);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (first == oldChild) {
			setFirst((IntRangeType) newChild);
			return;
		}
		if (second == oldChild) {
			setSecond((MarkerNode) newChild);
			return;
		}
		if (third == oldChild) {
			setThird((FixedTextLiteralA) newChild);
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
	 * XORs each character in place with values[loop % 5], then interns the result.
	 */
	private static String decodeString(char[] input) {
		final int domain = 5;
		final int[] values = new int[] {
			126,
			'E',
			53,
			99,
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
