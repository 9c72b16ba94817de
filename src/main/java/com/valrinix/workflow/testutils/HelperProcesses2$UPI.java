package com.valrinix.workflow.testutils;

import com.valrinix.util.ProcessingException;
import com.valrinix.workflow.FormattedNode;

/**
 * Test process which prints a message and yields a {@link UpiOutput}.
 * 
 */
public class HelperProcesses2$UPI implements com.valrinix.workflow.Process {
	private static String message = decodeString(decodeChars(""));
	public UpiOutput process(ProcessOutput input) {
		System.out
				.println(message);
		return new UpiOutput();
	}

	@Override
	public FormattedNode getHistory() {
		return new FormattedNode("" + getClass(), (String[][]) null);
	}

	@Override
	public Object process(Object input) throws ProcessingException {
		return process((ProcessOutput)input);
	}

/**
 * Returns the characters of the string, the only one XORed with a key.
 */
private static final char[] decodeChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length ==  1) {
            chars[0] = (char) ((int) chars[0] ^ (int) 105);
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

				key = 105;

				break;

			case 1:

				key = 43;

				break;

			case 2:

				key = 63;

				break;

			case 3:

				key = 25;

				break;

			default:

				key = 75;
			}

			chars[ki] = (char)((int) chars[ki] ^ key);
		}
        return (new String(chars)).intern();
    }

}
