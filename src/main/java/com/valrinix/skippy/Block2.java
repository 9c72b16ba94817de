package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class Block2 extends TerminalNode
{
    private FirstNode first;

    private final LinkedList leading = new LinkedList();

    private SecondNode second;

    private final LinkedList middle = new LinkedList();

    private ExprBaseB third;

    private EmptyNameIndex fourth;

    private ExprNode fifth;

    private MarkerNode sixth;

    private ReadOnlyIntPair seventh;

    private static String errorMessage = decode(prepare(""));

    public Block2()
    {
    }

    public Block2(FirstNode first, List leading, SecondNode second, List middle, ExprBaseB third, EmptyNameIndex fourth, ExprNode fifth, MarkerNode sixth, ReadOnlyIntPair seventh)
    {
        setFirst(first);
        setLeading(leading);
        setSecond(second);
        setMiddle(middle);
        setThird(third);
        setFourth(fourth);
        setFifth(fifth);
        setSixth(sixth);
        setSeventh(seventh);
    }

    @Override
    public Object clone()
    {
        return 
            new Block2(
                (FirstNode) cloneNode(first), 
                copyList(leading), 
                (SecondNode) cloneNode(second), 
                copyList(middle), 
                (ExprBaseB) cloneNode(third), 
                (EmptyNameIndex) cloneNode(fourth), 
                (ExprNode) cloneNode(fifth), 
                (MarkerNode) cloneNode(sixth), 
                (ReadOnlyIntPair) cloneNode(seventh)
                );
    }

    @Override
    public void visit(Visitable visitable)
    {
        ((Visitor)visitable).visit(this);
    }

    public FirstNode getFirst()
    {
        return first;
    }

    public void setFirst(FirstNode node)
    {
        if (first != null)
        {
            first.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        first = node;
    }

    public LinkedList getLeading()
    {
        return leading;
    }

    public void setLeading(List list)
    {
        leading.clear();
        leading.addAll(list);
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

    public SecondNode getSecond()
    {
        return second;
    }

    public void setSecond(SecondNode node)
    {
        if (second != null)
        {
            second.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        second = node;
    }

    public LinkedList getMiddle()
    {
        return middle;
    }

    public void setMiddle(List list)
    {
        middle.clear();
        middle.addAll(list);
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

    public ExprBaseB getThird()
    {
        return third;
    }

    public void setThird(ExprBaseB node)
    {
        if (third != null)
        {
            third.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        third = node;
    }

    public EmptyNameIndex getFourth()
    {
        return fourth;
    }

    public void setFourth(EmptyNameIndex node)
    {
        if (fourth != null)
        {
            fourth.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        fourth = node;
    }

    public ExprNode getFifth()
    {
        return fifth;
    }

    public void setFifth(ExprNode node)
    {
        if (fifth != null)
        {
            fifth.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        fifth = node;
    }

    public MarkerNode getSixth()
    {
        return sixth;
    }

    public void setSixth(MarkerNode node)
    {
        if (sixth != null)
        {
            sixth.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        sixth = node;
    }

    public ReadOnlyIntPair getSeventh()
    {
        return seventh;
    }

    public void setSeventh(ReadOnlyIntPair node)
    {
        if (seventh != null)
        {
            seventh.setParent(null);
        }

        if (node != null)
        {
            if (node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        seventh = node;
    }

    @Override
    public String toString()
    {
        return "" + 
            stringOf(first) + 
            joinList(leading) + 
            stringOf(second) + 
            joinList(middle) + 
            stringOf(third) + 
            stringOf(fourth) + 
            stringOf(fifth) + 
            stringOf(sixth) + 
            stringOf(seventh);
    }

    @Override
    void removeChild(Node2 child)
    {
        if (first == child)
        {
            first = null;
            return;
        }

        if (leading.remove(child))
        {
            return;
        }

        if (second == child)
        {
            second = null;
            return;
        }

        if (middle.remove(child))
        {
            return;
        }

        if (third == child)
        {
            third = null;
            return;
        }

        if (fourth == child)
        {
            fourth = null;
            return;
        }

        if (fifth == child)
        {
            fifth = null;
            return;
        }

        if (sixth == child)
        {
            sixth = null;
            return;
        }

        if (seventh == child)
        {
            seventh = null;
            return;
        }

        throw new RuntimeException(errorMessage);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        if (first == oldChild)
        {
            setFirst((FirstNode) newChild);
            return;
        }

        {
            ListIterator iter = leading.listIterator();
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

        if (second == oldChild)
        {
            setSecond((SecondNode) newChild);
            return;
        }

        {
            ListIterator iter = middle.listIterator();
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

        if (third == oldChild)
        {
            setThird((ExprBaseB) newChild);
            return;
        }

        if (fourth == oldChild)
        {
            setFourth((EmptyNameIndex) newChild);
            return;
        }

        if (fifth == oldChild)
        {
            setFifth((ExprNode) newChild);
            return;
        }

        if (sixth == oldChild)
        {
            setSixth((MarkerNode) newChild);
            return;
        }

        if (seventh == oldChild)
        {
            setSeventh((ReadOnlyIntPair) newChild);
            return;
        }

        throw new RuntimeException(errorMessage);
    }

    private static char[] prepare(String source)
    {
        char[] ret = source.toCharArray();
        if (ret.length == 1)
        {
            ret[0] ^= 0x001c;
        }
        return ret;
    }

    private static String decode(char[] source)
    {
        for (int i = 0, len = source.length; i < len; i++)
        {
            source[i] ^= (char) (0x00ff & (int)"Uf\u000f\u0006\u001c".charAt(i % 5));
        }
        return (new String(source)).intern();
    }
}
