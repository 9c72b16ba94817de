/*
 * Syntax-tree node with three single child slots (head, middle, tail) and an ordered list of
 * NamedFraction children, keeping every child's parent link in step with where the child is
 * stored. Each setter releases the outgoing child, pulls the incoming one out of its former parent
 * through that parent's removeChild, and then adopts it. replaceChild routes single slots through
 * those setters and edits list entries in place. clone rebuilds the node from copies of all its
 * children, and a node that is not a child makes removeChild or replaceChild throw a
 * RuntimeException.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/*
 * Node with head, middle and tail children and a list of item children.
 */

public final class CompoundNode extends NodeKindC
{
    private EmptyStringLiteral head;
    private ChildNode2 middle;
    private EmptyStringLiteral tail;

    /**
     * Holds the list children in order; getItems hands out this same list, so edits made through
     * it bypass the parent bookkeeping.
     */
    private final LinkedList items = new LinkedList();

    /**
     * Message of the RuntimeException thrown when removeChild or replaceChild is given a node that
     * is not a child here.
     */
    private static String mangledStrings = xorDecode(toXorChars(""));
    public CompoundNode()
    {
    }

    /**
     * Goes through the setters, so each given child is detached from any earlier parent and
     * adopted by this node.
     */
    public CompoundNode(EmptyStringLiteral head, ChildNode2 middle, EmptyStringLiteral tail, List _items)
    {
        setHead(head);
        setMiddle(middle);
        setTail(tail);
        setItems(_items);
    }

    @Override
    public Object clone()
    {
        // Copies the children rather than sharing them, because the setters would otherwise take
        // each shared child away from this node.
        return new CompoundNode((EmptyStringLiteral)cloneNode(head), (ChildNode2)cloneNode(middle), (EmptyStringLiteral)cloneNode(tail), copyList(items));
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((Visitor)visitor).visit(this);
    }

    public EmptyStringLiteral getHead()
    {
        return head;
    }

    public void setHead(EmptyStringLiteral _head)
    {
        // Order matters: the old head is released first, then the new one leaves its former
        // parent; if that parent is this node, as in setHead(getTail()), removeChild clears tail
        // and the same node moves into head.
        if (head != null)
            head.setParent(null);

        if (_head != null) {
            Node2 parent = _head.getParent();
            if (parent != null)
                parent.removeChild(_head);
            _head.setParent(this);
        }

        head = _head;
    }

    public ChildNode2 getMiddle()
    {
        return middle;
    }

    public void setMiddle(ChildNode2 _middle)
    {
        if (middle != null)
            middle.setParent(null);

        if (_middle != null) {
            Node2 parent = _middle.getParent();
            if (parent != null)
                parent.removeChild(_middle);
            _middle.setParent(this);
        }

        middle = _middle;
    }

    public EmptyStringLiteral getTail()
    {
        return tail;
    }

    public void setTail(EmptyStringLiteral _tail)
    {
        if (tail != null)
            tail.setParent(null);

        if (_tail != null) {
            Node2 parent = _tail.getParent();
            if (parent != null)
                parent.removeChild(_tail);
            _tail.setParent(this);
        }

        tail = _tail;
    }

    public LinkedList getItems()
    {
        return items;
    }

    public void setItems(List _items)
    {
        boolean skip = Node2.loopGuard != 0;

        items.clear();
        items.addAll(_items);
        for (Iterator i = _items.iterator(); i.hasNext(); ) {
            // Each item must be a NamedFraction; any other type fails with ClassCastException
            // after the list has already been refilled.
            NamedFraction n = (NamedFraction)i.next();
            Node2 parent = n.getParent();
            if (parent != null)
                parent.removeChild(n);
            n.setParent(this);
            if (skip)
                break;
        }
    }

    @Override
    public String toString()
    {
        final String stringOf = stringOf(head);
        final String stringOf$1 = stringOf(middle);
        final String stringOf$2 = stringOf(tail);
        return "" + stringOf + stringOf$1 + stringOf$2 + joinList(items);
    }

    /**
     * Only forgets the reference and leaves the child's parent link alone; the setters set that
     * link themselves right after calling this.
     */
    @Override
    void removeChild(Node2 c)
    {
        if (head == c) {
            head = null;
            return;
        }

        if (middle == c) {
            middle = null;
            return;
        }

        if (tail == c) {
            tail = null;
            return;
        }

        if (items.remove(c))
            return;

        throw new RuntimeException(mangledStrings);
    }

    /**
     * A null newChild empties a slot through its setter; a node of the wrong type for the slot
     * fails with ClassCastException.
     */
    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        if (head == oldChild) {
            setHead((EmptyStringLiteral)newChild);
            return;
        }

        if (middle == oldChild) {
            setMiddle((ChildNode2)newChild);
            return;
        }

        if (tail == oldChild) {
            setTail((EmptyStringLiteral)newChild);
            return;
        }

        // Compares by identity, so only the first entry that is the very same object is replaced,
        // or removed when newChild is null instead of storing null.
        for (ListIterator i = items.listIterator(); i.hasNext(); ) {
            if (i.next() != oldChild)
                continue;
            if (newChild != null) {
                i.set((NamedFraction)newChild);
                newChild.setParent(this);
                oldChild.setParent(null);
            } else {
                i.remove();
                oldChild.setParent(null);
            }
            return;
        }

        throw new RuntimeException(mangledStrings);
    }

    // XOR-decodes an encoded string constant.
    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x46;
        return chars;
    }

    private static String xorDecode(char[] chars)
    {
        char[] keys = { 0x65, 0x49, 0x6e, 0x46, 0x46 };
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= keys[i % keys.length];
        return new String(chars).intern();
    }

}
