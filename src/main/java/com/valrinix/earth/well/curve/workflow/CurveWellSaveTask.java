/*
 * Writes the settings of a CurveFilterEntryPanel as one section of the wrapped writer: a leading
 * value, the start and end values, the panel model's items, the full radio button's state as a
 * boolean, and the model's sub-items, in that order. The finally block calls closeSection even
 * when a later write throws.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.WellLoader3;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.util.List;

class CurveWellSaveTask extends DelegatingPrinter {
	final CurveFilterEntryPanel owner;
	
	public CurveWellSaveTask(CurveFilterEntryPanel owner, AbstractWriter writer) {
		super(writer);
		this.owner = owner;
    }
    
	public void execute() {
		// Written before the try block, so a failure at this point skips closeSection.
		writeValue(strings[1]);
		try {			
            owner.getStartValue().writeValue(delegate, strings[3]);
			owner.getEndValue().writeValue(delegate, strings[2]);
			
			List list = CurveFilterEntryPanel.getModelOf(owner).getItems();
			WellLoader3.loadIntoFromSource(delegate,
					strings[4], list);

			boolean flag = CurveFilterEntryPanel.getFullRadioOf(owner).isSelected();
            
			writeBoolean(strings[0], flag);
			
			List list1 = CurveFilterEntryPanel.getModelOf(owner).getSubItems();
			WellLoader3.loadIntoFromSource(delegate,
					strings[5], list1);
		} finally {
			closeSection();
		}  
	  }
	
	private static String[] strings = {
	decryptToString(toXorChars("")) ,
    decryptToString(toXorChars("")),
	decryptToString(toXorChars("")),
    decryptToString(toXorChars("")),
    decryptToString(toXorChars("")),
    decryptToString(toXorChars(""))};
	
	/**
	 * Only a one-character input is changed, by XOR with 0x58; other inputs are returned as their
	 * plain char array.
	 */
	private static char[] toXorChars(String s) {
		  char[] chars = s.toCharArray();
		  if (chars.length == 1)
		  chars[0] ^= 0x58;
          return chars;
		}

	/**
	 * XORs each character in place with one of five keys chosen by index modulo 5; index 4 falls
	 * to the default key 88.
	 */
	private static String decryptToString(char[] chars) {
		  int n = chars.length;
		  char[] copy = chars;
		  for (int i = 0; i < n; i++) {
		    char[] target = copy;
		    int index = i;
		    char c = target[index];
		    int key;
		    switch (i % 5) {
		      case 0: key = 51; break;
		      case 1: key = 100; break;
		      case 2: key = 124; break;
		      case 3: key = 48; break;
		      default: key = 88;
               }
		    target[index] = (char) (c ^ key);
		  }
		  return new String(copy).intern();
		}
}
