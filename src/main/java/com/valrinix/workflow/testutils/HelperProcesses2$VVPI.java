package com.valrinix.workflow.testutils;

import com.valrinix.util.ProcessingException;
import com.valrinix.workflow.FormattedNode;

/**
 * Test process which prints a message and yields a {@link VpiOutput}.
 * 
 */
public class HelperProcesses2$VVPI implements com.valrinix.workflow.Process {
	private static String message = decodeString(decodeChars(""));
	public VpiOutput process(VpiOutput input) {
		System.out.println(message);
		return new VpiOutput();
	}

	@Override
	public FormattedNode getHistory() {
		return new FormattedNode("" + getClass(), (String[][]) null);
	}

	@Override
	public Object process(Object input) throws ProcessingException {
		return process((VpiOutput)input);
	}

/**
 * Returns the characters of the string, the only one XORed with a key.
 */
private static final char[] decodeChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length ==  1) {
            chars[0] = (char) ((int) chars[0] ^ (int) 79);
        }

        return chars;
    }

   /**
    * XORs the characters with a key cycling every five characters.
    */
   private static final String decodeString(char[] chars)
    {
        int len;
        int ki;

        for (len = chars.length, ki = 0; len > ki; ++ki) {
			int key;

			switch (ki % 5) {
			case 4:

				key = 79;

				break;

			case 1:

				key = 2;

				break;

			case 2:

				key = 25;

				break;

			case 3:

				key = 27;

				break;

			default:

				key = 16;
			}

			chars[ki] = (char)((int) chars[ki] ^ key);
		}
        return (new String(chars)).intern();
    }

}
