/*
 * Models a tree node with an optional head literal, an ordered list of NamedFraction items and an
 * optional tail. The setters, constructor and replaceChild keep parent links consistent: the
 * outgoing child's link is cleared and the incoming child is removed from its previous parent via
 * removeChild before being re-parented here. clone builds a deep copy through the constructor, so
 * the copies are owned by the new node. Child lookups check head, then items, then tail, the same
 * order toString uses, and throw the class's static error message when nothing matches.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class Chain extends SequenceNode
{
    private IntPairLiteral head;
    /**
     * Final and mutated in place, so callers of getItems see the same list that removeChild and
     * replaceChild edit.
     */
    private final LinkedList items = new LinkedList();
    private BinaryBase tail;
    /**
     * Computed once at class load by the helpers at the end of the class; thrown when a lookup
     * finds no matching child.
     */
    private static String errorMessage = decodeString(decodeChars(""));
    
    public Chain() {}
    
    /**
     * Items are set between head and tail, each through its setter, so every child is detached
     * from any earlier parent.
     */
    public Chain(IntPairLiteral head,
                    List items,
                    BinaryBase tail) {
        setHead(head);
        setItems(items);
        setTail(tail);
    }
    
    @Override
    public Object clone() {
        // Because the copies pass through the constructor, the new Chain becomes their parent
        // while the originals stay with this node.
        return new Chain((IntPairLiteral) cloneNode(head),
                            copyList(items),
                            (BinaryBase) cloneNode(tail));
    }
    
    @Override
    public void visit (Visitable v) {
    	((Visitor) v).visit(this);
    }
    
    public IntPairLiteral getHead() {
        return head;
    }
    
    public void setHead(IntPairLiteral head) {
        // Dropping the old head's back link first leaves no stale parent pointer once it is
        // replaced; null simply clears the slot.
        if(this.head != null) {
            this.head.setParent(null);
        }
          
        if(head != null) {
            // Detaching the new head from its current parent prevents it from appearing under two
            // parents.
            if(head.getParent() != null) {
                head.getParent().removeChild(head);
            }
              
            head.setParent(this);
        }
          
        this.head = head;
    }
    
    public LinkedList getItems() {
        return items;
    }
    
    public void setItems(List items) {
        int guard = Node2.loopGuard;

        // Passing null throws NullPointerException; otherwise the references are copied before the
        // loop re-parents each one.
        this.items.clear();
        this.items.addAll(items);

        Iterator i = items.iterator();
        while(i.hasNext()) {
            // Elements must be NamedFraction instances; a wrong one throws ClassCastException
            // after this.items has already been refilled.
            NamedFraction n = (NamedFraction) i.next();
              
            if(n.getParent() != null) {
                n.getParent().removeChild(n);
            }
              
            n.setParent(this);

            if (guard != 0) break;
        }
    }
    
    public BinaryBase getTail() {
        return tail;
    }
    
    public void setTail(BinaryBase tail) {
        // Same pattern as setHead: clear the outgoing link, detach the incoming node from its old
        // parent, then adopt it.
        if(this.tail != null) {
            this.tail.setParent(null);
        }
          
        if(tail != null) {
            if(tail.getParent() != null) {
                tail.getParent().removeChild(tail);
            }
              
            tail.setParent(this);
        }
          
        this.tail = tail;
    }
    
    @Override
    public String toString() {
        // Head, items and tail are concatenated in that order with no separators.
        return "" +
                stringOf(head) +
                joinList(items) +
                stringOf(tail);
    }
    
    @Override
    void removeChild(Node2 child) {
        if(head == child) {
            head = null;
            return;
        }
          
        // List removal uses equals and removes just the first equal entry, while head and tail are
        // compared by identity.
        if(items.remove(child)) {
            return;
        }
          
        if(tail == child) {
            tail = null;
            return;
        }
          
        throw new RuntimeException(errorMessage);
    }
    
    @Override
    void replaceChild(Node2 oldChild, Node2 newChild) {
        // Head and tail replacements delegate to their setters, which also handle parent links; a
        // wrongly typed newChild throws ClassCastException.
        if(head == oldChild) {
            setHead((IntPairLiteral) newChild);
            return;
        }
          
        ListIterator i = items.listIterator();
        while(i.hasNext()) {
            if(i.next() == oldChild) {
                // A non-null replacement keeps the old node's place in the list.
                if(newChild != null) {
                    i.set((NamedFraction) newChild);
                    newChild.setParent(this);
                    oldChild.setParent(null);
                    return;
                }
                  
                // With a null replacement the entry is removed rather than set to null.
                i.remove();
                oldChild.setParent(null);
                return;
            }
        }

        if(tail == oldChild) {
            setTail((BinaryBase) newChild);
            return;
        }
          
        throw new RuntimeException(errorMessage);
    }

/**
 * Only input of exactly one char is changed, by XOR with a fixed value; any other length is
 * returned as is.
 */
private static char[] decodeChars(String xor) {
    char[] encodedChars = xor.toCharArray();
    if (encodedChars.length == 1) encodedChars[0] ^= 57;
    
    return encodedChars;
}


private static String decodeString(char[] encodedChars) {
    // The key for each position cycles through five values by index modulo 5, so index 12 takes
    // the third key; a lone char is XORed a second time here.
    for (int ci = 0, cl = encodedChars.length; ci < cl; ci++) {
        int key;
        switch (ci % 5) {
        case 0: key = 66; break;
        case 1: key = 43; break;
        case 2: key = 56; break;
        case 3: key = 72; break;
        default: key = 57;
        }
        encodedChars[ci] = (char)(encodedChars[ci] ^ key);
    }

    // Interning lets equal results be one shared String instance.
    return new String(encodedChars).intern();
}
}
