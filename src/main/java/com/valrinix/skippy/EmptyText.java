/*
 * Token whose text is fixed at construction and cannot be changed afterwards: the overridden
 * setText always throws, so the constructors set the text through the superclass instead.
 */
package com.valrinix.skippy;

/*
 * Textual value where the text has a fixed string value of length zero.
 */

public final class EmptyText extends Token
{
    private static String errorMessage = decode(prepare(""));
    public EmptyText()
    {
        super.setText("");
    }

    public EmptyText(int offset, int length)
    {
        super.setText("");
        setOffset(offset);
        setLength(length);
    }

    @Override
    public Object clone()
    {
        // The copy keeps only offset and length, because every instance carries the same text.
        return new EmptyText(getOffset(), getLength());
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((Visitor)visitor).visit(this);
    }

    @Override
    public void setText(String s)
    {
        // Any later call, through any reference typed as Token, ends here with a RuntimeException.
        throw new RuntimeException(errorMessage);
    }

    // XOR-decodes an encoded string constant.
    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x7f;
        return chars;
    }

    private static String decode(char[] chars)
    {
        char[] keys = { 0x10, 0x35, 0x73, 0x51, 0x7f };
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= keys[i % keys.length];
        return new String(chars).intern();
    }

}
