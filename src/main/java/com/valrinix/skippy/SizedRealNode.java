/*
 * Token whose text is fixed at construction. Both constructors write it with super.setText,
 * because the override below always throws, so the text cannot change afterwards. clone rebuilds
 * the node from its offset and length, and the constructor restores the same fixed text.
 */
package com.valrinix.skippy;

public final class SizedRealNode
        extends Token
{
    public SizedRealNode()
    {
        // super bypasses the throwing setText override in this class.
        super.setText(strings[1]);
    }

    public SizedRealNode(int offset, int line)
    {
        super.setText(strings[1]);
        this.setOffset(offset);
        this.setLength(line);
    }

    @Override
    public Object clone()
    {
        return new SizedRealNode(this.getOffset(), this.getLength());
    }

    @Override
    public void visit(Visitable v)
    {
        ((Visitor) v).visit(this);
    }

    @Override
    public void setText(String text)
    {
        // Rejects every text change with a RuntimeException carrying the decoded message.
        throw new RuntimeException(strings[0]);
    }

    private static String[] strings = {
        decodeString(xorStrg("")),
        decodeString(xorStrg(""))};

    private static char[] xorStrg(String s)
    {
        char[] ca = s.toCharArray();
        // One-character inputs are XORed with 0x37 before the cyclic key in decodeString.
        if (ca.length == 1)
        {
            ca[0] ^= 0x37;
        }
        return ca;
    }

    private static String decodeString(char[] ca)
    {
        for (int i = 0, l = ca.length; i < l; i++)
        {
            ca[i] ^= (char) (i % 5 == 1 ? 101 : i % 5 == 2 ? 8 : i % 5 == 3 ? 85 : i % 5 == 4 ? 55 : 116);
        }
        return new String(ca).intern();
    }
}
