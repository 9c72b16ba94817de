/*
 * Turns a text expression into a surface generator. The string is handed once, at construction, to
 * a FunctionDefinedSource, and each buildSurface call asks that source to evaluate over the target
 * extent while ignoring the seed points. The same string is kept for getHistory, which reports it
 * as one label/value row.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.process.source.FunctionDefinedSource;
import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.workflow.FormattedNode;

public class FunctionDefinedSurfaceProcess extends AbstractSurfaceGenerationProcess
{
    private String function;
    private FunctionDefinedSource functionSource;
    /**
     * Here index 1 names the history node and index 0 labels the function row.
     */
    private static String[] encodedStrings = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
    };

    public FunctionDefinedSurfaceProcess(String function)
    {
        this.function = function;
        // The source is built eagerly from the stored text and reused by every build. Using a
        // different expression means constructing a new process.
        functionSource = new FunctionDefinedSource(this.function);
    }

    @Override
    public FormattedNode getHistory()
    {
        // Concatenating with "" turns a null function into the text "null" instead of a null cell.
        String[][] data = {
                {encodedStrings[0], function + ""},
        };

        return new FormattedNode(encodedStrings[1], data);
    }

    @Override
    PropertyMap2[] buildSurface(Extent2 targetExtents, PropertyPointMap seedPoints)
    {
        PropertyMap2 map = functionSource.processExtents(targetExtents);

        PropertyMap2[] maps = {map};
        return maps;
    }

    private static char[] toXorChars(String string)
    {
        char[] chars = string.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x59);

        return chars;
    }

    /**
     * Each char is XORed in place with one of five key chars picked by index modulo 5, so indices
     * 0, 5 and 10 share a key char. The result is then interned.
     */
    private static String decodeString(char[] chars)
    {
        for (int i = 0, charsLength = chars.length; charsLength > i; i++)
        {
            chars[i] = (char) (chars[i] ^ ("" + (
                (i % 5 == 0) ? (char)112 :
                ((i % 5 == 1) ? (char)122 :
                ((i % 5 == 2) ? (char)54 :
                ((i % 5 == 3) ? (char)95 :
                (char)89))))
            ).toCharArray()[0]);
        }
        return new String(chars).intern();
    }
}
