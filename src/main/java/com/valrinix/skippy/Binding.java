/*
 * Models one tree node with three child slots: a head expression, a tail node and an ordered list
 * of items. Every way of attaching a child (constructor, setters, replaceChild) keeps parent links
 * consistent by detaching the outgoing child and pulling the incoming one out of its previous
 * parent via that parent's removeChild. clone builds a deep copy through the constructor, so the
 * copies get this new node as their parent. The static error message is built once at class load
 * and thrown when removeChild or replaceChild gets a node that is not one of its children.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class Binding extends AbstractDeclaration {
    /**
     * Final and changed in place, so getItems returns the live list that removeChild and
     * replaceChild also edit.
     */
    private final LinkedList items = new LinkedList();
    private Expression2 head;
    private AbstractNode2 tail;
    /**
     * Built at class load by the two helpers at the bottom of the class; thrown whenever a child
     * lookup finds nothing.
     */
    private static String errorMessage = decodeString(decodeChars(""));
    
    public Binding() {}
    
    /**
     * Goes through the setters so each passed child is taken from its old parent and re-parented
     * here.
     */
    public Binding(Expression2 head,
                    AbstractNode2 tail,
                    List items) {
        setHead(head);
        setTail(tail);
        setItems(items);
    }
    
    @Override
    public Object clone() {
        // The constructor call re-parents the cloned head, tail and items to the new node, not to
        // this one.
        return new Binding((Expression2) cloneNode(head),
                            (AbstractNode2) cloneNode(tail),
                            copyList(items));
    }
    
    @Override
    public void visit (Visitable v) {
    	((Visitor) v).visit(this);
    }
    
    public Expression2 getHead() {
        return head;
    }
    
    public void setHead(Expression2 head) {
        // Clearing the outgoing head's parent link keeps a replaced head from still pointing back
        // here; passing null just empties the slot.
        if(this.head != null) {
            this.head.setParent(null);
        }
          
        if(head != null) {
            // Taking the incoming head from its previous parent keeps one node from being a child
            // of two parents at once.
            if(head.getParent() != null) {
                head.getParent().removeChild(head);
            }
              
            head.setParent(this);
        }
          
        this.head = head;
    }
    
    public AbstractNode2 getTail() {
        return tail;
    }
    
    public void setTail(AbstractNode2 tail) {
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
    
    public LinkedList getItems() {
        return items;
    }
    
    public void setItems(List items) {
        int guard = Node2.loopGuard;

        // A null argument throws NullPointerException here; otherwise the references are copied
        // first and the loop below re-parents them.
        this.items.clear();
        this.items.addAll(items);

        Iterator i = items.iterator();
        while(i.hasNext()) {
            // Each element must be an AbstractNode2, or the cast throws ClassCastException
            // partway, after this.items already holds the new list.
            AbstractNode2 n = (AbstractNode2) i.next();
              
            if(n.getParent() != null) {
                n.getParent().removeChild(n);
            }
              
            n.setParent(this);

            if (guard != 0) break;
        }
    }
    
    @Override
    public String toString() {
        // Head, tail and items are joined in that order with no separator between the three parts.
        return "" +
                stringOf(head) +
                stringOf(tail) +
                joinList(items);
    }
    
    @Override
    void removeChild(Node2 child) {
        // Head and tail are matched by identity, while the list removal uses equals and drops only
        // the first match.
        if(head == child) {
            head = null;
            return;
        }
          
        if(tail == child) {
            tail = null;
            return;
        }
          
        if(items.remove(child)) {
            return;
        }
          
        throw new RuntimeException(errorMessage);
    }
    
    @Override
    void replaceChild(Node2 oldChild, Node2 newChild) {
        // Head and tail go through their setters, so the new node is re-parented and the old one
        // detached; a newChild of the wrong type throws ClassCastException.
        if(head == oldChild) {
            setHead((Expression2) newChild);
            return;
        }
          
        if(tail == oldChild) {
            setTail((AbstractNode2) newChild);
            return;
        }
          
        ListIterator i = items.listIterator();
        while(i.hasNext()) {
            if(i.next() == oldChild) {
                // A non-null replacement takes the old node's exact position in the list.
                if(newChild != null) {
                    i.set((AbstractNode2) newChild);
                    newChild.setParent(this);
                    oldChild.setParent(null);
                    return;
                }
                  
                // A null replacement shortens the list instead of leaving a null entry.
                i.remove();
                oldChild.setParent(null);
                return;
            }
        }

        throw new RuntimeException(errorMessage);
    }

/**
 * Only a one-char input gets its char XORed with a fixed value; empty or longer input comes back
 * unchanged.
 */
private static char[] decodeChars(String xor) {
    char[] encodedChars = xor.toCharArray();
    if (encodedChars.length == 1) encodedChars[0] ^= 105;
    
    return encodedChars;
}


private static String decodeString(char[] encodedChars) {
    // Each char is XORed with a key picked by its index modulo 5, so index 7 uses the third key; a
    // one-char input is thus XORed twice.
    for (int ci = 0, cl = encodedChars.length; ci < cl; ci++) {
        int key;
        switch (ci % 5) {
        case 0: key = 91; break;
        case 1: key = 27; break;
        case 2: key = 2; break;
        case 3: key = 35; break;
        default: key = 105;
        }
        encodedChars[ci] = (char)(encodedChars[ci] ^ key);
    }

    // Interning makes equal results share one String instance.
    return new String(encodedChars).intern();
}
}
