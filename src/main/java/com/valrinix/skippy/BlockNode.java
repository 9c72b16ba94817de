package com.valrinix.skippy;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class BlockNode 
		extends AbstractElement2 {
	private Expression child;
	private final LinkedList items = new LinkedList();

	private static String errorMessage = xorDecode(xorChars(
	"" +
	""));

	/**
	 * Empty constructor
	 */
	public BlockNode() {}

	/**
	 * Value constructor.
	 * @param c0 the expression child
	 * @param c1 list of child elements
	 */
	public BlockNode(Expression c0,List c1) {
		setChild(c0);
		setItems(c1);
	}

	/**
	 * Clones this node by creating a new one with cloned attributes.
	 * @return a deep copy of this node
	 */
	@Override
	public Object clone() {
		return new BlockNode(
			(Expression) cloneNode(child),
			copyList(items)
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
	 * Gets the expression child.
	 * @return the child
	 */
	public Expression getChild() {
		return child;
	}

	/**
	 * Sets the expression child.
	 * @param child the child to set
	 */
	public void setChild(Expression child) {
		if (this.child != null) {
			this.child.setParent(null);
		}
		if (child != null) {
			 // detach from its parent if necessary
			if (child.getParent() != null) {
				child.getParent().removeChild(child);
			}
			child.setParent(this);
		}

		this.child = child;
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
	 * @param items the list to set
	 */
	public void setItems(List items) {
		int theGuard = loopGuard;
		this.items.clear();
		this.items.addAll(items);
		for (Object obj : items) {
			ArgNode node = (ArgNode) obj;
			 // detach from its parent if necessary
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
			if (theGuard != 0) break;
		}
	}

	/**
	 * Returns the String representation of the node (without the children details).
	 * @return the String representation of this node
	 */
	@Override
	public String toString() {
		return "" + stringOf(child) + joinList(items);
	}

	@Override
	void removeChild(Node2 c) {
		if (child == c) {
			child = null;
		} else if (items.remove(c)) {
			return;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (child == oldChild) {
			this.setChild((Expression) newChild);
			return;
		}
		for (ListIterator iter = items.listIterator(); iter.hasNext();) {
			if (iter.next() == oldChild) {
				if (newChild != null) {
					iter.set((ArgNode) newChild);
					newChild.setParent(this);
					oldChild.setParent(null);
				} else {
					iter.remove();
					oldChild.setParent(null);
				}
				return;
			}
		}
		throw new RuntimeException(errorMessage);
	}

	private static char[] xorChars(String s0) {
		var dat = s0.toCharArray();
		if (dat.length ==  1) {
			dat[0] = (char) (0x2b ^ (int) (dat[0]));
		}
		return dat;
	}
	
	private static String xorDecode(char[] dat) {
		int key = 0;
		for (int i = 0, l = dat.length; l > i; i += 1, l = dat.length) {
			int kb = (int) dat[i];
			int kc = i % 5;
			if (kc == 0) {
				key = 0x2b;
			} else if (kc == 1) {
				key = 61;
			} else if (kc == 2) {
				key = 18;
			} else if (kc == 3) {
				key = 78;
			} else {
				key = 43;
			}
			dat[i] = (char) (kb ^ key);
		}
		return new String(dat).intern();
	}

}
