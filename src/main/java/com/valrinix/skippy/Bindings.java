/*
 * Branch node whose children are, in order: a list of NamedFraction items, an IntPairLiteral head,
 * a second NamedFraction list called trailing, and a BinaryBase2 tail. The list setters replace
 * their whole contents and adopt every element. The single-child setters release the old child and
 * move the new one from any former parent. removeChild and replaceChild search the children in
 * that same order by identity and throw errorMessage when nothing matches. toString joins the
 * children in that same order.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class Bindings extends BranchNode
{
    private final LinkedList items = new LinkedList();

    private IntPairLiteral head;

    private final LinkedList trailing = new LinkedList();

    private BinaryBase2 tail;

    /**
     * Initialized at class load from the static helpers below, and shared by both the removal path
     * and the replacement path.
     */
    private static String errorMessage = decode(prepare(""));

    public Bindings()
    {
    }

    /**
     * The setters run in child order, so every node passed in ends up with this Bindings as its
     * parent.
     */
    public Bindings(List items, IntPairLiteral head, List trailing, BinaryBase2 tail)
    {
        setItems(items);
        setHead(head);
        setTrailing(trailing);
        setTail(tail);
    }

    @Override
    public Object clone()
    {
        // The copy goes through the four-argument constructor, so the copied children are parented
        // to the new node and not to this one.
        return 
            new Bindings(
                copyList(items), 
                (IntPairLiteral) cloneNode(head), 
                copyList(trailing), 
                (BinaryBase2) cloneNode(tail)
                );
    }

    @Override
    public void visit(Visitable visitable)
    {
        ((Visitor)visitable).visit(this);
    }

    public LinkedList getItems()
    {
        return items;
    }

    /**
     * The list is copied into items before the loop, so items keeps the caller's order. Each
     * element must be a NamedFraction, or the cast throws after the copy has been made.
     */
    public void setItems(List list)
    {
        items.clear();
        items.addAll(list);
        Iterator iter = list.iterator();
        while (iter.hasNext())
        {
            NamedFraction e = (NamedFraction) iter.next();
            if (e.getParent() != null)
            {
                e.getParent().removeChild(e);
            }

            e.setParent(this);
        }
    }

    public IntPairLiteral getHead()
    {
        return head;
    }

    /**
     * Passing null detaches the current head and leaves the field empty.
     */
    public void setHead(IntPairLiteral node)
    {
        if (head != null)
        {
            head.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        head = node;
    }

    public LinkedList getTrailing()
    {
        return trailing;
    }

    public void setTrailing(List list)
    {
        trailing.clear();
        trailing.addAll(list);
        Iterator iter = list.iterator();
        while (iter.hasNext())
        {
            NamedFraction e = (NamedFraction) iter.next();
            if (e.getParent() != null)
            {
                e.getParent().removeChild(e);
            }

            e.setParent(this);
        }
    }

    public BinaryBase2 getTail()
    {
        return tail;
    }

    public void setTail(BinaryBase2 node)
    {
        if (tail != null)
        {
            tail.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        tail = node;
    }

    @Override
    public String toString()
    {
        return "" + 
            joinList(items) + 
            stringOf(head) + 
            joinList(trailing) + 
            stringOf(tail);
    }

    @Override
    void removeChild(Node2 child)
    {
        // LinkedList.remove compares elements with equals, while the single fields are compared by
        // identity.
        if (items.remove(child))
        {
            return;
        }

        if (head == child)
        {
            head = null;
            return;
        }

        if (trailing.remove(child))
        {
            return;
        }

        if (tail == child)
        {
            tail = null;
            return;
        }

        throw new RuntimeException(errorMessage);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        {
            // For a list child, a non-null replacement takes the old child's position and a null
            // one removes it. Either way the old child's parent is cleared, and the search ends at
            // the first match.
            ListIterator iter = items.listIterator();
            while (iter.hasNext())
            {
                if (iter.next() == oldChild)
                {
                    if (newChild != null)
                    {
                        iter.set((NamedFraction) newChild);
                        newChild.setParent(this);
                        oldChild.setParent(null);
                        return;
                    }

                    iter.remove();
                    oldChild.setParent(null);
                    return;
                }
            }
        }

        // Single children go through their setters, which handle the parent links of both the old
        // and the new node.
        if (head == oldChild)
        {
            setHead((IntPairLiteral) newChild);
            return;
        }

        {
            ListIterator iter = trailing.listIterator();
            while (iter.hasNext())
            {
                if (iter.next() == oldChild)
                {
                    if (newChild != null)
                    {
                        iter.set((NamedFraction) newChild);
                        newChild.setParent(this);
                        oldChild.setParent(null);
                        return;
                    }

                    iter.remove();
                    oldChild.setParent(null);
                    return;
                }
            }
        }

        if (tail == oldChild)
        {
            setTail((BinaryBase2) newChild);
            return;
        }

        throw new RuntimeException(errorMessage);
    }

    private static char[] prepare(String source)
    {
        char[] ret = source.toCharArray();
        // Only a one-character source is altered before decode.
        if (ret.length == 1)
        {
            ret[0] ^= 0x001a;
        }
        return ret;
    }

    private static String decode(char[] source)
    {
        for (int i = 0, len = source.length; i < len; i++)
        {
            // Each character is XORed with the low byte of the key string's character at index i
            // modulo 5, so the key repeats every five characters.
            source[i] ^= (char) (0x00ff & (int)"r\u001ctM\u001a".charAt(i % 5));
        }
        return (new String(source)).intern();
    }
}
