package com.valrinix.workflow.testutils;

import com.valrinix.util.ProcessingException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.workflow.FormattedNode;

import java.math.BigDecimal;

/**
 * Test process which runs a long summation that can be interrupted.
 * 
 */
public class HelperProcesses2$TPI implements com.valrinix.workflow.Process {
	private static String[] messages = new String[]{decodeString(decodeChars("")), decodeString(decodeChars(""))};
	public ProcessOutput process(ProcessInput input) {
		boolean b = TestFlags.enabled;

		System.out
				.println(messages[1]);
		BigDecimal bd = new BigDecimal(0);
		long i = 0;
		while (i < 1E07) {
			bd = bd.add(new BigDecimal(i));

			// React to interruption immediately by returning prematurely.
			if (Thread.currentThread().isInterrupted()) {
				return (null);
			}
			i += 1;

			if (b) {
				Memento.counter = Memento.counter + 1;
				break;
			}
		}
		System.out
				.println(messages[0] + bd);
		return new ProcessOutput();
	}

	@Override
	public FormattedNode getHistory() {
		return new FormattedNode("" + getClass(), (String[][]) null);
	}

	@Override
	public Object process(Object input) throws ProcessingException {
		return process((ProcessInput)input);
	}

/**
 * Returns the characters of the string, the only one XORed with a key.
 */
private static final char[] decodeChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length ==  1) {
            chars[0] = (char) ((int) chars[0] ^ (int) 106);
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

				key = 106;

				break;

			case 1:

				key = 6;

				break;

			case 2:

				key = 59;

				break;

			case 3:

				key = 101;

				break;

			default:

				key = 75;
			}

			chars[ki] = (char)((int) chars[ki] ^ key);
		}
        return (new String(chars)).intern();
    }

}
