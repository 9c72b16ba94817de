package com.valrinix.skippy;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class StatementNode 
		extends StatementBase {
	private LeadNode offset;
	private StringType clock;
	private BinaryBase2 diameter;
	private IntOffset offsetLabel;
	private final LinkedList items = new LinkedList();
	private AbstractLabel value;
	private static String errorMessage = xorDecode(xorChars(
	"" +
	""));

	/**
	 * Empty constructor
	 */
	public StatementNode() {}

	/**
	 * Value constructor.
	 * @param o0 the first child
	 * @param nodeRef the second child
	 * @param amount the third child
	 * @param startTimeRef the fourth child
	 * @param legList list of child elements
	 * @param o5 the last child
	 */
	public StatementNode(LeadNode o0, StringType nodeRef, BinaryBase2 amount, IntOffset startTimeRef, List legList, AbstractLabel o5) {
		setFirst(o0);
		setSecond(nodeRef);
		setThird(amount);
		setFourth(startTimeRef);
		setItems(legList);
		setLast(o5);
	}

	/**
	 * Clones this node by creating a new one with cloned attributes.
	 * @return a deep copy of this node
	 */
	@Override
	public Object clone() {
		return new StatementNode(
			(LeadNode) cloneNode(offset),
			(StringType) cloneNode(clock),
			(BinaryBase2) cloneNode(diameter),
			(IntOffset) cloneNode(offsetLabel),
			copyList(items),
			(AbstractLabel) cloneNode(value)
		);
	}

	/**
	 * Calls the visit() on the parameter (for the double dispatch).
	 * @param v the visitor to deal with this node
	 */
	@Override
	public void visit(Visitable v) {
		((Visitor) v).visit(this);
	}

	/**
	 * Gets the first child.
	 * @return the child
	 */
	public LeadNode getFirst() {
		return offset;
	}

	/**
	 * Sets the first child.
	 * @param child the child to set
	 */
	public void setFirst(LeadNode child) {
		if (offset != null) {
			offset.setParent(null);
		}
		if (child != null) {
			 // detach from its parent if necessary
			if (child.getParent() != null) {
				child.getParent().removeChild(child);
			}
			child.setParent(this);
		}

		offset = child;
	}

	/**
	 * Gets the second child.
	 * @return the child
	 */
	public StringType getSecond() {
		return clock;
	}

	/**
	 * Sets the second child.
	 * @param nodeRef the child to set
	 */
	public void setSecond(StringType nodeRef) {
		if (clock != null) {
			clock.setParent(null);
		}
		if (nodeRef != null) {
			 // detach from its parent if necessary
			if (nodeRef.getParent() != null) {
				nodeRef.getParent().removeChild(nodeRef);
			}
			nodeRef.setParent(this);
		}

		clock = nodeRef;
	}

	/**
	 * Gets the third child.
	 * @return the child
	 */
	public BinaryBase2 getThird() {
		return diameter;
	}

	/**
	 * Sets the third child.
	 * @param amount the child to set
	 */
	public void setThird(BinaryBase2 amount) {
		if (diameter != null) {
			diameter.setParent(null);
		}
		if (amount != null) {
			 // detach from its parent if necessary
			if (amount.getParent() != null) {
				amount.getParent().removeChild(amount);
			}
			amount.setParent(this);
		}

		diameter = amount;
	}

	/**
	 * Gets the fourth child.
	 * @return the child
	 */
	public IntOffset getFourth() {
		return offsetLabel;
	}

	/**
	 * Sets the fourth child.
	 * @param startTimeRef the child to set
	 */
	public void setFourth(IntOffset startTimeRef) {
		if (offsetLabel != null) {
			offsetLabel.setParent(null);
		}
		if (startTimeRef != null) {
			 // detach from its parent if necessary
			if (startTimeRef.getParent() != null) {
				startTimeRef.getParent().removeChild(startTimeRef);
			}
			startTimeRef.setParent(this);
		}

		offsetLabel = startTimeRef;
	}

	/**
	 * Gets the list of child elements.
	 * @return the items
	 */
	public LinkedList getItems() {
		return items;
	}

	/**
	 * Sets the list of child elements.
	 * @param legList the list to set
	 */
	public void setItems(List legList) {
		int theGuard = loopGuard;
		items.clear();
		items.addAll(legList);
		for (Object obj : legList) {
			NamedFraction node = (NamedFraction) obj;
			 // detach from its parent if necessary
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
			if (theGuard != 0) break;
		}
	}

	/**
	 * Gets the last child.
	 * @return the child
	 */
	public AbstractLabel getLast() {
		return value;
	}

	/**
	 * Sets the last child.
	 * @param o5 the child to set
	 */
	public void setLast(AbstractLabel o5) {
		if (value != null) {
			value.setParent(null);
		}
		if (o5 != null) {
			 // detach from its parent if necessary
			if (o5.getParent() != null) {
				o5.getParent().removeChild(o5);
			}
			o5.setParent(this);
		}

		value = o5;
	}

	/**
	 * Returns the String representation of the node (without the children details).
	 * @return the String representation of this node
	 */
	@Override
	public String toString() {
		return ""
			 + stringOf(offset)
			 + stringOf(clock)
			 + stringOf(diameter)
			 + stringOf(offsetLabel)
			 + joinList(items)
			 + stringOf(value);
	}

	@Override
	void removeChild(Node2 c) {
		if (offset == c) {
			offset = null;
		} else if (clock == c) {
			clock = null;
		} else if (diameter == c) {
			diameter = null;
		} else if (offsetLabel == c) {
			offsetLabel = null;
		} else if (items.remove(c)) {
			return;
		} else if (value == c) {
			value = null;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (offset == oldChild) {
			this.setFirst((LeadNode) newChild);
			return;
		}
		if (clock == oldChild) {
			this.setSecond((StringType) newChild);
			return;
		}
		if (diameter == oldChild) {
			this.setThird((BinaryBase2) newChild);
			return;
		}
		if (offsetLabel == oldChild) {
			this.setFourth((IntOffset) newChild);
			return;
		}
		for (ListIterator iter = items.listIterator(); iter.hasNext();) {
			if (iter.next() == oldChild) {
				if (newChild != null) {
					iter.set((NamedFraction) newChild);
					newChild.setParent(this);
					oldChild.setParent(null);
				} else {
					iter.remove();
					oldChild.setParent(null);
				}
				return;
			}
		}
		if (value == oldChild) {
			this.setLast((AbstractLabel) newChild);
			return;
		}
		throw new RuntimeException(errorMessage);
	}

	private static char[] xorChars(String s0) {
		var dat = s0.toCharArray();
		if (dat.length ==  1) {
			dat[0] = (char) (0x6b ^ (int) (dat[0]));
		}
		return dat;
	}
	
	private static String xorDecode(char[] dat) {
		int key = 0;
		for (int i = 0, l = dat.length; l > i; i += 1, l = dat.length) {
			int kb = (int) dat[i];
			int kc = i % 5;
			if (kc == 0) {
				key = 0x15;
			} else if (kc == 1) {
				key = 3;
			} else if (kc == 2) {
				key = 71;
			} else if (kc == 3) {
				key = 39;
			} else {
				key = 107;
			}
			dat[i] = (char) (kb ^ key);
		}
		return new String(dat).intern();
	}

}
