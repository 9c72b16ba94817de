/*
 * Syntax-tree node with two children, a FixedTextLiteralC and an Expression2. The setters keep
 * parent links consistent: the old child is detached, and the new child is removed from any former
 * parent before it is adopted. removeChild and replaceChild let the children's setters and a
 * parent's callers detach or swap them. clone copies both children through cloneNode, and toString
 * concatenates their string forms.
 */
package com.valrinix.skippy;

public final class PairNode2
        extends SelectAction
{
    private FixedTextLiteralC first;
    private Expression2 second;
    private static String decoded = decodeString(xorStrg(""));

    /**
     * Leaves both children null until the setters are called.
     */
    public PairNode2()
    {
    }

    public PairNode2(FixedTextLiteralC first, Expression2 second)
    {
        this.setFirst(first);
        this.setSecond(second);
    }

    @Override
    public Object clone()
    {
        // The constructor routes the copies through the setters, so the clone becomes their
        // parent.
        return new PairNode2((FixedTextLiteralC) cloneNode(this.first), (Expression2) cloneNode(this.second));
    }

    @Override
    public void visit(Visitable v)
    {
        ((Visitor) v).visit(this);
    }

    public FixedTextLiteralC getFirst()
    {
        return this.first;
    }

    public void setFirst(FixedTextLiteralC first)
    {
        // Clears the outgoing child's back-reference so it no longer points at this node.
        if (this.first != null)
        {
            this.first.setParent(null);
        }
        if (first != null)
        {
            // A node has one parent: taking a child from another parent first calls that parent's
            // removeChild, which nulls its field.
            if (first.getParent() != null)
            {
                first.getParent().removeChild(first);
            }
            first.setParent(this);
        }
        // Assigned only after the parent links are fixed, so removeChild on a former parent cannot
        // see this node's new state.
        this.first = first;
    }

    public Expression2 getSecond()
    {
        return this.second;
    }

    public void setSecond(Expression2 second)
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

    @Override
    public String toString()
    {
        return "" + stringOf(this.first) + stringOf(this.second);
    }

    @Override
    void removeChild(Node2 child)
    {
        // Children are matched by identity, not equals; a node that is neither child throws a
        // RuntimeException carrying the decoded message.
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
        throw new RuntimeException(decoded);
    }

    @Override
    void replaceChild(Node2 child, Node2 newChild)
    {
        if (this.first == child)
        {
            // Goes through the setter so parent links update; newChild must be a FixedTextLiteralC
            // or the cast throws ClassCastException.
            this.setFirst((FixedTextLiteralC) newChild);
            return;
        }
        if (this.second == child)
        {
            this.setSecond((Expression2) newChild);
            return;
        }
        throw new RuntimeException(decoded);
    }

    private static char[] xorStrg(String s)
    {
        char[] ca = s.toCharArray();
        if (ca.length == 1)
        {
            ca[0] ^= 0x47;
        }
        return ca;
    }

    private static String decodeString(char[] ca)
    {
        for (int i = 0, l = ca.length; i < l; i++)
        {
            ca[i] ^= (char) (i % 5 == 1 ? 7 : i % 5 == 2 ? 16 : i % 5 == 3 ? 91 : i % 5 == 4 ? 71 : 49);
        }
        return new String(ca).intern();
    }
}
