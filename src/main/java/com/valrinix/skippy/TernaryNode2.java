/*
 * Tree node with three single child slots typed StringType, BinaryBase2 and IntOffset. The setters
 * keep parent links in step by releasing the displaced child and pulling the new one out of its
 * previous parent through removeChild. replaceChild reuses the setters, and removeChild only
 * blanks the slot.
 */
package com.valrinix.skippy;

public final class TernaryNode2 extends LeafNode
{

    private StringType first;
    private BinaryBase2 second;
    private IntOffset third;
    /**
     * Message of the RuntimeException thrown when removeChild or replaceChild gets a node that is
     * in none of the three slots.
     */
    private static String errorMessage = decode(toKeyChars(""));

    public TernaryNode2()
    {
    }

    /**
     * Runs the three setters in order; any argument already attached elsewhere is detached from
     * its old parent first.
     */
    public TernaryNode2(StringType first, BinaryBase2 second, IntOffset third)
    {
        setFirst(first);
        setSecond(second);
        setThird(third);
    }

    @Override
    public Object clone()
    {
        return new TernaryNode2((StringType)cloneNode(first), (BinaryBase2)cloneNode(second), (IntOffset)cloneNode(third));
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((com.valrinix.skippy.Visitor)visitor).visit(this);
    }

    public StringType getFirst()
    {
        return first;
    }

    /**
     * The old child is released before node is checked, so setFirst(getFirst()) ends with the same
     * node still attached.
     */
    public void setFirst(StringType node)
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

    public BinaryBase2 getSecond()
    {
        return second;
    }

    public void setSecond(BinaryBase2 node)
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

    public IntOffset getThird()
    {
        return third;
    }

    public void setThird(IntOffset node)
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

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("").append(stringOf(first)).append(stringOf(second)).append(stringOf(third)).toString();
    }

    @Override
    void removeChild(Node2 child)
    {
        // Identity checks run in slot order; a match is nulled without touching the child's own
        // parent pointer.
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
        } else
        {
            throw new RuntimeException(errorMessage);
        }
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        // Delegates to the matching setter, so a null newChild empties the slot and the old child
        // loses its parent. A mistyped newChild fails the cast.
        if(first == oldChild)
        {
            setFirst((StringType)newChild);
            return;
        }
        if(second == oldChild)
        {
            setSecond((BinaryBase2)newChild);
            return;
        }
        if(third == oldChild)
        {
            setThird((IntOffset)newChild);
            return;
        } else
        {
            throw new RuntimeException(errorMessage);
        }
    }

    private static char[] toKeyChars(String s)
    {
        char chars[] = s.toCharArray();
        // Only one-char input is changed; any other length returns the toCharArray result as is.
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0x67);
        return chars;
    }

    // XORs each char with a repeating five-value key
    private static String decode(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // Position 2 gives 2 % 5 = 2 and key 67; position 10 wraps back to key 69.
            switch(i % 5)
            {
            case 0:
                key = 69;
                break;

            case 1:
                key = 73;
                break;

            case 2:
                key = 67;
                break;

            case 3:
                key = 55;
                break;

            default:
                key = 103;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
