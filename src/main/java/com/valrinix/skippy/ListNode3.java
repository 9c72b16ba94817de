/*
 * Syntax-tree node with an IntPairLiteral head, an ordered list of FractionalLiteral items and an
 * Expression tail, and it keeps every child's parent link pointing at itself. The setters and
 * setItems take each new child out of its previous parent before adopting it, so one child never
 * sits under two parents. removeChild and replaceChild let the tree edit the children, and visit
 * hands the node to a Visitor.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class ListNode3 
	extends ArgNode {
private IntPairLiteral head;
/**
 * setItems copies into this list rather than keeping the caller's list.
 */
private final LinkedList items = 
	new LinkedList();
private Expression tail;

public ListNode3() {
}

public ListNode3(IntPairLiteral head, List items, Expression tail) {
	setHead(head);
	setItems(items);
	setTail(tail);
}

public Object clone() {
	return new ListNode3(
			(IntPairLiteral)cloneNode(head), 
			copyList(items), 
			(Expression)cloneNode(tail));
}

public void visit(Visitable v) {
	((Visitor)v).visit(this);
}

public IntPairLiteral getHead() {
	return head;
}

public void setHead(IntPairLiteral head) {
	if (this.head != null)
		this.head.setParent(null);
	if (head != null) {
		if (head.getParent() != null)
			head.getParent().removeChild(head);
		head.setParent(this);
	}
	this.head = head;
}

/**
 * Returns the live list, so edits made through it skip parent bookkeeping.
 */
public LinkedList getItemList() {
	return items;
}

/**
 * Elements are copied before adoption, and each must be a FractionalLiteral, or the cast throws
 * partway through after the copy is made.
 */
public void setItems(List items) {
    int guard = loopGuard;
	this.items.clear();
	this.items.addAll(items);
	Iterator it = items.iterator();
	while (it.hasNext()) {		
		FractionalLiteral element = (FractionalLiteral)it.next();
		if (element.getParent() != null)
			element.getParent().removeChild(element);
		element.setParent(this);
		if (guard != 0) break;
	}
}

public Expression getTail() {
	return tail;
}

public void setTail(Expression tail) {
	if (this.tail != null)
		this.tail.setParent(null);
	if (tail != null) {
		if (tail.getParent() != null)
			tail.getParent().removeChild(tail);
		tail.setParent(this);
	}
	this.tail = tail;
}

public String toString() {
	return ""
		+ stringOf(head)
		+ joinList(items)
		+ stringOf(tail);
}

void removeChild(Node2 child) {
	if (this.head == child) {
		this.head = null;
		return;
	}
	// LinkedList.remove drops the first item equal to child and reports whether it found one.
	if (this.items.remove(child))
		return;
	if (this.tail == child) {
		this.tail = null;
		return;
	}
	throw new RuntimeException(message);
}

void replaceChild(Node2 oldChild, Node2 newChild) {
	if (this.head == oldChild) {
		setHead((IntPairLiteral)newChild);
		return;
	}
	// An item is replaced in place so it keeps its position, and a null newChild deletes it
	// instead; parent links are set by hand because no setter covers single items.
	ListIterator it = items.listIterator();
	while (it.hasNext()) {
		if (it.next() == oldChild) {
			if (newChild != null) {
				it.set((FractionalLiteral)newChild);
				newChild.setParent(this);
				oldChild.setParent(null);
				return;
			}
			it.remove();
			oldChild.setParent(null);
			return;
		}
		
	}
	if (this.tail == oldChild) {
		setTail((Expression)newChild);
		return;
	}
	throw new RuntimeException(message);
}
/**
 * Built once at class load through xorChars and xorString.
 */
private static String message = xorString(xorChars(""));

private static char[] xorChars(String s) {
	char[] chars = s.toCharArray();
	if (chars.length == 1)
		chars[0] ^= 0x4f;
	return chars;
}

/**
 * XORs each char in place with a key chosen by position mod 5, then interns the result.
 */
private static String xorString(char[] chars) {
	for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
		case 0:
			key = 10;
			break;
		case 1:
			key = 11;
			break;
		case 2:
			key = 113;
			break;
		case 3:
			key = 40;
			break;
		default:
			key = 79;
			break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
}
} // end class ListNode3
