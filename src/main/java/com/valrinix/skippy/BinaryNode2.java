/*
 * Tree node with two children, an IndexedNameOne on the left and an Expression2 on the right, kept
 * in step with each child's parent link. The setters detach the current child and take the new one
 * out of any former parent before adopting it. removeChild and replaceChild match children by
 * identity and throw with the class message when the node is not a child. clone copies both
 * children through cloneNode and the constructor.
 */
package com.valrinix.skippy;

public final class BinaryNode2 extends Statement2
{
    private IndexedNameOne left;
    private Expression2 right;
    // obfuscated string, decoded when the class loads
    private static String message = decodeString(prepareChars(""));
    public BinaryNode2 ()
    {
    }
    public BinaryNode2 (IndexedNameOne left,
                        Expression2 right)
    {
        setLeft(left);
        setRight(right);
    }
    @Override
    public Object clone ()
    {
        // The cloned children go through the constructor, whose setters make the clone their
        // parent.
        BinaryNode2 result = new BinaryNode2((IndexedNameOne)cloneNode(left),
                                             (Expression2)cloneNode(right));
        return result;
    }

    /**
     * Double dispatch: the argument is cast to Visitor, so any other Visitable throws
     * ClassCastException.
     */
    @Override
    public void visit (Visitable visitor)
    {
        ((Visitor)visitor).visit(this);
    }
    public IndexedNameOne getLeft ()
    {
        return left;
    }
    public void setLeft (IndexedNameOne left)
    {
        // Detach the current child first so it no longer points back here; passing null just
        // empties the slot.
        if (this.left != null)
            this.left.setParent(null);
        if (left != null)
        {
            // Taking the child from its old parent stops that parent from still holding it after
            // the move.
            if (left.getParent() != null)
                left.getParent().removeChild(left);
            left.setParent(this);
        }
        this.left = left;
    }

    public Expression2 getRight ()
    {
        return right;
    }
    public void setRight (Expression2 right)
    {
        if (this.right != null)
            this.right.setParent(null);
        if (right != null)
        {
            if (right.getParent() != null)
                right.getParent().removeChild(right);
            right.setParent(this);
        }
        this.right = right;
    }
    @Override
    public String toString ()
    {
        // Concatenates both children's strings in field order with no separator.
        return "" + stringOf(left) +stringOf(right);
    }
    @Override
    void removeChild (Node2 child)
    {
        // Matches by identity; the slot is nulled without changing the child's parent link, which
        // is left to the caller.
        if (left == child)
        {
            left = null;
            return;
        }
        if (right == child)
        {
            right = null;
            return;
        }

        // Reaching here means the node is not a child of this one.
        throw new RuntimeException(message);
    }
    @Override
    void replaceChild (Node2 oldChild,
                       Node2 newChild)
    {
        // Delegating to the setters re-parents newChild and detaches oldChild; a null newChild
        // empties the slot, and a child of the wrong type fails the cast.
        if (left == oldChild)
        {
            setLeft((IndexedNameOne)newChild);
            return;
        }
        if (right == oldChild)
        {
            setRight((Expression2)newChild);
            return;
        }

        throw new RuntimeException(message);
    }
    private static char[] prepareChars (String instr)
    {
        // Only a one-character input gets this extra XOR before decoding; longer or empty input
        // passes through unchanged.
        char[] chars = instr.toCharArray();
        if (chars.length == 1) chars[0] ^=  0x4d;
        return chars;
    }
    private static String decodeString (char[] chars)
    {
        // result aliases the input array, so decoding rewrites it in place.
        char[] result = chars;
        int len = chars.length;
        for (int i = 0; i < len; ++i)
        {
            // the XOR key repeats every 5 characters
            result[i] = (char)(result[i] ^
                               (
                                i % 5 == 0 ?  0x19 :  //25
                                i % 5 == 1 ?  0x6a :  //106
                                i % 5 == 2 ?  0x5d :  //93
                                i % 5 == 3 ?  0x1c :  //28
                                /*i % 5 == 4*/  0x4d    //77
                               ));
        }
        // Interning returns the pooled canonical instance for the decoded text.
        return new String(result).intern();
    }
}
