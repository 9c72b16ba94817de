/*
 * Syntax-tree node with a LeafNode on the left and a NamedRefNode on the right, each adopted
 * through a setter that releases the previous child and detaches the new one from any earlier
 * parent. removeChild forgets a matching child without touching its parent link, and replaceChild
 * routes through the setters. Both throw a RuntimeException carrying mangledStrings when the node
 * is neither child.
 */
package com.valrinix.skippy;

/*
 * Node with a left and a right child.
 */

public final class PairNode extends NodeKindA
{
    private LeafNode left;
    private NamedRefNode right;

    private static String mangledStrings = xorDecode(toXorChars(""));
    public PairNode()
    {
    }

    public PairNode(LeafNode _left, NamedRefNode _right)
    {
        setLeft(_left);
        setRight(_right);
    }

    @Override
    public Object clone()
    {
        // Both children are copied, so that building the clone does not take them from this node.
        return new PairNode((LeafNode)cloneNode(left), (NamedRefNode)cloneNode(right));
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((Visitor)visitor).visit(this);
    }

    public LeafNode getLeft()
    {
        return left;
    }

    public void setLeft(LeafNode _left)
    {
        // Releasing the old left child before detaching the new one keeps both parent links
        // correct, even when the new child already sits elsewhere in the tree.
        if (left != null)
            left.setParent(null);

        if (_left != null) {
            Node2 parent = _left.getParent();
            if (parent != null)
                parent.removeChild(_left);
            _left.setParent(this);
        }

        left = _left;
    }

    public NamedRefNode getRight()
    {
        return right;
    }

    public void setRight(NamedRefNode _right)
    {
        if (right != null)
            right.setParent(null);

        if (_right != null) {
            Node2 parent = _right.getParent();
            if (parent != null)
                parent.removeChild(_right);
            _right.setParent(this);
        }

        right = _right;
    }

    @Override
    public String toString()
    {
        return "" + stringOf(left) + stringOf(right);
    }

    @Override
    void removeChild(Node2 c)
    {
        if (left == c) {
            left = null;
            return;
        }

        if (right == c) {
            right = null;
            return;
        }

        throw new RuntimeException(mangledStrings);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        // A null newChild clears the slot through the setter; a node of the wrong type fails with
        // ClassCastException.
        if (left == oldChild) {
            setLeft((LeafNode)newChild);
            return;
        }

        if (right == oldChild) {
            setRight((NamedRefNode)newChild);
            return;
        }

        throw new RuntimeException(mangledStrings);
    }

    // XOR-decodes an encoded string constant.
    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x54;
        return chars;
    }

    private static String xorDecode(char[] chars)
    {
        char[] keys = { 0x34, 0x16, 0x32, 0x2f, 0x54 };
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= keys[i % keys.length];
        return new String(chars).intern();
    }

}
