/*
 * Holds seven typed child slots, filled in order by the seven-argument constructor and printed in
 * the same order by toString. Every setter follows one pattern: clear the old child's parent link,
 * remove the new child from whatever parent holds it through that parent's removeChild, then point
 * its parent at this node. removeChild is the plain callback that only nulls a field, while
 * replaceChild routes through the setters so parent links stay in step. Nodes are matched by
 * reference, and a node found in no slot raises a RuntimeException.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class SevenSlotNode extends DataSourceFactory {
	private LeadingNode first;
	private BaseNode second;
	private SpanLiteral third;
	private NodeKindB fourth;
	private SequentialTask fifth;
	private ExprBaseA sixth;
	private ReadOnlyIntPair seventh;
	/**
	 * Exception message shared by removeChild and replaceChild, computed once when the class
	 * loads.
	 */
	private static String failureMessage = decodeText(xorChars(""));

	public SevenSlotNode() {
	}

	public SevenSlotNode(LeadingNode first, BaseNode second, SpanLiteral third,
			NodeKindB fourth, SequentialTask fifth, ExprBaseA sixth,
			ReadOnlyIntPair seventh) {
		setFirst(first);
		setSecond(second);
		setThird(third);
		setFourth(fourth);
		setFifth(fifth);
		setSixth(sixth);
		setSeventh(seventh);
	}

	@Override
	public Object clone() {
		// Each slot is copied with cloneNode and cast back to its own type; the constructor's
		// setters then make the new node the parent of every copy.
		return new SevenSlotNode((LeadingNode) cloneNode(first),
				(BaseNode) cloneNode(second),
				(SpanLiteral) cloneNode(third),
				(NodeKindB) cloneNode(fourth),
				(SequentialTask) cloneNode(fifth),
				(ExprBaseA) cloneNode(sixth),
				(ReadOnlyIntPair) cloneNode(seventh));
	}

	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}

	public LeadingNode getFirst() {
		return first;
	}

	public void setFirst(LeadingNode node) {
		if (first != null) {
			first.setParent(null);
		}
		// When node already belongs to a parent, that parent's removeChild clears its slot first.
		// Example: moving this node's current sixth child into first clears sixth, leaving first
		// set and sixth null.
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		first = node;
	}

	public BaseNode getSecond() {
		return second;
	}

	public void setSecond(BaseNode node) {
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

	public SpanLiteral getThird() {
		return third;
	}

	public void setThird(SpanLiteral node) {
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

	public NodeKindB getFourth() {
		return fourth;
	}

	public void setFourth(NodeKindB node) {
		if (fourth != null) {
			fourth.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		fourth = node;
	}

	public SequentialTask getFifth() {
		return fifth;
	}

	public void setFifth(SequentialTask node) {
		if (fifth != null) {
			fifth.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		fifth = node;
	}

	public ExprBaseA getSixth() {
		return sixth;
	}

	public void setSixth(ExprBaseA node) {
		if (sixth != null) {
			sixth.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		sixth = node;
	}

	public ReadOnlyIntPair getSeventh() {
		return seventh;
	}

	public void setSeventh(ReadOnlyIntPair node) {
		if (seventh != null) {
			seventh.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		seventh = node;
	}

	@Override
	public String toString() {
		// Parts are concatenated with no separator; the leading empty string makes the whole
		// expression a string concatenation.
		return "" + stringOf(first) + stringOf(second) + stringOf(third)
				+ stringOf(fourth) + stringOf(fifth) + stringOf(sixth)
				+ stringOf(seventh);
	}

	@Override
	void removeChild(Node2 child) {
		// Only the field is cleared; the removed child's parent link is left for the caller, such
		// as a setter that reparents it right away.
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
		if (fourth == child) {
			fourth = null;
			return;
		}
		if (fifth == child) {
			fifth = null;
			return;
		}
		if (sixth == child) {
			sixth = null;
			return;
		}
		if (seventh == child) {
			seventh = null;
			return;
		}
		throw new RuntimeException(failureMessage);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		// Slots are tested from first to seventh; the first match is replaced through its setter,
		// which also releases oldChild by setting its parent to null.
		if (first == oldChild) {
			setFirst((LeadingNode) newChild);
			return;
		}
		if (second == oldChild) {
			setSecond((BaseNode) newChild);
			return;
		}
		if (third == oldChild) {
			setThird((SpanLiteral) newChild);
			return;
		}
		if (fourth == oldChild) {
			setFourth((NodeKindB) newChild);
			return;
		}
		if (fifth == oldChild) {
			setFifth((SequentialTask) newChild);
			return;
		}
		if (sixth == oldChild) {
			setSixth((ExprBaseA) newChild);
			return;
		}
		if (seventh == oldChild) {
			setSeventh((ReadOnlyIntPair) newChild);
			return;
		}
		throw new RuntimeException(failureMessage);
	}

	private static char[] xorChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length ==  1) {
			ch[0] = (char) (ch[0] ^ 0x06);
		}
		return ch;
	}

	// XORs the characters in place with a repeating five-value key
	private static String decodeText(char[] ch) {
		char[] result = ch;
		for (int i = 0; i < result.length; i++) {
			result[i] = (char) ((int) ch[i] ^ ((i % 5 == 0) ? 20
					: (i % 5 == 1) ? 35 : (i % 5 == 2) ? 24 : (i % 5 == 3) ? 33
							: 6));
		}
		return new String(result).intern();
	}
}
