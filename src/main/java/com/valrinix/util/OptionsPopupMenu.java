/*
 * Popup menu holding one ValueAction per option of the owner's cycleSelection, each carrying the
 * option object and a label taken from its toString.
 */
package com.valrinix.util;

import javax.swing.JPopupMenu;

class OptionsPopupMenu extends JPopupMenu {
	OptionsPopupMenu(final PopupCycleListener owner){
		final int counter = Observable2.counter;
		this.owner = owner;
		for(Object o : owner.cycleSelection.options){
			// A null option and an option whose text is empty both end up with an empty name,
			// which the next line replaces with a fixed label from decodedStrings.
			final String name = o==null?"":o.toString();
			final String key = name.equals("")?decodedStrings:name;
			add(new ValueAction(this,key, o));

			if(counter != 0)
				break;
		}
	}
	
	final PopupCycleListener owner;
	
	
	private static String fromXorChars(final char[] chars){
		  for(int i=0; chars.length>i;i++){
		   char c = chars[i];
		   switch(i%5){
		   case 0: c^=97; break;
		   case 1: c^=79; break;
		   case 2: c^=19; break;
		   case 3: c^=73; break;
		   default: c^=98;break;
		   }
		   chars[i] = c;
		  }
		  return new String(chars).intern();
		 }
		 private static char[] toXorChars(final String s){
			  final char[] chars = s.toCharArray();
			  if(chars.length== 1)
			   chars[0]^=98;
			  return chars;
			 } 

	private static String decodedStrings = fromXorChars(toXorChars(""));
}
