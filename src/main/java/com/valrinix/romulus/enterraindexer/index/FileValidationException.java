/*
 * A validation error tied to one file, which callers get back through getFile. Two constructors
 * build the message as labels[1], the file and labels[0], and one of them also keeps a cause. The
 * third constructor uses the caller's message as it is.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;

import java.io.File;

public class FileValidationException extends ValidationException
{

    /**
     * Keeps the cause, so the underlying failure stays reachable from this exception.
     */
    public FileValidationException(Throwable cause, File file)
    {
        super(labels[1] + file + labels[0], cause);
        int i = ShortPairValidationException.guard;
        this.file = file;
        if (Memento.counter != 0)
            ShortPairValidationException.guard = i + 1;
    }

    public FileValidationException(File file)
    {
        super(labels[1] + file + labels[0]);
        this.file = file;
    }

    /**
     * The file is not added to the message text, but getFile still returns it.
     */
    public FileValidationException(File file, String s)
    {
        super(s);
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
            chars[0] ^= 0x2c;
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
                key = 46;
                break;

            case 1: // '\001'
                key = 34;
                break;

            case 2: // '\002'
                key = 15;
                break;

            case 3: // '\003'
                key = 96;
                break;

            default:
                key = 44;
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        return (new String(chars)).intern();
    }

    /**
     * Message pieces built once at class load, placed before and after the file.
     */
    private static String labels[];
    /**
     * Stored as given; a null file prints as "null" through string concatenation.
     */
    private final File file;

    static 
    {
        labels = (new String[] {
            xorDecode(toXorChars("")), xorDecode(toXorChars(""))
        });
    }
}
