package com.valrinix.workflow.testutils;

import com.valrinix.util.ProcessingException;
import com.valrinix.workflow.FormattedNode;

/**
 * Test process which prints a message and yields a {@link VpiOutput}.
 * 
 */
public class HelperProcesses2$VV2PI implements com.valrinix.workflow.Process {
	private static String message = decodeString(decodeChars(""));
	public VpiOutput process(VpiOutput input) {
		System.out
				.println(message);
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
            chars[0] = (char) ((int) chars[0] ^ (int) 125);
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

				key = 125;

				break;

			case 1:

				key = 63;

				break;

			case 2:

				key = 2;

				break;

			case 3:

				key = 60;

				break;

			default:

				key = 53;
			}

			chars[ki] = (char)((int) chars[ki] ^ key);
		}
        return (new String(chars)).intern();
    }

}
