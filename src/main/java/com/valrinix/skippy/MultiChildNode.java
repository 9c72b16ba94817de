/*
 * Statement node with five typed child slots: head, tail, hint, mark and legend, any of which may
 * be null. Every setter follows the same ownership steps: clear the old child's parent, detach the
 * new child from its former parent through that parent's removeChild, then adopt it. removeChild
 * and replaceChild locate the slot by reference identity and throw when the node is not one of the
 * five children. clone deep-copies each slot with cloneNode into a new node.
 */
package com.valrinix.skippy;

public final class MultiChildNode extends AbstractStatement2 {
	private ConstantText head;
	private StringType tail;
	private BinaryBase2 hint;
	private IntOffset mark;
	private MarkerNode legend;
	/**
	 * Message for the exception thrown when a node passed to removeChild or replaceChild is not a
	 * child.
	 */
	private static String name = decodeString(decodeChars(""));
	
	public MultiChildNode() {}
	
	/**
	 * Going through the setters ensures each argument is unlinked from any previous parent and
	 * then points its parent at this node.
	 */
	public MultiChildNode(ConstantText head, StringType tail, BinaryBase2 hint, IntOffset mark, MarkerNode legend) {
		setHead(head);
		setTail(tail);
		setHint(hint);
		setMark(mark);
		setLegend(legend);
	}
	
	@Override
	public Object clone() {
		return new MultiChildNode(
			(ConstantText) cloneNode(head),
			(StringType) cloneNode(tail),
			(BinaryBase2) cloneNode(hint),
			(IntOffset) cloneNode(mark),
			(MarkerNode) cloneNode(legend)
		);
	}
	
	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}
	
	public ConstantText getHead() {
		return head;
	}
	
	/**
	 * Removal from the old parent must come before setParent, because after it getParent would
	 * return this node instead of the former parent.
	 */
	public void setHead(ConstantText node) {
		if(this.head != null) {
			this.head.setParent((Node2) null);
		}
		if(node != null) {
			if(node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		this.head = node;
	}

	public StringType getTail() {
		return tail;
	}
	
	public void setTail(StringType node) {
		if(this.tail != null) {
			this.tail.setParent((Node2) null);
		}
		if(node != null) {
			if(node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		this.tail = node;
	}

	public BinaryBase2 getHint() {
		return hint;
	}
	
	public void setHint(BinaryBase2 node) {
		if(this.hint != null) {
			this.hint.setParent((Node2) null);
		}
		if(node != null) {
			if(node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		this.hint = node;
	}

	public IntOffset getMark() {
		return mark;
	}
	
	public void setMark(IntOffset node) {
		if(this.mark != null) {
			this.mark.setParent((Node2) null);
		}
		if(node != null) {
			if(node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		this.mark = node;
	}

	public MarkerNode getLegend() {
		return legend;
	}
	
	public void setLegend(MarkerNode node) {
		if(this.legend != null) {
			this.legend.setParent((Node2) null);
		}
		if(node != null) {
			if(node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		this.legend = node;
	}
	
	/**
	 * Concatenates the children's strings in slot order with no separator between them.
	 */
	@Override
	public String toString() {
		return	"" +
				stringOf(head) +
				stringOf(tail) +
				stringOf(hint) +
				stringOf(mark) +
				stringOf(legend);
	}
	
	/**
	 * Checks slots in declared order and clears only the first match by identity; it does not
	 * change the removed node's parent link.
	 */
	@Override
	void removeChild(Node2 child) {
		if(this.head == child) {
			this.head = null;
			return;
		} else if(this.tail == child) {
			this.tail = null;
			return;
		} else if(this.hint == child) {
			this.hint = null;
			return;
		} else if(this.mark == child) {
			this.mark = null;
			return;
		} else if(this.legend == child) {
			this.legend = null;
			return;
		}
		throw new RuntimeException(name);
	}
	
	/**
	 * Delegates to the matching setter, so the old child's parent is cleared and newChild is
	 * detached from its own parent. A non-null newChild of the wrong type for that slot fails the
	 * cast with ClassCastException.
	 */
	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if(this.head == oldChild) {
			setHead((ConstantText) newChild);
			return;
		} else if(this.tail == oldChild) {
			setTail((StringType) newChild);
			return;
		} else if(this.hint == oldChild) {
			setHint((BinaryBase2) newChild);
			return;
		} else if(this.mark == oldChild) {
			setMark((IntOffset) newChild);
			return;
		} else if(this.legend == oldChild) {
			setLegend((MarkerNode) newChild);
			return;
		}
		throw new RuntimeException(name);
	}
	
	private static char[] decodeChars(String val) {
		char[] bits = val.toCharArray();
		if(bits.length ==  1) {
			bits[0] = (char) (bits[0] ^ 0x05);
		}
		return bits;
	}
	/**
	 * XORs each character with a key chosen by index modulo 5; for example, index 7 gives case 2,
	 * key 0x75.
	 */
	private static String decodeString(char[] bits) {
		int max = bits.length;
		for(int i = 0; i < max; i++) {
			int key = 0;
			switch(i % 5) {
				case 0: key = 0x32; break;
				case 1: key = 0x62; break;
				case 2: key = 0x75; break;
				case 3: key = 0x4e; break;
				default:
					key = 0x05;
			}
			bits[i] = (char) (bits[i] ^ key);
		}
		return new String(bits).intern();
	}
}
