/*
 * A validation error naming an index file. The message is labels[1], then the file, then
 * labels[0], and getFile returns the file.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.ValidationException;

import java.io.File;

public class IndexFileException extends ValidationException
{

    public IndexFileException(File file)
    {
        super(labels[1] + file + labels[0]);
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    private static char[] toXorChars(String s)
    {
        char chars[] = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x41;
        return chars;
    }

    // Undoes the position-dependent XOR applied to the stored text.
    private static String xorDecode(char chars[])
    {
        int i = chars.length;
        for (int j = 0; i > j; j++)
        {
            char c = chars[j];
            byte key;
            switch (j % 5)
            {
            case 0: // '\0'
                key = 31;
                break;

            case 1: // '\001'
                key = 100;
                break;

            case 2: // '\002'
                key = 98;
                break;

            case 3: // '\003'
                key = 19;
                break;

            default:
                key = 65;
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        return (new String(chars)).intern();
    }

    /**
     * Message pieces built once at class load.
     */
    private static String labels[];
    /**
     * Stored as given; a null file prints as "null" in the message.
     */
    private File file;

    static 
    {
        labels = (new String[] {
            xorDecode(toXorChars("")), xorDecode(toXorChars(""))
        });
    }
}
