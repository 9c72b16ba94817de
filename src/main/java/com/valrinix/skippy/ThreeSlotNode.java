/*
 * Holds three child slots typed ChildNodeBase, NamedRange and SlotNode, and extends
 * HeaderTypeOrdinals. Setting a slot detaches the previous occupant and pulls the new node out of
 * any other parent before adopting it, so each child has one place in the tree. replaceChild
 * delegates to those setters, whereas removeChild, the callback used during that detaching, only
 * nulls the matching field. clone rebuilds the node from cloneNode copies of the three children.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class ThreeSlotNode extends HeaderTypeOrdinals {
	private ChildNodeBase first;
	private NamedRange second;
	private SlotNode third;
	/**
	 * Built once at class load and used as the message whenever a child is not found in any slot.
	 */
	private static String failureMessage = decodeText(xorChars(""));

	public ThreeSlotNode() {
	}

	public ThreeSlotNode(ChildNodeBase first, NamedRange second, SlotNode third) {
		setFirst(first);
		setSecond(second);
		setThird(third);
	}

	@Override
	public Object clone() {
		return new ThreeSlotNode((ChildNodeBase) cloneNode(first),
				(NamedRange) cloneNode(second), (SlotNode) cloneNode(third));
	}

	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}

	public ChildNodeBase getFirst() {
		return first;
	}

	public void setFirst(ChildNodeBase node) {
		if (first != null) {
			first.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		first = node;
	}

	public NamedRange getSecond() {
		return second;
	}

	public void setSecond(NamedRange node) {
		if (second != null) {
			second.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		second = node;
	}

	public SlotNode getThird() {
		return third;
	}

	/**
	 * third accepts any SlotNode subclass; the old value loses its parent link before the new one
	 * is attached.
	 */
	public void setThird(SlotNode node) {
		if (third != null) {
			third.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		third = node;
	}

	@Override
	public String toString() {
		// Joins the three children in slot order with no separator.
		return "" + stringOf(first) + stringOf(second) + stringOf(third);
	}

	@Override
	void removeChild(Node2 child) {
		// Matching compares references, so an equal but distinct node is not found and leads to
		// the exception.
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
		throw new RuntimeException(failureMessage);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (first == oldChild) {
			setFirst((ChildNodeBase) newChild);
			return;
		}
		if (second == oldChild) {
			setSecond((NamedRange) newChild);
			return;
		}
		if (third == oldChild) {
			setThird((SlotNode) newChild);
			return;
		}
		throw new RuntimeException(failureMessage);
	}

	private static char[] xorChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length ==  1) {
			ch[0] = (char) (ch[0] ^ 0x4D);
		}
		return ch;
	}

	// XORs the characters in place with a repeating five-value key
	private static String decodeText(char[] ch) {
		char[] result = ch;
		for (int i = 0; i < result.length; i++) {
			result[i] = (char) ((int) ch[i] ^ ((i % 5 == 0) ? 65
					: (i % 5 == 1) ? 14 : (i % 5 == 2) ? 69 : (i % 5 == 3) ? 53
							: 77));
		}
		return new String(result).intern();
	}
}
