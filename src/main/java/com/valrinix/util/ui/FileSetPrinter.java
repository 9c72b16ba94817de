package com.valrinix.util.ui;

final class FileSetPrinter
    implements FileSetListener2
{

    @Override
    public void fileSet(String fileName)
    {
        // Entry 0 is the printf pattern and the file name is its only argument.
        System.out.printf(obfuscatedStrings[0], new Object[] {
            fileName
        });
        // A null name passes printf but then fails with NullPointerException at contains.
        if(fileName.contains(obfuscatedStrings[1]))
            throw new RuntimeException(obfuscatedStrings[2]);
        else
            return;
    }

    private static char[] decodeChars(String s)
    {
        char chars[] = s.toCharArray();
        // Only one-character input is XORed with 0x7a here; longer input is left to decodeString.
        if(chars.length == 1)
            chars[0] ^= 0x7a;
        return chars;
    }

    // Reverses the rolling XOR mask applied to the string constants.
    private static String decodeString(char chars[])
    {
        // Each character is XORed in place with a key picked by its position modulo five.
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 102;
                break;
            case 1:
                key = 46;
                break;
            case 2:
                key = 28;
                break;
            case 3:
                key = 23;
                break;
            default:
                key = 122;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }

    private static String obfuscatedStrings[] = {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };

}
