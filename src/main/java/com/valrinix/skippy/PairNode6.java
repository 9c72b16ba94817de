/*
 * Holds two child slots, a MarkerNode2 and a NodeKindA, and is itself a MarkerNode2, so a pair can
 * sit in the first slot of another pair. Each setter releases the old child and moves the new one
 * out of its previous parent before adopting it. removeChild and replaceChild find the slot by
 * reference and throw when neither slot matches.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class PairNode6 extends MarkerNode2 {
	private MarkerNode2 first;
	private NodeKindA second;
	private static String failureMessage = decodeText(xorChars(""));

	public PairNode6() {
	}

	public PairNode6(MarkerNode2 first, NodeKindA second) {
		setFirst(first);
		setSecond(second);
	}

	@Override
	public Object clone() {
		// cloneNode is applied to each child separately, and the results pass through the
		// constructor's setters, which link the copies to the new pair.
		return new PairNode6((MarkerNode2) cloneNode(first),
				(NodeKindA) cloneNode(second));
	}

	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}

	public MarkerNode2 getFirst() {
		return first;
	}

	public void setFirst(MarkerNode2 node) {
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

	public NodeKindA getSecond() {
		return second;
	}

	public void setSecond(NodeKindA node) {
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

	@Override
	public String toString() {
		return "" + stringOf(first) + stringOf(second);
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
		throw new RuntimeException(failureMessage);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (first == oldChild) {
			setFirst((MarkerNode2) newChild);
			return;
		}
		// A null newChild empties the slot, since the setter accepts null; a newChild of the wrong
		// type fails with ClassCastException at the cast.
		if (second == oldChild) {
			setSecond((NodeKindA) newChild);
			return;
		}
		throw new RuntimeException(failureMessage);
	}

	private static char[] xorChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length ==  1) {
			ch[0] = (char) (ch[0] ^ 0x76);
		}
		return ch;
	}

	// XORs the characters in place with a repeating five-value key
	private static String decodeText(char[] ch) {
		char[] result = ch;
		for (int i = 0; i < result.length; i++) {
			result[i] = (char) ((int) ch[i] ^ ((i % 5 == 0) ? 2
					: (i % 5 == 1) ? 7 : (i % 5 == 2) ? 90 : (i % 5 == 3) ? 10
							: 118));
		}
		return new String(result).intern();
	}
}
