package com.valrinix.util.ui;

final class FileSetListener 
	implements FileSetListener2
{
	final FileChooserPanel owner;

	FileSetListener(FileChooserPanel owner)
	{
		super();
		this.owner = owner;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.valrinix.util.ui.FileSetListener2#fileSet(java.lang.String)
	 */
	public void fileSet(String path)
	{
		System.out.printf(
			strings, path);

		owner.savePreferredDirectory(path);
	}
	
    
    /**
     * Declarations of obfuscated string constants.
     */
    private static String strings =
    	decode(toChars(""));

   /**
     * Returns obfuscated string value as an array of characters.
     * 
     * @param a
     *            original <code>String</code>
     * @return an array of characters retrieved from the
     *         original <code>String</code>
     */
    private static char[] toChars(String a)
    {
        char[] chars = a.toCharArray();
        if (chars.length ==  1)
        {
            chars[0] = (char) (chars[0] ^ 95);
        }

        return chars;
    }

    /**
     * Decodes obfuscated string value given as an array of characters.
     * 
     * @param chars
     *            - original characters
     * @return the decoded <code>String</code>
     */
    private static String decode(char[] chars)
    {
        int len = chars.length;
        for (int i = 0; i < len; i++)
        {
            if (i % 5 == 0)
            {
                chars[i] = (char) (chars[i] ^ 10);
            }
            else if (i % 5 == 1)
            {
                chars[i] = (char) (chars[i] ^ 24);
            }
            else if (i % 5 == 2)
            {
                chars[i] = (char) (chars[i] ^ 53);
            }
            else if (i % 5 == 3)
            {
                chars[i] = (char) (chars[i] ^ 115);
            }
            else
            {
                chars[i] = (char) (chars[i] ^ 95);
            }
        }

        return new String(chars).intern();
    }	
}
