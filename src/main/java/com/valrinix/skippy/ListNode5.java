/*
 * A syntax-tree node with three kinds of children: an optional Separator head, an ordered list of
 * NamedFraction items, and an optional ExpressionBase2 last. The setters adopt children and pull
 * them away from any earlier parent. removeChild and replaceChild are package hooks that look for
 * the child in the order head, items, last. toString joins the three parts in that same order.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class ListNode5 extends AbstractExpression2
{
	private Separator head;
	private final LinkedList items = new LinkedList();
	private ExpressionBase2 last;
	private static String errorMessage = decodeString(decodeChars(""));

	public ListNode5()
	{
	}

	public ListNode5(Separator head,
	                 List items,
	                 ExpressionBase2 last
	)
	{
		setHead(head);
		setItems(items);
		setLast(last);
	}

	public Object clone()
	{
		return new ListNode5(
			(Separator) cloneNode(head),
			copyList(items),
			(ExpressionBase2) cloneNode(last)
		);
	}

	public void visit(Visitable visitor)
	{
		((Visitor) visitor).visit(this);
	}

	public Separator getHead()
	{
		return head;
	}

	public void setHead(Separator head)
	{
		if (this.head != null) {
			this.head.setParent(null);
		}
		if (head != null) {
			if (head.getParent() != null) {
				head.getParent().removeChild(head);
			}
			head.setParent(this);
		}
		this.head = head;
	}

	/**
	 * This is the node's own list, not a copy. Adding or removing through it skips the parent
	 * updates that setItems and replaceChild perform.
	 */
	public LinkedList getItems()
	{
		return items;
	}

	/**
	 * The given elements are copied into this node's list, so later changes to the caller's list
	 * do not affect the node. Every element must be a NamedFraction, or the cast in the loop
	 * throws.
	 */
	public void setItems(List items)
	{
		int lc = loopGuard;
		this.items.clear();
		this.items.addAll(items);
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			NamedFraction item = (NamedFraction) iterator.next();
			if (item.getParent() != null) {
				item.getParent().removeChild(item);
			}
			item.setParent(this);
			if (lc != 0) {
				break;
			}
		}
	}

	public ExpressionBase2 getLast()
	{
		return last;
	}

	public void setLast(ExpressionBase2 last)
	{
		if (this.last != null) {
			this.last.setParent(null);
		}
		if (last != null) {
			if (last.getParent() != null) {
				last.getParent().removeChild(last);
			}
			last.setParent(this);
		}
		this.last = last;
	}

	public String toString()
	{
		String ret = "";
		ret = ret + stringOf(head);
		ret = ret + joinList(items);
		ret = ret + stringOf(last);
		return ret;
	}

	/* package */ void removeChild(Node2 child)
	{
		// The branch order means a node that is both head and in the list is only cleared as head.
		// The empty items branch relies on LinkedList.remove having already removed the match.
		if (head == child) {
			head = null;
		} else if (items.remove(child)) {
		} else if (last == child) {
			last = null;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	/* package */ void replaceChild(Node2 oldChild, Node2 newChild)
	{
		if (head == oldChild) {
			setHead((Separator) newChild);
			return;
		}
		// A list child is matched by identity. A non-null replacement takes the same position, and
		// a null replacement deletes the entry. In both cases the old child's parent is cleared
		// before returning.
		for (ListIterator iterator = items.listIterator(); iterator.hasNext();) {
			Object o = iterator.next();
			if (o == oldChild) {
				if (newChild != null) {
					iterator.set((NamedFraction) newChild);
					((Node2) newChild).setParent(this);
					oldChild.setParent(null);
					return;
				} else {
					iterator.remove();
					oldChild.setParent(null);
					return;
				}
			}
		}
		if (last == oldChild) {
			setLast((ExpressionBase2) newChild);
			return;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	private static
	char[] decodeChars(String str)
	{
	    char result[] = str.toCharArray();
	    if (result.length == 1) {
	        result[0] ^= '\n';
	    }
	    return result;
	}

	private static
	String decodeString(char str[])
	{
	    int key[] = {3, 62, 68, 45, 10};
	    int len = str.length;
	    for(int i = 0; i < len; i++) {
	        str[i] ^= (char)key[i%key.length];
	    }
	    return new String(str).intern();
	}

}
