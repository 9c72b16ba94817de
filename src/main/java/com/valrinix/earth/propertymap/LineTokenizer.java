package com.valrinix.earth.propertymap;

class LineTokenizer
{
    private final char[] chars;

    private int pos = 0;

    LineTokenizer(final String line)
    {
        this.chars = line.toCharArray();
    }

    /** @return next float from the tokenizer or Float.NaN if none is left before the end or a '#'. */
    float nextFloat()
    {
        // search for start of float
        while (isDataAvailable() && isSeparator())
        {
            pos++;
        }
        final int startPos = pos;

        // search for end of float
        while (isDataAvailable() && !isSeparator())
        {
            pos++;
        }
        if (pos == startPos)
        {
            return Float.NaN;
        }

        return Float.parseFloat(new String(chars, startPos, pos - startPos));
    }

    private boolean isDataAvailable()
    {
        return pos < chars.length && chars[pos] != '#';
    }

    private boolean isSeparator()
    {
        return chars[pos] == ' ' || chars[pos] == ',' || chars[pos] == '\t';
    }
}
