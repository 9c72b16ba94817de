/*
 * Token whose text is one constant built when the class loads; constructors store it through the
 * superclass, and the overridden setText rejects every later change with a RuntimeException.
 */
package com.valrinix.skippy;

/*
 * Token whose text is fixed; setting the text throws.
 */

public final class FixedText extends Token
{
    /**
     * strings[1] is the text that every instance carries, and strings[0] is the message of the
     * exception thrown by setText.
     */
    private static String[] strings = {decode(prepare("")),decode(prepare(""))};
    public FixedText()
    {
        super.setText(strings[1]);
    }

    public FixedText(int offset, int length)
    {
        super.setText(strings[1]);
        setOffset(offset);
        setLength(length);
    }

    @Override
    public Object clone()
    {
        // The copy gets the same constant text, so only offset and length need passing.
        return new FixedText(getOffset(), getLength());
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((Visitor)visitor).visit(this);
    }

    @Override
    public void setText(String s)
    {
        throw new RuntimeException(strings[0]);
    }

    // XOR-decodes an encoded string constant.
    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x4b;
        return chars;
    }

    private static String decode(char[] chars)
    {
        char[] keys = { 0x20, 0x1c, 0x58, 0x09, 0x4b };
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= keys[i % keys.length];
        return new String(chars).intern();
    }

}
