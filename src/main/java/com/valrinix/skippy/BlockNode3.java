/*
 * Models a tree node that holds one head expression and an ordered list of statement nodes, and
 * keeps each child's parent link in step with where the child is stored. The setters orphan any
 * previous occupant, take an incoming node out of its current parent through that parent's
 * removeChild, and then adopt it. removeChild and replaceChild are the hooks other parents call
 * during such moves, and both throw a RuntimeException when the given node is not a child here.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class BlockNode3 extends ChildNode2 {
    private Expression2 head;
    /**
     * This is the live list that getStatements returns, so nodes added through that reference get
     * no parent link set.
     */
    private final LinkedList statements = new LinkedList();

    private static String strings = decode(xorChars(
	""));

    public BlockNode3() {
    }

    public BlockNode3(
        Expression2 head,
        List statements) {

        setHead(head);
        setStatements(statements);
    }

    @Override
    public Object clone() {
        // The copy receives its children through the constructor, so its setters make it the
        // parent of the copied head and statements.
        return new BlockNode3(
            (Expression2) cloneNode(head),
            (List) copyList(statements));
    }

    @Override
    public void visit(Visitable v) {
        ((Visitor) v).visit(this);
    }

    public Expression2 getHead() {
        return head;
    }

    /**
     * The old head is orphaned first, and the new head leaves its former parent before it is
     * adopted, so it is not left listed under two parents.
     */
    public void setHead(Expression2 head) {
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

    public LinkedList getStatements() {
        return statements;
    }

    public void setStatements(List statements) {
	boolean b = Node2.loopGuard != 0;
        this.statements.clear();
        this.statements.addAll(statements);
        for (Iterator i = statements.iterator(); i.hasNext();) {
            AbstractNodeA e = (AbstractNodeA) i.next();
            if (e.getParent() != null) {
		e.getParent().removeChild(e);
            }
            e.setParent(this);
	    if (b) break;
        }
    }

    @Override
    public String toString() {
        return "" + stringOf(head) + joinList(statements);
    }

    @Override
    void removeChild(Node2 child) {
        if (head == child) {
            head = null;
            return;
        }
        // LinkedList.remove matches by equals and drops only the first match, while the head is
        // matched by identity.
        if (statements.remove(child)) {
            return;
        }
        throw new RuntimeException(strings);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild) {
        if (head == oldChild) {
            setHead((Expression2) newChild);
            return;
        }
        // The replacement is set in place so the statement keeps its position; a null newChild
        // deletes the entry instead.
        for (ListIterator i = statements.listIterator(); i.hasNext();) {
            if (i.next() == oldChild) {
                if (newChild != null) {
                    i.set((AbstractNodeA) newChild);
                    newChild.setParent(this);
                    oldChild.setParent(null);
                    return;
                }
                i.remove();
                oldChild.setParent(null);
                return;
            }
        }
        throw new RuntimeException(strings);
    }

    // Decoding of the masked string constant.

    private static char[] xorChars(String input) {
	char retval[] = input.toCharArray();

	if (retval.length== 1) {
	    retval[0] ^= 92;
	}

	return retval;
    }

    private static String decode(char[] input) {
	for (int i=0, limit=input.length; limit>i; i++) {
	    switch (i%5) {
	     case 0:  input[i] ^= 'Z';  break;
	     case 1:  input[i] ^= 39;   break;
	     case 2:  input[i] ^= 'u';  break;
	     case 3:  input[i] ^= 44;   break;
	         default:  input[i] ^= '\\';
	    }
	}

	return new String(input).intern();
    }
}
