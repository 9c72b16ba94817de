/*
 * Menu action that, when triggered, passes the fixed string itemKey to RecentFilesMenu.addRecent.
 * That string moves to the top of the recent list, the list is trimmed to its maximum size, and it
 * is saved to the settings store. The label comes from the constructor. itemKey is decoded once at
 * class load by the two XOR helpers, which XOR each char with a key chosen by its index mod 5.
 */
package com.valrinix.viz.captaincook.viewer;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class ClearRecentAction extends ToolAction {
	  final ViewerFrameSetup frame;
	final RecentFilesMenu menu;
	
	ClearRecentAction(ViewerFrameSetup _owner, String _text, RecentFilesMenu _menu) {
		super(_text);
		
		frame = _owner;
		menu = _menu;
	}
	
	
  @Override
  public void actionPerformed(ActionEvent e) {
  		menu.addRecent(itemKey);
  }
  
  private static String itemKey = decode(toXorChars(""));
  

	
	private static char [] toXorChars(String _s) {
		char[] chars = _s.toCharArray();
		if (chars.length == 1) chars[0]^=0x32;
		return chars;
	}

	private static String decode(char[] _arr) {
		int cnt_ = _arr.length;
         char[] chars = _arr;
        for(int i_=0; cnt_ > i_; i_++) {
			int scl = ((char)0x12AA); 
			switch(i_ % 5) {
			
			case 0:
				scl = ((char)103);
				break;
			case 1:
				scl = ((char)2);
				break;
			case 2:
				scl = ((char)81);
				break;
			case 3:
				scl = ((char)82);
				break;
			default :
				scl = ((char)50);
			}
			
			
			chars[i_]=((char) (chars[i_]^scl));
		}
		return new String(chars).intern();
	}

}
