/*
 * Syntax-tree node with five child slots in fixed order: an EmptyRange first, a NamedFraction list
 * called items, an ExpressionBase second, a second NamedFraction list called tail, and a
 * ReadOnlyIntPair last. Single-child setters release the old child and move the new one here from
 * any former parent. List setters copy the given elements into owned lists and adopt each one.
 * removeChild, replaceChild, clone and toString all walk the slots in that same order.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class PentaNode extends ExprBaseC
{
    private EmptyRange _first;
    /**
     * Both list slots are final and refilled in place, and each accepts only NamedFraction
     * elements.
     */
    private final LinkedList _items = new LinkedList();
    private ExpressionBase _second;
    private final LinkedList _tail = new LinkedList();
    private ReadOnlyIntPair _last;

    public PentaNode()
    {
    }

    /**
     * Setters run in slot order and take each argument from any earlier parent; a null list throws
     * at addAll.
     */
    public PentaNode(EmptyRange first, List items, ExpressionBase second, List tail, ReadOnlyIntPair last)
    {
        setFirst(first);
        setItems(items);
        setSecond(second);
        setTail(tail);
        setLast(last);
    }

    @Override
    public Object clone()
    {
        // The results of cloneNode and copyList are handed to the constructor, whose setters make
        // them children of the new node.
        return new PentaNode(
            (EmptyRange) cloneNode(_first),
            copyList(_items),
            (ExpressionBase) cloneNode(_second),
            copyList(_tail),
            (ReadOnlyIntPair) cloneNode(_last)
        );
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((Visitor) visitor).visit(this);
    }

    public EmptyRange getFirst()
    {
        return _first;
    }

    public void setFirst(EmptyRange node)
    {
        // Unhook the outgoing child before the new one is attached.
        if(this._first != null)
        {
            this._first.setParent(null);
        }

        if(node != null)
        {
            // The new child leaves its previous parent's slot first, which keeps a single parent
            // per node.
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        this._first = node;
    }

    /**
     * Returns the owned list, and additions made through it set no parent link.
     */
    public LinkedList getItems()
    {
        return _items;
    }

    public void setItems(List list)
    {
        // Copy first, then adopt each element in the given order.
        _items.clear();
        _items.addAll(list);

        for(Iterator it = list.iterator(); it.hasNext();)
        {
            // Elements that are not NamedFraction fail here with ClassCastException.
            NamedFraction node = (NamedFraction) it.next();
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
            if(Node2.loopGuard != 0) break;
        }
    }

    public ExpressionBase getSecond()
    {
        return _second;
    }

    public void setSecond(ExpressionBase node)
    {
        // Same unhook, detach and adopt sequence as setFirst.
        if(this._second != null)
        {
            this._second.setParent(null);
        }

        if(node != null)
        {
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        this._second = node;
    }

    public LinkedList getTail()
    {
        return _tail;
    }

    public void setTail(List list)
    {
        // Mirrors setItems for the tail list.
        _tail.clear();
        _tail.addAll(list);

        for(Iterator it = list.iterator(); it.hasNext();)
        {
            NamedFraction node = (NamedFraction) it.next();
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
            if(Node2.loopGuard != 0) break;
        }
    }

    public ReadOnlyIntPair getLast()
    {
        return _last;
    }

    public void setLast(ReadOnlyIntPair node)
    {
        if(this._last != null)
        {
            this._last.setParent(null);
        }

        if(node != null)
        {
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        this._last = node;
    }

    @Override
    public String toString()
    {
        // Text of the five slots, joined in declaration order.
        return ""
            + stringOf(_first)
            + joinList(_items)
            + stringOf(_second)
            + joinList(_tail)
            + stringOf(_last);
    }

    @Override
    void removeChild(Node2 child)
    {
        // Clears the slot that holds child and returns, leaving the child's parent field to the
        // caller.
        if(_first == child)
        {
            _first = null;
            return;
        }

        if(_items.remove(child))
        {
            return;
        }

        if(_second == child)
        {
            _second = null;
            return;
        }

        // Items is searched first, so a node present in both lists is dropped from items only.
        if(_tail.remove(child))
        {
            return;
        }

        if(_last == child)
        {
            _last = null;
            return;
        }

        // No slot holds child.
        throw new RuntimeException(errorMessage);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        // Single slots delegate to their setters, which also handle a null newChild by emptying
        // the slot.
        if(_first == oldChild)
        {
            setFirst((EmptyRange) newChild);
            return;
        }

        // Identity scan of items: a non-null newChild takes the matched position, null removes it,
        // and the old child is unlinked either way.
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

        if(_second == oldChild)
        {
            setSecond((ExpressionBase) newChild);
            return;
        }

        // The tail list is scanned only when neither first, items nor second matched.
        for(ListIterator it = _tail.listIterator(); it.hasNext();)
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

        if(_last == oldChild)
        {
            setLast((ReadOnlyIntPair) newChild);
            return;
        }

        throw new RuntimeException(errorMessage);
    }
    private static String errorMessage = decode(prepare(""));

    private static char[] prepare(String staticString) {
        char[] out = staticString.toCharArray();
        if (out.length == 1)
            out[0] ^= 0x73;
        return out;
    }
    // XOR-decodes an entry of the string table.
    private static String decode(char[] out) {
        for (int i = 0, m = out.length; i < m; ++i)
            out[i] ^= "2\u0013\f0s".charAt(i % 5);
        return new String(out).intern();
    }
}
