package com.valrinix.skippy;

public abstract class Token extends Node2
{
    private String text;
    private int offset;
    private int length;

    private static String errorMessage = decode(prepare(""));

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /** The text, under the name callers read it by. */
    public String getName()
    {
        return text;
    }

    public int getOffset()
    {
        return this.offset;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public int getLength()
    {
        return this.length;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    @Override
    public String toString() 
    {
        return "" + text + " ";
    }

    @Override
    void removeChild(Node2 child) 
    {
       throw new RuntimeException(errorMessage);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
       throw new RuntimeException(errorMessage);
    }

    private static char[] prepare(String source)
    {
        char[] ret = source.toCharArray();
        if (ret.length == 1)
        {
            ret[0] ^= 0x0063;
        }
        return ret;
    }

    private static String decode(char[] source)
    {
        for (int i = 0, len = source.length; i < len; i++)
        {
            source[i] ^= (char) (0x00ff & (int)"fs\u0006\u0012c".charAt(i % 5));
        }
        return (new String(source)).intern();
    }
}
