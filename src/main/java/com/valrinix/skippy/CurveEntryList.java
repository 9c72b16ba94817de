/*
 * Syntax tree node holding four single children, an ordered list of items and a trailing footer,
 * and keeping parent links consistent as these change. Each setter detaches the child it replaces,
 * pulls the new child out of any previous parent and claims it. removeChild and replaceChild let a
 * child be dropped or swapped, checking the slots in declaration order and throwing when the node
 * is not a child. toString concatenates the children's text in that same order.
 */
package com.valrinix.skippy;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/** Node2 with these children:
 * <pre>
 * {
 *     {@link #head} {@link #body} {@link #tail} {@link #guard} 
 *     {@link #items} 
 *     {@link #footer} 
 * }</pre>
 * */
public final class CurveEntryList extends GridSource2 {

    /** May be <code>null</code>. */
    private FixedValueC head;
    private StringType body;
    private BinaryBase2 tail;
    private IntOffset guard;
    
    /** The items of my list. */
    private final LinkedList items = new LinkedList();
    
    private AbstractLabel footer;
    /**
     * Message for the exception thrown when this node is asked to remove or replace a node it does
     * not hold.
     */
    private static String errorMessage = decodeString(toXorChars(""));

    /** Default constructor. */
    public CurveEntryList() {
    }

    /**
     * Each argument goes through its setter, so the passed nodes are detached from their current
     * parents and reparented here.
     */
    public CurveEntryList(FixedValueC head, StringType body2,
            BinaryBase2 tail, IntOffset guard, List items, AbstractLabel footer) {
        setHead(head);
        setBody(body2);
        setTail(tail);
        setGuard(guard);
        setItems(items);
        setFooter(footer);
    }

    /** Clone my. {@inheritDoc} */
    @Override
    public Object clone() {
        // Children are copied with cloneNode and the items with copyList; the constructor then
        // makes the new node the parent of the copies.
        return new CurveEntryList((FixedValueC) cloneNode(head), 
                (StringType) cloneNode(body), 
                (BinaryBase2) cloneNode(tail), 
                (IntOffset) cloneNode(guard), 
                copyList(items), 
                (AbstractLabel) cloneNode(footer));
    }

    @Override
    public void visit(Visitable visitor) {
        ((Visitor) visitor).visit(this);
    }

    /** Gets my header. May be <code>null</code>. */
    public FixedValueC getHead() {
        return head;
    }

    /** Sets my header. May be <code>null</code>. */
    public void setHead(FixedValueC item) {
        // The outgoing header loses its parent link before the new one is attached; passing null
        // simply empties the slot.
        if (this.head != null) this.head.setParent(null);
        if (item != null) {
            // A node has one parent, so it is first removed from wherever it was, which may clear
            // a slot in another node or in this one.
            if (item.getParent() != null) item.getParent().removeChild(item);
            item.setParent(this);
        }
        this.head = item;
    }

    /** Gets my body. */
    public StringType getBody() {
        return body;
    }

    /** Sets my body. */
    public void setBody(StringType list) {
        // Same detach-then-claim order as the header setter, so body never points at a node owned
        // elsewhere.
        if (this.body != null) this.body.setParent(null);
        if (list != null) {
            if (list.getParent() != null) list.getParent().removeChild(list);
            list.setParent(this);
        }
        this.body = list;
    }

    /** Gets my tail item. */
    public BinaryBase2 getTail() {
        return tail;
    }

    /** Sets my tail item. */
    public void setTail(BinaryBase2 item) {
        if (this.tail != null) this.tail.setParent(null);
        if (item != null) {
            if (item.getParent() != null) item.getParent().removeChild(item);
            item.setParent(this);
        }
        this.tail = item;
    }

    /** Gets my guard. */
    public IntOffset getGuard() {
        return guard;
    }

    /** Sets my guard. */
    public void setGuard(IntOffset item) {
        if (this.guard != null) this.guard.setParent(null);
        if (item != null) {
            if (item.getParent() != null) item.getParent().removeChild(item);
            item.setParent(this);
        }
        this.guard = item;
    }

    /** Returns a list of type {@link NamedFraction}. */
    public LinkedList getItems() {
        // Returns the live list, so direct changes to it bypass the parent bookkeeping that
        // setItems does.
        return items;
    }

    /** Sets the items in my list. Argument must be a list of 
     * {@link NamedFraction}s. */
    public void setItems(List list) {
        int looplimit = Node2.loopGuard;
        items.clear();
        // The passed list's elements are copied in, so later changes to the caller's list do not
        // affect this node.
        items.addAll(list);
        for (NamedFraction item : (List<NamedFraction>) list) {
            if (item.getParent() != null) {
                item.getParent().removeChild(item);
            }
            item.setParent(this);
            if (looplimit != 0) break;
        }
    }

    public AbstractLabel getFooter() {
        return footer;
    }

    public void setFooter(AbstractLabel item) {
        if (this.footer != null) this.footer.setParent(null);
        if (item != null) {
            if (item.getParent() != null) item.getParent().removeChild(item);
            item.setParent(this);
        }
        this.footer = item;
    }

    /** Print all my tokens. */
    @Override
    public String toString() {
        // Text order is head, body, tail, guard, the joined items, then footer.
        return "" 
            + stringOf(head) 
            + stringOf(body) 
            + stringOf(tail) 
            + stringOf(guard) 
            + joinList(items) 
            + stringOf(footer);
    }

    /** Remove the child node. */
    @Override
    void removeChild(Node2 child) {
        // Slots are compared by identity, and the first matching slot in this order is the one
        // cleared.
        if (head == child) {
            head = null;
        } else if (body == child) {
            body = null;
        } else if (tail == child) {
            tail = null;
        } else if (guard == child) {
            guard = null;
        } else if (items.remove(child)) {
        } else if (footer == child) {
            footer = null;
        } else {
            // Reached only when the node is in no slot and not in the list.
            throw new RuntimeException(errorMessage);
        }
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild) {
        if (head == oldChild) {
            // Delegating to the setter reparents the replacement and detaches the old child. A
            // replacement of the wrong type fails with a cast exception.
            setHead((FixedValueC) newChild);
        } else if (body == oldChild) {
            setBody((StringType) newChild);
        } else if (tail == oldChild) {
            setTail((BinaryBase2) newChild);
        } else if (guard == oldChild) {
            setGuard((IntOffset) newChild);
        } else {
            boolean done = false;
            // Items are searched by identity. A non-null replacement takes the same position, a
            // null one deletes the entry, and the first match ends the search.
            for(ListIterator i = items.listIterator(); i.hasNext(); ) {
                if (i.next() == oldChild) {
                  if (newChild != null) {
                      i.set((NamedFraction) newChild);
                      newChild.setParent(this);
                      oldChild.setParent(null);
                  } else {
                      i.remove();
                      oldChild.setParent(null);
                  }
                  done = true;
                  break;
                }
            }
            if (!done) {
                // The footer is checked only after the items, so a node found in the list is never
                // treated as the footer.
                if (footer == oldChild) {
                    setFooter((AbstractLabel) newChild);
                } else {
                    throw new RuntimeException(errorMessage);
                }
            }
        }
    }

    /* String decoding helpers. */
    private static char[]toXorChars(String text){char[]chars=text.toCharArray();if(chars.length== 1){chars[0]^=45;}return chars;}private static String decodeString(char[]chars){for(int i=0;i<chars.length;i++){chars[i]^=new int[]{76,106,124,44,45}[i%5];}return new String(chars).intern();}
}
