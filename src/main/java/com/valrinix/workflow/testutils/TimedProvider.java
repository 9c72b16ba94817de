package com.valrinix.workflow.testutils;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ProcessHost;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Process provider in pure swing flavour - a very simple one, that just
 * displays a label.
 *
 */
public class TimedProvider implements ProcessHost {
	private static String message = decodeString(decodeChars(""));
	@Override
	public List buildProcess() {
		return Arrays.asList(new HelperProcesses2$TPI[] { new HelperProcesses2$TPI() });
	}

	@Override
	public Container getProcessDataEntryPanel() {
		JPanel sheller = new JPanel();
		sheller.add(new JLabel(message));
		return sheller;
	}

	@Override
	public void processClosing() {
	}

	/**
	 * Creates or returns the {@link Memento} for this instance.
	 * 
	 * @return the {@link Memento}.
	 * @throws SerialisationException
	 *             if something went wrong.
	 */
	@Override
	public HelperProcesses2$TPBMemento getMemento() throws SerialisationException {
		return (HelperProcesses2$TPBMemento) Memento.getForInstance(this, HelperProcesses2$TPBMemento.class);
	}

/**
 * Returns the characters of the string, the only one XORed with a key.
 */
private static final char[] decodeChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length ==  1) {
            chars[0] = (char) ((int) chars[0] ^ (int) 84);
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

				key = 84;

				break;

			case 1:

				key = 29;

				break;

			case 2:

				key = 108;

				break;

			case 3:

				key = 105;

				break;

			default:

				key = 28;
			}

			chars[ki] = (char)((int) chars[ki] ^ key);
		}
        return (new String(chars)).intern();
    }

}
