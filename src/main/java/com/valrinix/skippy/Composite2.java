package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class Composite2 extends MarkerNode2
{
    private MarkerNode2 left;

    private MiddleNode middle;

    private final LinkedList items = new LinkedList();

    private EmptyValue right;

    private ParameterVisitor last;

    private static String errorMessage = decode(prepare(""));

    public Composite2()
    {
    }

    public Composite2(MarkerNode2 left, MiddleNode middle, List items, EmptyValue right, ParameterVisitor last)
    {
        setLeft(left);
        setMiddle(middle);
        setItems(items);
        setRight(right);
        setLast(last);
    }

    @Override
    public Object clone()
    {
        return 
            new Composite2(
                (MarkerNode2) cloneNode(left), 
                (MiddleNode) cloneNode(middle), 
                copyList(items), 
                (EmptyValue) cloneNode(right), 
                (ParameterVisitor) cloneNode(last)
                );
    }

    @Override
    public void visit(Visitable visitable)
    {
        ((Visitor)visitable).visit(this);
    }

    public MarkerNode2 getLeft()
    {
        return left;
    }

    public void setLeft(MarkerNode2 node)
    {
        if (left != null)
        {
            left.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        left = node;
    }

    public MiddleNode getMiddle()
    {
        return middle;
    }

    public void setMiddle(MiddleNode node)
    {
        if (middle != null)
        {
            middle.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        middle = node;
    }

    public LinkedList getItems()
    {
        return items;
    }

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

    public EmptyValue getRight()
    {
        return right;
    }

    public void setRight(EmptyValue node)
    {
        if (right != null)
        {
            right.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        right = node;
    }

    public ParameterVisitor getLast()
    {
        return last;
    }

    public void setLast(ParameterVisitor node)
    {
        if (last != null)
        {
            last.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        last = node;
    }

    @Override
    public String toString()
    {
        return "" + 
            stringOf(left) + 
            stringOf(middle) + 
            joinList(items) + 
            stringOf(right) + 
            stringOf(last);
    }

    @Override
    void removeChild(Node2 child)
    {
        if (left == child)
        {
            left = null;
            return;
        }

        if (middle == child)
        {
            middle = null;
            return;
        }

        if (items.remove(child))
        {
            return;
        }

        if (right == child)
        {
            right = null;
            return;
        }

        if (last == child)
        {
            last = null;
            return;
        }

        throw new RuntimeException(errorMessage);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        if (left == oldChild)
        {
            setLeft((MarkerNode2) newChild);
            return;
        }

        if (middle == oldChild)
        {
            setMiddle((MiddleNode) newChild);
            return;
        }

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

        if (right == oldChild)
        {
            setRight((EmptyValue) newChild);
            return;
        }

        if (last == oldChild)
        {
            setLast((ParameterVisitor) newChild);
            return;
        }

        throw new RuntimeException(errorMessage);
    }

    private static char[] prepare(String source)
    {
        char[] ret = source.toCharArray();
        if (ret.length == 1)
        {
            ret[0] ^= 0x0076;
        }
        return ret;
    }

    private static String decode(char[] source)
    {
        for (int i = 0, len = source.length; i < len; i++)
        {
            source[i] ^= (char) (0x00ff & (int)"\u000fs\u001f(v".charAt(i % 5));
        }
        return (new String(source)).intern();
    }
}
