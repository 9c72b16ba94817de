package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import javax.swing.JOptionPane;

/**
 * Asks the user for confirmation when the horizon reports pending changes.
 * 	<p>
 * 	Returns {@link Display#DONT_CARE} when there is nothing to confirm, otherwise
 *  {@link Display#YES} if the first option was chosen and {@link Display#NO} else.
 * 	</p>
 */
/* package */ class ConfirmDialogPrompt implements DisplayProvider
{
	
	
	
	/* package */ final Horizon horizon;

	/* package */ final HorizonPanel owner;
	
	ConfirmDialogPrompt(final HorizonPanel owner, final Horizon horizon)
	{
		this.owner = owner;
		this.horizon = horizon;
	}
	
	public Display provide()
	{
		if (!horizon.isModified())
		{
			return Display.DONT_CARE;
		}
		
		final int choice = JOptionPane.showOptionDialog(owner.getParentComponent(),
				strings[1],
				strings[3],
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				new Object[] {strings[0], strings[2]},
				strings[2]);
		
		if (choice == JOptionPane.OK_OPTION)
		{
			return Display.YES;
		}
		return Display.NO;
	}
	
	
	/**
	 * Converts the input to characters, XOR-ing a single-character input with a fixed value.
	 * 
	 * @param input
	 *     the string to convert
	 */
	private static char[] toXorChars(final String input)
	{
		final char[] characters = input.toCharArray();
		
		if (characters.length == 1)
		{
			characters[0] ^= 110;
		}
			
		return characters;
	}

	
	/**
	 * XORs the provided character data with a fixed rotating key.
	 * 	<p>
	 * 	Decodes the characters in place and returns them as an interned string.
	 * 	</p>
	 * 	
	 * @param value
	 *     	the encoded characters
	 */
	private static String xorDecode(final char[] value)
	{
		char [] object = value;

		for (int i = 0, d = object.length; d > i; ++i)
		{
			switch (i % 5)
			{
				case 0:
					object[i] ^= 16;
					break;
				
				case 1:
					object[i] ^= 86;
					break;

				case 2:
					object[i] ^= 127;
					break;
					
				case 3:
					object[i] ^= 104;
					break;
				
				default:
					object[i] ^= 110;
			}
		}
		
		return new String(object).intern();
	}
	
	
	
	
	

	
	

	

	/**
	 * Encoded strings used by the dialog.
	 */
	private static String[] strings = { 
			/* [0] */ xorDecode(toXorChars("")),
			/* [1] */ xorDecode(toXorChars("")),
			/* [2] */ xorDecode(toXorChars("")),
			/* [3] */ xorDecode(toXorChars(""))			
	};
}
