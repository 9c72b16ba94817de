/*
 * Holds a File and an optional character encoding as a PropertyType source, and process() checks
 * the file before use: a null file, a path that does not exist, or a regular file of zero length
 * each raise a ValidationException whose text comes from the static strings table.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;

import java.io.File;

/**
 * Data source link to a file.
 */
public class FileSource extends PropertyType {
    private File file;
    private String encoding;

    /**
     * Create a new file link
     * @param file source file
     */
    public FileSource(File file) {
        // Passes true to PropertyType, where StreamSource passes false; the encoding stays null
        // when none is given.
        super(true,null);
        this.file = file;
        encoding = null;
    }

    public FileSource(File file, String encoding) {
        super(true,null);
        this.file = file;
        this.encoding = encoding;
    }

    public File getFile() {
        return file;
    }

    public String getEncoding() {
        return encoding;
    }

    @Override
    public void process() {
        File file = getFile();
        if (file == null)
            throw new ValidationException(strings[1]);
        if (!file.exists())
            throw new ValidationException(strings[0]+this.file.getAbsolutePath()+strings[3]);
        // Only regular files are size-checked, so an existing directory passes validation.
        if (file.isFile() && file.length() == 0)
            throw new ValidationException(strings[2]+this.file.getAbsolutePath());
    }

    @Override
    public String toString() {
        // Relies on file being non-null; process() is where a null file is reported.
        return file.getAbsolutePath();
    }

    /**
     * XORs each char in place with one of five keys chosen by index modulo 5, so the caller's
     * array is changed, and returns the interned result.
     */
    private static String decodeString(char[] chars) {
        char[] buffer = chars;
        int count = chars.length;
        for (int i = 0; i < count; i++) {
            switch (i % 5) {
                case 0:
                    buffer[i] ^= 24;
                    break;
                case 1:
                    buffer[i] ^= 104;
                    break;
                case 2:
                    buffer[i] ^= 14;
                    break;
                case 3:
                    buffer[i] ^= 123;
                    break;
                default:
                    buffer[i] ^= 47;
                    break;
            }
        }

        return new String(chars).intern();
    }

    private static char[] decodeChars(String encoded) {
        char[] storage = encoded.toCharArray();
        if (storage.length == 1) {
            storage[0] ^= 47;
        }
        return storage;
    }

    static {
        String[] temp2 = new String[4];
        String[] temp3 = temp2;
        temp2[0] = decodeString(decodeChars(""));
        temp3[1] = decodeString(decodeChars(""));
        temp3[2] = decodeString(decodeChars(""));
        temp3[3] = decodeString(decodeChars(""));
        strings = temp3;
    }

    /**
     * Declared after the static block but without an initializer, so the table set there is kept.
     */
    static private String[] strings;

}
