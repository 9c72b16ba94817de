/*
 * Tree node with four single child slots, typed ChildNodeBase, ValueNode, AbstractNode and
 * EmptyNameIndex. Every setter releases the slot's current child. It then detaches the incoming
 * node from its previous parent, via that parent's removeChild, before parenting it here.
 * replaceChild routes through those setters, so a replacement gets the same bookkeeping, while
 * removeChild only empties a slot.
 */
package com.valrinix.skippy;

public final class QuadNode3 extends OperandBase
{

    private ChildNodeBase first;
    private ValueNode second;
    private AbstractNode third;
    private EmptyNameIndex fourth;
    /**
     * Message for the RuntimeException raised when a child matches none of the four slots; it is
     * computed once at class load.
     */
    private static String errorMessage = decode(toKeyChars(""));

    public QuadNode3()
    {
    }

    /**
     * The setters run in slot order; null arguments simply leave slots empty.
     */
    public QuadNode3(ChildNodeBase first, ValueNode second, AbstractNode third, EmptyNameIndex fourth)
    {
        setFirst(first);
        setSecond(second);
        setThird(third);
        setFourth(fourth);
    }

    @Override
    public Object clone()
    {
        // Rebuilding through the constructor makes the new node, not this one, the parent its
        // setters assign.
        return new QuadNode3((ChildNodeBase)cloneNode(first), (ValueNode)cloneNode(second), (AbstractNode)cloneNode(third), (EmptyNameIndex)cloneNode(fourth));
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((com.valrinix.skippy.Visitor)visitor).visit(this);
    }

    public ChildNodeBase getFirst()
    {
        return first;
    }

    /**
     * Example: setFirst(getSecond()) finds that the node's parent is this, so removeChild nulls
     * second before first takes it.
     */
    public void setFirst(ChildNodeBase node)
    {
        if(first != null)
            first.setParent(null);
        if(node != null)
        {
            if(node.getParent() != null)
                node.getParent().removeChild(node);
            node.setParent(this);
        }
        first = node;
    }

    public ValueNode getSecond()
    {
        return second;
    }

    /**
     * setSecond(getSecond()) is harmless: the old child's parent is cleared first, removeChild is
     * skipped, and the node is reattached.
     */
    public void setSecond(ValueNode node)
    {
        if(second != null)
            second.setParent(null);
        if(node != null)
        {
            if(node.getParent() != null)
                node.getParent().removeChild(node);
            node.setParent(this);
        }
        second = node;
    }

    public AbstractNode getThird()
    {
        return third;
    }

    public void setThird(AbstractNode node)
    {
        if(third != null)
            third.setParent(null);
        if(node != null)
        {
            if(node.getParent() != null)
                node.getParent().removeChild(node);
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
        if(fourth != null)
            fourth.setParent(null);
        if(node != null)
        {
            if(node.getParent() != null)
                node.getParent().removeChild(node);
            node.setParent(this);
        }
        fourth = node;
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("").append(stringOf(first)).append(stringOf(second)).append(stringOf(third)).append(stringOf(fourth)).toString();
    }

    @Override
    void removeChild(Node2 child)
    {
        // Slots are compared by identity in order, and only the first match is cleared. The
        // child's parent pointer is not reset here.
        if(first == child)
        {
            first = null;
            return;
        }
        if(second == child)
        {
            second = null;
            return;
        }
        if(third == child)
        {
            third = null;
            return;
        }
        if(fourth == child)
        {
            fourth = null;
            return;
        } else
        {
            throw new RuntimeException(errorMessage);
        }
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        if(first == oldChild)
        {
            // Each branch delegates to a setter, so replaceChild(x, null) empties x's slot and
            // clears x's parent. A newChild of the wrong type fails the cast with
            // ClassCastException.
            setFirst((ChildNodeBase)newChild);
            return;
        }
        if(second == oldChild)
        {
            setSecond((ValueNode)newChild);
            return;
        }
        if(third == oldChild)
        {
            setThird((AbstractNode)newChild);
            return;
        }
        if(fourth == oldChild)
        {
            setFourth((EmptyNameIndex)newChild);
            return;
        } else
        {
            throw new RuntimeException(errorMessage);
        }
    }

    private static char[] toKeyChars(String s)
    {
        char chars[] = s.toCharArray();
        // Only one-char input is changed; other lengths come back unchanged.
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0x3a);
        return chars;
    }

    // XORs each char with a repeating five-value key
    private static String decode(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // Position 8 gives 8 % 5 = 3 and key 124.
            switch(i % 5)
            {
            case 0:
                key = 54;
                break;

            case 1:
                key = 78;
                break;

            case 2:
                key = 115;
                break;

            case 3:
                key = 124;
                break;

            default:
                key = 58;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
