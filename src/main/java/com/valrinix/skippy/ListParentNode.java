/*
 * Syntax-tree node with one NamedRange target and an ordered list of AbstractOperand children,
 * keeping each child's parent link in step with where the child is stored. setTarget and setItems
 * detach the incoming nodes from their earlier parents before adopting them. removeChild only
 * drops the reference, while replaceChild also updates parent links. Both throw a RuntimeException
 * carrying mangledStrings for a node that is not a child.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/*
 * Node with a target child and a list of item children.
 */

public final class ListParentNode extends NodeKindB
{
    private NamedRange target;

    /**
     * getItems returns this very list, so changes made through it do not touch parent links.
     */
    private final LinkedList items = new LinkedList();

    private static String mangledStrings = xorDecode(toXorChars(""));
    public ListParentNode()
    {
    }

    public ListParentNode(NamedRange _target, List _items)
    {
        setTarget(_target);
        setItems(_items);
    }

    @Override
    public Object clone()
    {
        // Children are copied, not shared, because adopting them in the new node would otherwise
        // pull them out of this one.
        return new ListParentNode((NamedRange)cloneNode(target), copyList(items));
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((Visitor)visitor).visit(this);
    }

    public NamedRange getTarget()
    {
        return target;
    }

    public void setTarget(NamedRange _target)
    {
        // The old target is released before the new one is taken from its former parent, which may
        // be this node itself.
        if (target != null)
            target.setParent(null);

        if (_target != null) {
            Node2 parent = _target.getParent();
            if (parent != null)
                parent.removeChild(_target);
            _target.setParent(this);
        }

        target = _target;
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
            // Items must be AbstractOperand; other types fail with ClassCastException after the
            // list has already been refilled.
            AbstractOperand n = (AbstractOperand)i.next();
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
        final String stringOf = stringOf(target);
        return "" + stringOf + joinList(items);
    }

    @Override
    void removeChild(Node2 c)
    {
        if (target == c) {
            target = null;
            return;
        }

        if (items.remove(c))
            return;

        throw new RuntimeException(mangledStrings);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        if (target == oldChild) {
            setTarget((NamedRange)newChild);
            return;
        }

        // Matching is by identity; a null newChild removes the entry and clears the old child's
        // parent rather than storing null.
        for (ListIterator i = items.listIterator(); i.hasNext(); ) {
            if (i.next() != oldChild)
                continue;
            if (newChild != null) {
                i.set((AbstractOperand)newChild);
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
            chars[0] ^= 0x43;
        return chars;
    }

    private static String xorDecode(char[] chars)
    {
        char[] keys = { 0x38, 0x58, 0x26, 0x34, 0x43 };
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= keys[i % keys.length];
        return new String(chars).intern();
    }

}
