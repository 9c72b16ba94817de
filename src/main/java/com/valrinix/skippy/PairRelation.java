/*
 * Tree node with two children, a LeafNode first and a FrozenLabeledIntPair second, kept in step
 * with each child's parent link. The setters detach the current child and take the new one out of
 * any former parent before adopting it. removeChild and replaceChild match by identity and throw
 * with the class message when the node is not a child. clone copies both children via cloneNode.
 */
package com.valrinix.skippy;

public final class PairRelation extends NodeKindA
{
    private LeafNode first;
    private FrozenLabeledIntPair second;
    // obfuscated string, decoded when the class loads
    private static String message = decodeString(prepareChars(""));
    public PairRelation ()
    {
    }
    public PairRelation (LeafNode first,
                         FrozenLabeledIntPair second)
    {
        setFirst(first);
        setSecond(second);
    }
    @Override
    public Object clone ()
    {
        // The cloned children go through the constructor, whose setters make the clone their
        // parent.
        PairRelation result = new PairRelation((LeafNode)cloneNode(first),
                                               (FrozenLabeledIntPair)cloneNode(second));
        return result;
    }

    /**
     * The argument is cast to Visitor, so any other Visitable throws ClassCastException.
     */
    @Override
    public void visit (Visitable visitor)
    {
        ((Visitor)visitor).visit(this);
    }
    public LeafNode getFirst ()
    {
        return first;
    }
    public void setFirst (LeafNode first)
    {
        // Detach the current child first so it no longer points back here; null just empties the
        // slot.
        if (this.first != null)
            this.first.setParent(null);
        if (first != null)
        {
            // Taking the child from its old parent stops that parent from still holding it after
            // the move.
            if (first.getParent() != null)
                first.getParent().removeChild(first);
            first.setParent(this);
        }
        this.first = first;
    }

    public FrozenLabeledIntPair getSecond ()
    {
        return second;
    }
    public void setSecond (FrozenLabeledIntPair second)
    {
        if (this.second != null)
            this.second.setParent(null);
        if (second != null)
        {
            if (second.getParent() != null)
                second.getParent().removeChild(second);
            second.setParent(this);
        }
        this.second = second;
    }
    @Override
    public String toString ()
    {
        // Concatenates both children's strings in field order with no separator.
        return "" + stringOf(first) +stringOf(second);
    }
    @Override
    void removeChild (Node2 child)
    {
        // Matches by identity; the slot is nulled without changing the child's parent link, which
        // is left to the caller.
        if (first == child)
        {
            first = null;
            return;
        }
        if (second == child)
        {
            second = null;
            return;
        }

        // Reaching here means the node is not a child of this one.
        throw new RuntimeException(message);
    }
    @Override
    void replaceChild (Node2 oldChild,
                       Node2 newChild)
    {
        // The setters re-parent newChild and detach oldChild; null empties the slot, and a wrong
        // type fails the cast.
        if (first == oldChild)
        {
            setFirst((LeafNode)newChild);
            return;
        }
        if (second == oldChild)
        {
            setSecond((FrozenLabeledIntPair)newChild);
            return;
        }

        throw new RuntimeException(message);
    }
    private static char[] prepareChars (String instr)
    {
        char[] chars = instr.toCharArray();
        // Only a one-character input gets this extra XOR before decoding.
        if (chars.length == 1) chars[0] ^=  0x13;
        return chars;
    }
    private static String decodeString (char[] chars)
    {
        // result aliases chars, so decoding happens in place before interning.
        char[] result = chars;
        int len = chars.length;
        for (int i = 0; i < len; ++i)
        {
            // the XOR key repeats every 5 characters
            result[i] = (char)(result[i] ^
                               (
                                i % 5 == 0 ?  0x14 :  //20
                                i % 5 == 1 ?  0x1d :  //29
                                i % 5 == 2 ?  0x1a :  //26
                                i % 5 == 3 ?  0x78 :  //120
                                /*i % 5 == 4*/  0x13    //19
                               ));
        }
        return new String(result).intern();
    }
}
