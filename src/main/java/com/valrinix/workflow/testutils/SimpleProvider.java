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
public class SimpleProvider implements ProcessHost {
	private static String message = decodeString(decodeChars(""));
	@Override
	public List buildProcess() {
		return Arrays.asList(new HelperProcesses2$SPI[] { new HelperProcesses2$SPI() });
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
	public HelperProcesses2$SPBMemento getMemento() throws SerialisationException {
		return (HelperProcesses2$SPBMemento) Memento.getForInstance(this, HelperProcesses2$SPBMemento.class);
	}

/**
 * Returns the characters of the string, the only one XORed with a key.
 */
private static final char[] decodeChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length ==  1) {
            chars[0] = (char) ((int) chars[0] ^ (int) 15);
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

				key = 15;

				break;

			case 1:

				key = 72;

				break;

			case 2:

				key = 31;

				break;

			case 3:

				key = 54;

				break;

			default:

				key = 62;
			}

			chars[ki] = (char)((int) chars[ki] ^ key);
		}
        return (new String(chars)).intern();
    }

}
