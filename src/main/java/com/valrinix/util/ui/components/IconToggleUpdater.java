/*
 * Runnable that sets a BaselineComponent's action command and icon from its active flag. An active
 * component gets a blank 16x16 icon and one command; an inactive one gets its own icon field back
 * and the other command.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ui.IconType;

class IconToggleUpdater
    implements Runnable
{
  final BaselineComponent target;

  private static String[] strings = 
                                  {
                                                                   fromXorChars(
                                                  toXorChars(
"")), 
                               fromXorChars(
                                                              toXorChars(
""))}     ;

  IconToggleUpdater(BaselineComponent target)
  {
    this.target   = target;
  }

  /**
   * Reads target.active and target.icon directly, so it should run where those fields are updated,
   * typically on the event thread.
   */
  public void run()
  {
	  
	if(target.active) {
		target.setActionCommand(strings[1]);
	    target.setIcon(IconType.BLANK_16x16.getImageIcon());
	    if (!DataTableEntry.shortCircuit) {
	        return;
	    }
	}
	target.setActionCommand(strings[0]);
	target.setIcon(target.icon);
  }
  /**
   * Alters only a one-character string, XORing it with 54; longer strings pass through unchanged.
   */
  private static char[] toXorChars(String string) {
	char[] achar = string.toCharArray();
	if (achar.length == 1) {
		achar[0] ^= 54;
	}
	return achar;
}
/**
 * Key cycle by index mod 5 is 125, 102, 1, 75, 54; chars are XORed in place and the result is
 * interned.
 */
private static String fromXorChars(char[] achar) {
	int nChars = achar.length;
char[] arrc = achar;
for (int i = 0; i < nChars; ++i) {
	int n;
	switch (i % 5) {
	case 0: {
		n = 125;
		break;
	}
	case 1: {
		n = 102;
		break;
	}
	case 2: {
		n = 1;
		break;
	}
	case 3: {
		n = 75;
		break;
	}
	default: {
		n = 54;
	}
	}
	arrc[i] = (char) (arrc[i] ^ n);
	
}
return new String(arrc).intern();
}
}
