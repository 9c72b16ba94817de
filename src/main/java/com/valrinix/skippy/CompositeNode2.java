/*
 * Syntax-tree node with four child slots in fixed order: an Expression2 head, a ReadOnlyIntRange
 * middle, a list of NamedFraction items and a MarkerNode2 tail. The setters keep parent links
 * consistent, so a child belongs to one parent at a time. removeChild and replaceChild are used
 * when a child moves or is swapped, and they search the slots in the same order that clone and
 * toString follow.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class CompositeNode2 extends Expression2
{
    private Expression2 _head;
    private ReadOnlyIntRange _middle;
    /**
     * Final and refilled in place by setItems, so a reference obtained from getItems stays
     * current.
     */
    private final LinkedList _items = new LinkedList();
    private MarkerNode2 _tail;

    public CompositeNode2()
    {
    }

    public CompositeNode2(Expression2 head, ReadOnlyIntRange middle, List items, MarkerNode2 tail)
    {
        setHead(head);
        setMiddle(middle);
        setItems(items);
        setTail(tail);
    }

    @Override
    public Object clone()
    {
        // The copies go through the constructor, whose setters make each copied child point at the
        // new node.
        return new CompositeNode2(
            (Expression2) cloneNode(_head),
            (ReadOnlyIntRange) cloneNode(_middle),
            copyList(_items),
            (MarkerNode2) cloneNode(_tail)
        );
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((Visitor) visitor).visit(this);
    }

    public Expression2 getHead()
    {
        return _head;
    }

    public void setHead(Expression2 node)
    {
        // Release the outgoing head so it no longer points back here.
        if(this._head != null)
        {
            this._head.setParent(null);
        }

        if(node != null)
        {
            // A child may have only one parent, so it is first taken out of its old parent's slot.
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        this._head = node;
    }

    public ReadOnlyIntRange getMiddle()
    {
        return _middle;
    }

    public void setMiddle(ReadOnlyIntRange node)
    {
        if(this._middle != null)
        {
            this._middle.setParent(null);
        }

        if(node != null)
        {
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        this._middle = node;
    }

    /**
     * Returns the owned list itself, and elements added through it get no parent link.
     */
    public LinkedList getItems()
    {
        return _items;
    }

    public void setItems(List list)
    {
        // Clears and copies before adopting; addAll throws NullPointerException for a null list.
        _items.clear();
        _items.addAll(list);

        for(Iterator it = list.iterator(); it.hasNext();)
        {
            // Each element must be a NamedFraction, or this cast throws ClassCastException.
            NamedFraction node = (NamedFraction) it.next();
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
            if(Node2.loopGuard != 0) break;
        }
    }

    public MarkerNode2 getTail()
    {
        return _tail;
    }

    public void setTail(MarkerNode2 node)
    {
        if(this._tail != null)
        {
            this._tail.setParent(null);
        }

        if(node != null)
        {
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        this._tail = node;
    }

    @Override
    public String toString()
    {
        return ""
            + stringOf(_head)
            + stringOf(_middle)
            + joinList(_items)
            + stringOf(_tail);
    }

    @Override
    void removeChild(Node2 child)
    {
        // Only the matching slot is cleared, and resetting the child's parent link is left to the
        // caller, as the setters do by adopting it right after.
        if(_head == child)
        {
            _head = null;
            return;
        }

        if(_middle == child)
        {
            _middle = null;
            return;
        }

        // remove(Object) drops only the first element equal to child and reports whether one was
        // found.
        if(_items.remove(child))
        {
            return;
        }

        if(_tail == child)
        {
            _tail = null;
            return;
        }

        throw new RuntimeException(errorMessage);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        // Single slots use their setters, so a null newChild empties the slot and a non-null one
        // leaves its old parent.
        if(_head == oldChild)
        {
            setHead((Expression2) newChild);
            return;
        }

        if(_middle == oldChild)
        {
            setMiddle((ReadOnlyIntRange) newChild);
            return;
        }

        // In the list slot, matching is by identity: a non-null replacement keeps the position and
        // a null one deletes the entry.
        for(ListIterator it = _items.listIterator(); it.hasNext();)
        {
            if(it.next() == oldChild)
            {
                if(newChild != null)
                {
                    it.set((NamedFraction) newChild);
                    newChild.setParent(this);
                    oldChild.setParent(null);
                    return;
                }
                else
                {
                    it.remove();
                    oldChild.setParent(null);
                    return;
                }
            }
        }

        if(_tail == oldChild)
        {
            setTail((MarkerNode2) newChild);
            return;
        }

        throw new RuntimeException(errorMessage);
    }
    private static String errorMessage = decode(prepare(""));

    private static char[] prepare(String staticString) {
        char[] out = staticString.toCharArray();
        if (out.length == 1)
            out[0] ^= 0x58;
        return out;
    }
    // XOR-decodes an entry of the string table.
    private static String decode(char[] out) {
        for (int i = 0, m = out.length; i < m; ++i)
            out[i] ^= "b\u0018\u001b\u0010X".charAt(i % 5);
        return new String(out).intern();
    }
}
