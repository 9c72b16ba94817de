/*
 * Syntax-tree node with a single AbstractCondition child, kept consistent with that child's parent
 * link. setOperand frees the old operand, takes the new one away from any earlier parent and
 * adopts it. removeChild and replaceChild accept only the current operand and throw a
 * RuntimeException for anything else.
 */
package com.valrinix.skippy;

/*
 * Node with a single operand child.
 */

public final class OperandNode extends BaseNode
{
    private AbstractCondition operand;

    private static String mangledStrings = xorDecode(toXorChars(""));
    public OperandNode()
    {
    }

    public OperandNode(AbstractCondition _operand)
    {
        setOperand(_operand);
    }

    @Override
    public Object clone()
    {
        // The operand is cloned so that the copy owns its own child instead of taking this node's
        // child.
        return new OperandNode((AbstractCondition)cloneNode(operand));
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((Visitor)visitor).visit(this);
    }

    public AbstractCondition getOperand()
    {
        return operand;
    }

    public void setOperand(AbstractCondition _operand)
    {
        if (operand != null)
            operand.setParent(null);

        if (_operand != null) {
            Node2 parent = _operand.getParent();
            if (parent != null)
                parent.removeChild(_operand);
            _operand.setParent(this);
        }

        operand = _operand;
    }

    @Override
    public String toString()
    {
        return "" + stringOf(operand);
    }

    /**
     * Clears only the field; the removed node's parent link is left to the caller, and setOperand
     * resets it right after.
     */
    @Override
    void removeChild(Node2 c)
    {
        if (operand == c) {
            operand = null;
            return;
        }

        throw new RuntimeException(mangledStrings);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        if (operand == oldChild) {
            // A null newChild empties the slot; a node that is not an AbstractCondition fails with
            // ClassCastException.
            setOperand((AbstractCondition)newChild);
            return;
        }

        throw new RuntimeException(mangledStrings);
    }

    // XOR-decodes an encoded string constant.
    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x4c;
        return chars;
    }

    private static String xorDecode(char[] chars)
    {
        char[] keys = { 0x0e, 0x09, 0x79, 0x61, 0x4c };
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= keys[i % keys.length];
        return new String(chars).intern();
    }

}
