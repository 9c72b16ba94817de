package com.valrinix.romulus;

/**
 * Description of a schema term whose value does not come from a specific
 * record location but is a constant float quantity.
 */
public class SWaveTerm extends ColumnSource
{
    /**
     * The fixed value of this term.
     */
    private final float value;
    
    /** Prefix of the string description. */
    private static String label = decodeString(toXorChars(""));

    /**
     * Specify a term for a fixed header value.
     *
     * @param value the value.
     */
    public SWaveTerm(float value)
    {
        super(HeaderKind.Constant);

        this.value = value;
    }
    
    /**
     * Return the value of this header term.
     *
     * @return the value.
     */
    public float getValue() {
        return value;
    }
    
    /**
     * Return a string description of this term.
     *
     * @return the string.
     */
    @Override
    public String toString() {
        return label + value;
    }
    
    private static char[] toXorChars(String text)
    {
        char[] result = text.toCharArray();
        if (result.length == 1)
            result[0] ^= 65;
            
        return result;
    }
    
    private static String decodeString(char[] chars)
    {
        for (int i = 0, length = chars.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
                
        return new String(chars).intern();
    }
}
