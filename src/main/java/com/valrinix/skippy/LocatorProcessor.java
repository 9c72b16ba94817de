/*
 * Statement node with two single children, an ordered list of statement items and two further
 * single children, keeping parent links consistent as they change. The setters, used by the
 * constructor and clone, detach the replaced child and pull the new one from its previous parent.
 * removeChild and replaceChild find a child in field order and throw with a message built at class
 * load when it is absent.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class LocatorProcessor extends AbstractStatement3
{
	private AbstractLeafNode head;
	private MarkerNode tail;
	private final LinkedList items = new LinkedList();
	private ExtraNode extra;
	private ScaledIntRange last;
	/**
	 * Exception text for a remove or replace request naming a node that is not a child.
	 */
	private static String errorMessage = decodeString(decodeChars(""));

	public LocatorProcessor()
	{
	}

	/**
	 * Each argument goes through its setter, so the passed nodes are reparented to this processor.
	 */
	public LocatorProcessor(AbstractLeafNode head,
	                        MarkerNode tail,
	                        List items,
	                        ExtraNode extra,
	                        ScaledIntRange last
	)
	{
		setHead(head);
		setTail(tail);
		setItems(items);
		setExtra(extra);
		setLast(last);
	}

	public Object clone()
	{
		// Children are copied with cloneNode and the items with copyList; the constructor then
		// reparents the copies to the new node.
		return new LocatorProcessor(
			(AbstractLeafNode) cloneNode(head),
			(MarkerNode) cloneNode(tail),
			copyList(items),
			(ExtraNode) cloneNode(extra),
			(ScaledIntRange) cloneNode(last)
		);
	}

	public void visit(Visitable visitor)
	{
		((Visitor) visitor).visit(this);
	}

	public AbstractLeafNode getHead()
	{
		return head;
	}

	public void setHead(AbstractLeafNode head)
	{
		// The previous head loses its back link before the replacement is stored.
		if (this.head != null) {
			this.head.setParent(null);
		}
		if (head != null) {
			if (head.getParent() != null) {
				// A node that already has a parent is first removed there, so it is never the
				// child of two nodes.
				head.getParent().removeChild(head);
			}
			head.setParent(this);
		}
		this.head = head;
	}

	public MarkerNode getTail()
	{
		return tail;
	}

	public void setTail(MarkerNode tail)
	{
		if (this.tail != null) {
			this.tail.setParent(null);
		}
		if (tail != null) {
			if (tail.getParent() != null) {
				tail.getParent().removeChild(tail);
			}
			tail.setParent(this);
		}
		this.tail = tail;
	}

	public LinkedList getItems()
	{
		// Returns the live list; direct changes to it skip the parent bookkeeping.
		return items;
	}

	public void setItems(List items)
	{
		int lc = loopGuard;
		this.items.clear();
		// The argument's elements are copied in, so the caller's list object is not kept.
		this.items.addAll(items);
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			AbstractStatement2 item = (AbstractStatement2) iterator.next();
			if (item.getParent() != null) {
				item.getParent().removeChild(item);
			}
			item.setParent(this);
			if (lc != 0) {
				break;
			}
		}
	}

	public ExtraNode getExtra()
	{
		return extra;
	}

	public void setExtra(ExtraNode extra)
	{
		if (this.extra != null) {
			this.extra.setParent(null);
		}
		if (extra != null) {
			if (extra.getParent() != null) {
				extra.getParent().removeChild(extra);
			}
			extra.setParent(this);
		}
		this.extra = extra;
	}

	public ScaledIntRange getLast()
	{
		return last;
	}

	public void setLast(ScaledIntRange last)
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
		// Text order is head, tail, items, extra, then last, matching the field order.
		ret = ret + stringOf(head);
		ret = ret + stringOf(tail);
		ret = ret + joinList(items);
		ret = ret + stringOf(extra);
		ret = ret + stringOf(last);
		return ret;
	}

	/* package */ void removeChild(Node2 child)
	{
		if (head == child) {
			head = null;
		} else if (tail == child) {
			tail = null;
		} else if (items.remove(child)) {
		} else if (extra == child) {
			extra = null;
		} else if (last == child) {
			last = null;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	/* package */ void replaceChild(Node2 oldChild, Node2 newChild)
	{
		if (head == oldChild) {
			setHead((AbstractLeafNode) newChild);
			return;
		}
		if (tail == oldChild) {
			setTail((MarkerNode) newChild);
			return;
		}
		// Items are compared by identity. A non-null replacement takes the same position, while
		// null removes the entry.
		for (ListIterator iterator = items.listIterator(); iterator.hasNext();) {
			Object o = iterator.next();
			if (o == oldChild) {
				if (newChild != null) {
					iterator.set((AbstractStatement2) newChild);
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
		// Extra and last are checked only after the list, so a node found among the items is
		// handled there.
		if (extra == oldChild) {
			setExtra((ExtraNode) newChild);
			return;
		}
		if (last == oldChild) {
			setLast((ScaledIntRange) newChild);
			return;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	private static
	char[] decodeChars(String str)
	{
	    char result[] = str.toCharArray();
	    // Only a single-character input gets an extra XOR with 'Q'.
	    if (result.length == 1) {
	        result[0] ^= 'Q';
	    }
	    return result;
	}

	private static
	String decodeString(char str[])
	{
	    // Keys by i mod 5 are 31, 14, 87, 33 and 81; for example, index 7 uses 87.
	    int key[] = {31, 14, 87, 33, 81};
	    int len = str.length;
	    for(int i = 0; i < len; i++) {
	        str[i] ^= (char)key[i%key.length];
	    }
	    return new String(str).intern();
	}

}
