package com.valrinix.romulus;

/**
 * A SetPositions reads its value from a trace header field
 */
public class SetPositions extends ColumnSource
{
    /** Which TRACE header this pulls its value from */
    public final SegyHeaderField2 trace;

    /** the expression which this takes its source from */
    public ColumnSource parent;

    /** the transform mode */
    public Endianness mode;

    /**
     * Constructor
     * @param trace which field to extract
     */
    public SetPositions(SegyHeaderField2 trace)
    {
        this(trace, Endianness.NONE);
    }


    /**
     * Constructor
     * @param field which field to extract
     * @param func the requested transform function
     */
    public SetPositions(SegyHeaderField2 field, Endianness func)
    {
        super(HeaderKind.TraceHeader);
        trace = field;
        parent = null;
        mode = func;
    }

    public SegyHeaderField2 getTrace() { return trace; }


    @Override
    public String toString()
    {
        return label+trace;
    }
    private static String label = decodeString(decodeChars(""));
    private static char[] decodeChars(final String string) {
        final char[] tmp = string.toCharArray();
        if (tmp.length ==  1) tmp[0] = (char) (tmp[0] ^ 82);
        return tmp;
    }

    private static String decodeString(char[] string) {
        for (int i0 = 0, l0 = string.length; i0 < l0; i0++) {
            int key;
            switch (i0 % 5) {
                case 0: key = 124; break;
                case 1: key = 101; break;
                case 2: key = 103; break;
                case 3: key = 126; break;
                default: key = 82; break;
            }
            string[i0] = (char) (string[i0] ^ key);
        }
        return new String(string).intern();
    }
}
