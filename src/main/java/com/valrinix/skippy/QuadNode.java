/*
 * An AST node with four optional children of distinct types. Each setter first detaches the
 * current child, then removes the new child from any previous parent, then adopts it, so a child
 * is held by at most one parent. clone deep-copies all four children through cloneNode.
 * removeChild and replaceChild find a child by identity and throw when this node does not hold it.
 */
package com.valrinix.skippy;

public final class QuadNode
        extends ParameterVisitor
{
    private LeafNode first;
    private FrozenIntPair second;
    private EmptyValue third;
    private ParameterVisitor fourth;
    /**
     * The message used when removeChild or replaceChild cannot find the given child.
     */
    private static String decoded = decodeString(xorStrg(""));

    /**
     * Leaves all four children null.
     */
    public QuadNode()
    {
    }

    public QuadNode(LeafNode first, FrozenIntPair second, EmptyValue third, ParameterVisitor fourth)
    {
        // Going through the setters instead of assigning fields makes this node the parent of each
        // non-null child.
        this.setFirst(first);
        this.setSecond(second);
        this.setThird(third);
        this.setFourth(fourth);
    }

    @Override
    public Object clone()
    {
        // cloneNode returns null for a null child, so missing children stay missing in the copy.
        // The copy's constructor then adopts the cloned children.
        return new QuadNode((LeafNode) cloneNode(this.first), (FrozenIntPair) cloneNode(this.second), (EmptyValue) cloneNode(this.third), (ParameterVisitor) cloneNode(this.fourth));
    }

    @Override
    public void visit(Visitable v)
    {
        ((Visitor) v).visit(this);
    }

    public LeafNode getFirst()
    {
        return this.first;
    }

    public void setFirst(LeafNode first)
    {
        // The old child is detached first, so it no longer points back here once it is replaced.
        if (this.first != null)
        {
            this.first.setParent(null);
        }
        if (first != null)
        {
            if (first.getParent() != null)
            {
                // The new child is taken from its old parent before adoption. In this class,
                // removeChild only clears the field and leaves the parent link, which setParent
                // then overwrites.
                first.getParent().removeChild(first);
            }
            first.setParent(this);
        }
        // Setting the child that is already here is harmless. Its parent is cleared, it is found
        // to have no parent, and it is adopted again.
        this.first = first;
    }

    public FrozenIntPair getSecond()
    {
        return this.second;
    }

    /**
     * Follows the same detach, remove, adopt order as setFirst.
     */
    public void setSecond(FrozenIntPair second)
    {
        if (this.second != null)
        {
            this.second.setParent(null);
        }
        if (second != null)
        {
            if (second.getParent() != null)
            {
                second.getParent().removeChild(second);
            }
            second.setParent(this);
        }
        this.second = second;
    }

    public EmptyValue getThird()
    {
        return this.third;
    }

    /**
     * Follows the same detach, remove, adopt order as setFirst.
     */
    public void setThird(EmptyValue third)
    {
        if (this.third != null)
        {
            this.third.setParent(null);
        }
        if (third != null)
        {
            if (third.getParent() != null)
            {
                third.getParent().removeChild(third);
            }
            third.setParent(this);
        }
        this.third = third;
    }

    public ParameterVisitor getFourth()
    {
        return this.fourth;
    }

    /**
     * Follows the same detach, remove, adopt order as setFirst.
     */
    public void setFourth(ParameterVisitor fourth)
    {
        if (this.fourth != null)
        {
            this.fourth.setParent(null);
        }
        if (fourth != null)
        {
            if (fourth.getParent() != null)
            {
                fourth.getParent().removeChild(fourth);
            }
            fourth.setParent(this);
        }
        this.fourth = fourth;
    }

    @Override
    public String toString()
    {
        // Joins the children's strings in slot order; stringOf turns a missing child into an empty
        // string.
        return "" + stringOf(this.first) + stringOf(this.second) + stringOf(this.third) + stringOf(this.fourth);
    }

    @Override
    void removeChild(Node2 child)
    {
        // Matching is by identity, so an equal but distinct node does not match. Only the field is
        // cleared; the child's parent link is left for the caller.
        if (this.first == child)
        {
            this.first = null;
            return;
        }
        if (this.second == child)
        {
            this.second = null;
            return;
        }
        if (this.third == child)
        {
            this.third = null;
            return;
        }
        if (this.fourth == child)
        {
            this.fourth = null;
            return;
        }
        // Reached only when child is none of the four slots.
        throw new RuntimeException(decoded);
    }

    @Override
    void replaceChild(Node2 child, Node2 newChild)
    {
        if (this.first == child)
        {
            // Delegates to the setter, so the old child is detached and the new one adopted. A
            // null newChild empties the slot, and a node of the wrong type throws
            // ClassCastException.
            this.setFirst((LeafNode) newChild);
            return;
        }
        if (this.second == child)
        {
            this.setSecond((FrozenIntPair) newChild);
            return;
        }
        if (this.third == child)
        {
            this.setThird((EmptyValue) newChild);
            return;
        }
        if (this.fourth == child)
        {
            this.setFourth((ParameterVisitor) newChild);
            return;
        }
        // Reached only when child is none of the four slots.
        throw new RuntimeException(decoded);
    }

    private static char[] xorStrg(String s)
    {
        // Only a one-character input has its first char XORed with 0x23.
        char[] ca = s.toCharArray();
        if (ca.length == 1)
        {
            ca[0] ^= 0x23;
        }
        return ca;
    }

    private static String decodeString(char[] ca)
    {
        for (int i = 0, l = ca.length; i < l; i++)
        {
            // The key is picked by i % 5, so it repeats every five characters. The array is
            // changed in place.
            ca[i] ^= (char) (i % 5 == 1 ? 41 : i % 5 == 2 ? 31 : i % 5 == 3 ? 99 : i % 5 == 4 ? 35 : 24);
        }
        return new String(ca).intern();
    }
}
