package com.valrinix.skippy;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * A block holding a BinaryBase node and a list of SequenceNode children.
 */
public final class BlockNode2 extends AbstractNode {
	private final LinkedList children = new LinkedList();
	private BinaryBase parent4;

	public BlockNode2() {
	}

	/**
	 * Creates a block with the given node and children.
	 * 
	 * @param parent
	 * @param sanitizedChildren
	 */
	public BlockNode2(BinaryBase parent, List sanitizedChildren) {
		setParent(parent);
		setChildren(sanitizedChildren);
	}

	/**
	 * Copies this element and all of its children, as well as the parent
	 * reference.
	 */
	@Override
	public Object clone() {
		return new BlockNode2((BinaryBase) cloneNode(parent4),
				copyList(children));
	}

	/**
	 * Accepts a visitor for this node.
	 * 
	 * @param visitor
	 */
	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}

	/**
	 * Gets the BinaryBase node held by this block.
	 */
	public BinaryBase getParent3() {
		return parent4;
	}

	/**
	 * Sets the BinaryBase node held by this block, detaching the previous one
	 * and moving the new one from its former parent to this block.
	 */
	public void setParent(BinaryBase n) {
		if (parent4 != null) {
			parent4.setParent((Node2) null);
		}

		if (n != null) {
			if (n.getParent() != null)
				n.getParent().removeChild(n);

			n.setParent(this);
		}
		parent4 = n;
	}

	/**
	 * Gets the children of the node, in the order in which they occur.
	 */
	public LinkedList getChildren() {
		return children;
	}

	/**
	 * Sets the children of the block, moving each of them from its former
	 * parent to this block.
	 */
	public void setChildren(List children) {
		int guard = Node2.loopGuard;
		this.children.clear();
		this.children.addAll(children);
		for (SequenceNode child : (List<SequenceNode>) children) {
			if (child.getParent() != null)
				child.getParent().removeChild(child);
			child.setParent(this);
			if (guard != 0)
				break;
		}
	}

	@Override
	public String toString() {
		return "" + stringOf(parent4) + joinList(children);
	}

	/**
	 * Removes the given node from this block, either the held BinaryBase node
	 * or one of the children.
	 */
	@Override
	void removeChild(Node2 child) {
		if (parent4 == child) {
			parent4 = null;
			return;
		}

		if (children.remove(child))
			return;

		throw new RuntimeException(strings);
	}

	@Override
	void replaceChild(Node2 oldNode, Node2 newNode) {
		if (parent4 == oldNode) {
			setParent((BinaryBase) newNode);
			return;
		}

		for (ListIterator pos = children.listIterator(); pos.hasNext();) {
			if (pos.next() == oldNode) {
				if (newNode != null) {
					pos.set((SequenceNode) newNode);
					newNode.setParent(this);
					oldNode.setParent((Node2) null);
				} else {
					pos.remove();
					oldNode.setParent((Node2) null);
				}
				return;
			}
		}

		throw new RuntimeException(strings);
	}

	private static char[] toXorChars(String src) {
		char[] result = src.toCharArray();
		if (result.length == 1)
			result[0] ^= 76;
		return result;
	}

	private static String xorToString(char[] src) {
		for (int i = 0, length = src.length; i < length; i++)
			src[i] ^= xorStrings[i % 5];
		return new String(src).intern();
	}

	private static final int[] xorStrings = new int[] { 35, 114, 3, 51, 76 };
	private static String strings = xorToString(toXorChars(""));
}
