/*
 * Recent-item handler for the viewer frame: every stored entry counts as available, and choosing
 * an entry shows an info dialog over the owner's frame. confirmItem returns false only when the
 * entry equals strings[1], and RecentItemListener then schedules that entry's removal from the
 * list. The strings are decoded at class load by the XOR helpers.
 */
package com.valrinix.viz.captaincook.viewer;

import com.valrinix.util.ui.ErrorDialogs;

class DialogRecentItemHandler  implements RecentItemHandler {
	final ViewerFrameSetup owner;
	
	DialogRecentItemHandler(ViewerFrameSetup _owner) {
		owner = _owner;
	}
	@Override
	public boolean confirmItem(String item) {
		// strings[0] is a String.format pattern that receives the item; the dialog appears before
		// the check, whatever the result.
		ErrorDialogs.showInfo(owner.frame, String.format(
				strings[0], item));
		return !strings[1].equals(item);
	}
	@Override
	public boolean isAvailable(String item) {
		return true;
	}
	
	 private static String[] strings =
	 {
	 		xorToString(
	 		toXorChars("")), xorToString(toXorChars(""))  
	 };


	
	private static char [] toXorChars(String _s) {
		char[] chars = _s.toCharArray();
		if (chars.length == 1) chars[0]^=0x3f;
		return chars;
	}

	private static String xorToString(char[] _arr) {
		int cnt_ = _arr.length;
        char[] chars = _arr;
       for(int i_=0; cnt_ > i_; i_++) {
			int scl = ((char)0x12AA); 
			switch(i_ % 5) {
			
			case 0:
				scl = ((char)80);
				break;
			case 1:
				scl = ((char)4);
				break;
			case 2:
				scl = ((char)36);
				break;
			case 3:
				scl = ((char)22);
				break;
			default :
				scl = ((char)63);
			}
			
			
			chars[i_]=((char) (chars[i_]^scl));
		}
		return new String(chars).intern();
	}
}
