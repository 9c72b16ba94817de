/*
 * Key listener for a unit formatted field. Enter or Escape commits the edit and then runs the
 * field's input verifier. Any other typed character that is not a digit, decimal point, backspace
 * or delete is rejected with a beep. A parse failure on commit is rethrown as a
 * ValidationException carrying the parse message. A failed verification shows an error dialog over
 * the field.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValidationException;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

class NumericKeyFilter extends KeyAdapter
{
	final UnitFormattedField formattedField;
	private static String message = decodeString(toXorChars(""));

	NumericKeyFilter(UnitFormattedField formattedField)
	{
		this.formattedField = formattedField;
	}

	@Override
	public void keyTyped(KeyEvent event)
	{
		char c = event.getKeyChar();

		// keyTyped reports characters rather than key codes, and the VK_ENTER and VK_ESCAPE values
		// equal the newline and escape characters.
		if ((c == KeyEvent.VK_ENTER) || (c == KeyEvent.VK_ESCAPE))
		{
			try
			{
				this.formattedField.commitEdit();
			}
			catch (ParseException ex)
			{
				throw new ValidationException(ex.getMessage());
			}

			InputVerifier verifier = this.formattedField.getInputVerifier();

			if (verifier != null)
			{
				if (verifier.verify(formattedField))
				{
					// Clearing the global focus owner moves focus off the field, and consuming the
					// event stops further handling of the key.
					KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
					event.consume();

					if (!ViewerFlags.strictFocus)
					{
						return;
					}
				}

				reportTo(UnitFormattedField.asComponent(this.formattedField));
			}
		}
		else
		{
			if (!Character.isDigit(c))
			{
				// Code 127 is the delete character. Consuming a rejected event keeps it out of the
				// field.
				if ((c != '.') && (c != '\b') && (c != 127))
				{
					this.formattedField.getToolkit().beep();
					event.consume();
				}
			}
		}
	}

	private void reportTo(JComponent c)
	{
		ErrorDialogs.showError(c, message);
	}
	private static char[] toXorChars(String string)
	{
		char[] chars = string.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 0x75;
		}

		return chars;
	}
	private static String decodeString(char[] decoded)
	{
		for (int i = 0, l = decoded.length; l > i; i++)
		{
			int mask;

			switch (i % 5)
			{
			case 0: mask = 0x18; break;
			case 1: mask = 0x41; break;
			case 2: mask = 0x1b; break;
			case 3: mask = 0x45; break;

			default: mask = 0x75;
			}

			decoded[i] = (char) (decoded[i] ^ mask);
		}

		return new String(decoded).intern();
	}
}
