package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.medium.NamedMedium;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * Implementation of Converter for mapping medium names to NamedMedium instances.
 * This converter fails for illegal values with a ConversionException.
 */
class MediumConverter2 implements Converter
{
    final LithofluidCsvReader registry;

    /**
     * @param registry lithofluid registry to retrieve mapped NamedMedium objects from
     */
    MediumConverter2(LithofluidCsvReader registry)
    {
        this.registry = registry;
    }

    /** {@inheritDoc} */
    public Object convert(Class type, Object raw)
    {
        if (raw == null) return null;
        if (String.class.isInstance(raw))
        {
            final String value = (String) raw;
            if (value.length() == 0) return null;
            final NamedMedium namedMedium = registry.findFluid(value);
            if (namedMedium == null) throw new ConversionException(encodedStrings[2] + value);
            return namedMedium;
        }

        throw new ConversionException(encodedStrings[0] + type.getName() + encodedStrings[1] + raw.getClass().getName());
    }

    private static String[] encodedStrings = {decodeString(encodeChars("")),
                                              decodeString(encodeChars("")),
                                              decodeString(encodeChars(""))};

    /**
     * Converts the literal to a character array, masking the first character of literals shorter than two characters.
     *
     * @param input literal string
     * @return character array of the input
     */
    private static char[] encodeChars(final String input)
    {
        final char[] result = input.toCharArray();
        if (result.length == 1)
            result[0] ^= 94;
        return result;
    }


    /**
     * Decoding of an encoded character array re-creating the string object and interning it.
     *
     * @param input array of character to decode (note, that the array is modified in-place)
     * @return string with the plain text contained in the input
     */
    private static String decodeString(char[] input)
    {
        for (int i = 0, len = input.length; i < len; i++)
        {
            final char c = input[i];
            final int mask;
            switch (i % 5)
            {
                case 1:
                    mask = '9';
                    break;
                case 2:
                    mask = 'i';
                    break;
                case 3:
                    mask = '0';
                    break;
                case 4:
                    mask = '^';
                    break;
                default:
                    mask = 'J';
            }
            input[i] = (char) (c ^ mask);
        }
        return new String(input).intern();
    }

}
