/*
 * Holds a tree node with one leading child, a list of middle children and one trailing child, and
 * keeps each child's parent link in step with where it sits. Setters and replaceChild take a node
 * away from any previous parent before adopting it, and removeChild is the callback those parents
 * receive. toString joins the three parts in order, and clone rebuilds the node from copies of
 * each part through the three-argument constructor.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

@SuppressWarnings("all")
public final class ListNode4 extends Named {
	private IndexedNameTwo first;
	private final LinkedList items = new LinkedList();
	private ExpressionBase2 last;
	/**
	 * Message for removeChild and replaceChild when the given node is in no slot; built once at
	 * class load.
	 */
	private static String failureMessage = decodeText(xorChars(""));

	public ListNode4() {
	}

	public ListNode4(IndexedNameTwo first, List items, ExpressionBase2 last) {
		setFirst(first);
		setItems(items);
		setLast(last);
	}

	@Override
	public Object clone() {
		return new ListNode4((IndexedNameTwo) cloneNode(first),
				copyList(items), (ExpressionBase2) cloneNode(last));
	}

	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}

	public IndexedNameTwo getFirst() {
		return first;
	}

	/**
	 * Order matters: the old child is released first, then the new one is pulled out of its
	 * current parent, whose removeChild clears that slot, before this node adopts it. Example:
	 * passing the node now held in last clears last, then stores it in first.
	 */
	public void setFirst(IndexedNameTwo node) {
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

	public LinkedList getItems() {
		return items;
	}

	public void setItems(List list) {
		int guard = Node2.loopGuard;
		// The items field is final, so the list is refilled in place rather than replaced;
		// elements are then cast to NamedFraction and reparented, and an element of another type
		// fails with ClassCastException after the copy has already been made.
		items.clear();
		items.addAll(list);
		for (Iterator i = list.iterator(); i.hasNext();) {
			NamedFraction e = (NamedFraction) i.next();
			if (e.getParent() != null) {
				e.getParent().removeChild(e);
			}
			e.setParent(this);
			if (guard != 0) {
				break;
			}
		}
	}

	public ExpressionBase2 getLast() {
		return last;
	}

	public void setLast(ExpressionBase2 node) {
		if (last != null) {
			last.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		last = node;
	}

	@Override
	public String toString() {
		return "" + stringOf(first) + joinList(items) + stringOf(last);
	}

	@Override
	void removeChild(Node2 child) {
		if (first == child) {
			first = null;
			return;
		}
		// Unlike the single slots, the list lookup goes through LinkedList.remove, which compares
		// with equals rather than by reference.
		if (items.remove(child)) {
			return;
		}
		if (last == child) {
			last = null;
			return;
		}
		throw new RuntimeException(failureMessage);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (first == oldChild) {
			setFirst((IndexedNameTwo) newChild);
			return;
		}
		for (ListIterator i = items.listIterator(); i.hasNext();) {
			if (i.next() == oldChild) {
				// A non-null replacement takes the old element's position in the list; a null one
				// removes the element, so the list shrinks by one.
				if (newChild != null) {
					i.set((NamedFraction) newChild);
					((Node2) newChild).setParent(this);
					oldChild.setParent(null);
					return;
				}
				i.remove();
				oldChild.setParent(null);
				return;
			}
		}
		if (last == oldChild) {
			setLast((ExpressionBase2) newChild);
			return;
		}
		throw new RuntimeException(failureMessage);
	}

	private static char[] xorChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length ==  1) {
			ch[0] = (char) (ch[0] ^ 0x5B);
		}
		return ch;
	}

	// XORs the characters in place with a repeating five-value key
	private static String decodeText(char[] ch) {
		char[] result = ch;
		for (int i = 0; i < result.length; i++) {
			result[i] = (char) ((int) ch[i] ^ ((i % 5 == 0) ? 110
					: (i % 5 == 1) ? 77 : (i % 5 == 2) ? 24 : (i % 5 == 3) ? 100
							: 91));
		}
		return new String(result).intern();
	}
}
