package com.valrinix.util.ui;

/**
 * Exception carrying an overall message and a list of
 * more detailed messages.
 */
public class DataSetException
    extends RuntimeException
{
	/** 
	 * List of more detailed error messages 
	 */
	public final MessageList items;
	/** 
	 * Overall error message 
	 */
	public final String message;

    /**
     * Creates an {@link Exception} with the specified parameters.
     * @param message
     *            Overall error message 
     * @param items
     *            List of more detailed error messages 
     * @throws IllegalArgumentException
     *             if param items contains no items
     */
    public DataSetException(String message, MessageList items)
    {
    	this.message = message;
    	if (items.size() == 0)
    	{
    		throw new IllegalArgumentException(strings[0]);    		
    	}
    	this.items = items;
    }
    
    /**
     * Creates an {@link Exception} with the specified parameters.
     * Error message is set to default generic value.
     * @param items
     *            List of more detailed error messages 
     * @throws IllegalArgumentException
     *             if param items contains no items
     */
    public DataSetException(MessageList items)
    {
   		if (items.size() == 0)
		{
    		throw new IllegalArgumentException(strings[0]);
    	}
    	message = strings[1];
    	this.items = items;
    }
    
    /**
     * Returns the detail error message of this throwable object.
     * @return details error message
     */
    @Override
	public String getMessage()
    {
    	String prefix = message == null ? "" : message + "\n";         
    	return prefix + items.toString();
    }
    
    /**
     * Declarations of obfuscated string constants.
     */
    private static String strings[] =
        new String[] { 
    		decode(toChars("")),
    		decode(toChars("")), 
    };

    private static char[] toChars(String a)
    {
    	char[] chars = a.toCharArray();
    	
    	if (chars.length ==  1)
    	{    		
			chars[0] = (char) (chars[0] ^ 111);
    	}
        return chars;    	
    }

    private static String decode(char[] chars)
    {
        int len = chars.length;
        for (int i = 0; i < len; i++)
        {
            if (i % 5 == 0)
            {
                chars[i] = (char) (chars[i] ^ 28);
            }
            else if (i % 5 == 1)
            {
                chars[i] = (char) (chars[i] ^ 35);
            }
            else if (i % 5 == 2)
            {
                chars[i] = (char) (chars[i] ^ 4);
            }
            else if (i % 5 == 3)
            {
                chars[i] = (char) (chars[i] ^ 73);
            }
            else
            {
                chars[i] = (char) (chars[i] ^ 111);
            }
        }
        
		return new String(chars).intern();        
    }	
}
